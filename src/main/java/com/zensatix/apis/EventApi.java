/*
 * Defines the Retrofit client for events: searching and paging events, reading event types and
 * details, marking interest, listing interested users, and creating or editing an event with
 * images. Every method takes the Authorization header value first and returns an unexecuted Call,
 * so nothing is sent until the caller executes or enqueues it. Reads and interest updates pass
 * every argument as a query string, so numbers, coordinates and flags have to be formatted as text
 * by the caller. Create and update send multipart bodies instead, and plain results come back as
 * BaseModel.
 */
package com.zensatix.apis;

import com.zensatix.response.GetEventDetailResponse;
import com.zensatix.response.GetEventInterestedUserResponse;
import com.zensatix.response.GetEventTypesResponse;
import com.zensatix.response.GetEventsResponse;
import com.zensatix.retrofit.BaseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface EventApi {
    /**
     * All twelve filters are strings placed in the query, and Retrofit drops any that are null, so
     * unused filters such as eventId, searchText or the coordinates can be passed as null.
     * startFrom and count page the results and, like the flags includePastEvents, showJobsOnly and
     * onlyMine, must already be text.
     */
    @GET("Api/Event/GetEvents")
    Call<GetEventsResponse> getEvents(@Header("Authorization") String token,
                                      @Query("userId") String userId,
                                      @Query("eventTypes") String eventTypes,
                                      @Query("eventId") String eventId,
                                      @Query("searchText") String searchText,
                                      @Query("includePastEvents") String includePastEvents,
                                      @Query("latitude") String  latitude,
                                      @Query("longitude") String  longitude,
                                      @Query("startFrom") String  startFrom,
                                      @Query("count") String  count,
                                      @Query("showJobsOnly") String  showJobsOnly,
                                      @Query("onlyMine") String  onlyMine);

    /**
     * Needs only the token and the userId query value.
     */
    @GET("Api/Event/GetEventTypes")
    Call<GetEventTypesResponse> getEventTypes(@Header("Authorization") String token,
                                              @Query("userId") String userId);


    /**
     * A POST with no body; isInterested is a string flag, so the same call both records and
     * changes the user's interest in one event.
     */
    @POST("Api/Event/AddUpdateEventInterested")
    Call<BaseModel> addUpdateEventInterest(@Header("Authorization") String token,
                                              @Query("userId") String userId,
                                              @Query("eventId") String eventId,
                                              @Query("isInterested") String isInterested);


    /**
     * Pages through the users interested in one event using startFrom and count, all sent as query
     * text alongside userId and eventId.
     */
    @GET("Api/Event/GetAllEventInterested")
    Call<GetEventInterestedUserResponse> getEventInterestedUserList(@Header("Authorization") String token,
                                           @Query("userId") String userId,
                                           @Query("eventId") String eventId,
                                           @Query("startFrom") String startFrom,
                                            @Query("count") String count);


    /**
     * Looks up a single event through the eventGUID query parameter rather than the eventId used
     * by the other methods.
     */
    @GET("Api/Event/GetEventDetail")
    Call<GetEventDetailResponse> getEventDetail(@Header("Authorization") String token,
                                                @Query("userId") String userId,
                                                @Query("eventGUID") String eventGUID);


    @Multipart
    @POST("Api/Event/AddEvent")
    Call<BaseModel> addEvent(@Header("Authorization") String token,
                             @Part List<MultipartBody.Part> images,
                             @Part("userId") RequestBody userId,
                             @Part("eventName") RequestBody eventName,
                             @Part("promotionalVideoUrl") RequestBody promotionalVideoUrl,
                             @Part("eventTypes") RequestBody eventTypes,
                             @Part("startDateTime") RequestBody startDateTime,
                             @Part("endDateTime") RequestBody endDateTime,
                             @Part("contactNumbers") RequestBody contactNumbers,
                             @Part("contactEmails") RequestBody contactEmails,
                             @Part("venueAddress") RequestBody venueAddress,
                             @Part("venueCity") RequestBody venueCity,
                             @Part("venueState") RequestBody venueState,
                             @Part("venueCountryID") RequestBody venueCountryID,
                             @Part("description") RequestBody description,
                             @Part("eventLatitude") RequestBody eventLatitude,
                             @Part("eventLongitude") RequestBody eventLongitude,
                             @Part("slotsAvailable") RequestBody slotsAvailable,
                             @Part("charges") RequestBody charges);

    /**
     * Takes the same parts as addEvent, except that an eventId part replaces userId to select the
     * event being changed; it has to be wrapped in a RequestBody like every other field.
     */
    @Multipart
    @POST("Api/Event/UpdateEvent")
    Call<BaseModel> updateEvent(@Header("Authorization") String token,
                                @Part List<MultipartBody.Part> images,
                                @Part("eventId") RequestBody eventId,
                             @Part("eventName") RequestBody eventName,
                             @Part("promotionalVideoUrl") RequestBody promotionalVideoUrl,
                             @Part("eventTypes") RequestBody eventTypes,
                             @Part("startDateTime") RequestBody startDateTime,
                             @Part("endDateTime") RequestBody endDateTime,
                             @Part("contactNumbers") RequestBody contactNumbers,
                             @Part("contactEmails") RequestBody contactEmails,
                             @Part("venueAddress") RequestBody venueAddress,
                             @Part("venueCity") RequestBody venueCity,
                             @Part("venueState") RequestBody venueState,
                             @Part("venueCountryID") RequestBody venueCountryID,
                             @Part("description") RequestBody description,
                             @Part("eventLatitude") RequestBody eventLatitude,
                             @Part("eventLongitude") RequestBody eventLongitude,
                             @Part("slotsAvailable") RequestBody slotsAvailable,
                             @Part("charges") RequestBody charges);
}
