/*
 * Sends the app's event requests (create, update, list, detail, types, interested users, and
 * marking interest) to the server through Retrofit and reports each outcome to a listener that the
 * caller registered beforehand. Each request method follows the same path: it checks connectivity
 * with Lib, optionally calls onShowLoading, builds an EventApi from APIClient, attaches the
 * "token" value from SharePreferenceSingleton, and enqueues the call. The asynchronous reply first
 * calls onHideLoading, then either passes the parsed body to a private status check or reports a
 * generic or transport error. The caller must set the matching callback field before calling its
 * request method, because every path dereferences that field without a null check.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.EventApi;
import com.zensatix.response.GetEventDetailResponse;
import com.zensatix.response.GetEventInterestedUserResponse;
import com.zensatix.response.GetEventTypesResponse;
import com.zensatix.response.GetEventsResponse;
import com.zensatix.responsecallback.GetEventDetailResponseCallback;
import com.zensatix.responsecallback.GetEventTypesResponseCallback;
import com.zensatix.responsecallback.GetEventUserInterestedResponseCallback;
import com.zensatix.responsecallback.GetEventsResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one listener per operation rather than one shared listener, so several screens or requests
 * can use the same manager without their results reaching the wrong handler.
 */
public class EventsManager {
    /**
     * These three listeners receive only the server's message string on success, because their
     * replies are BaseModel with no payload beyond status and message.
     */
    private ResponseCallback responseCallbackAddEvent;
    private ResponseCallback responseCallbackUpdateEvent;
    private ResponseCallback responseCallbackAddUpdateEventInterest;

    /**
     * These four typed listeners receive the whole parsed response object on success, so the
     * caller can read the list or detail data it carries.
     */
    private GetEventsResponseCallback responseCallbackGetEvents;
    private GetEventDetailResponseCallback responseCallbackGetEventDetail;
    private GetEventTypesResponseCallback responseCallbackGetEventTypes;
    private GetEventUserInterestedResponseCallback responseCallbackGetEventInterestedUser;

    /**
     * No state is set up here; every callback field stays null until its setter is called.
     */
    public EventsManager() {
    }

    /**
     * A status of "0" is treated as success, and any other value as an error. For example, status
     * "0" with message "Saved" calls onSuccess("Saved", tag), while status "1" with message
     * "Invalid date" calls onError("Invalid date", tag). The endpoint path is passed as a tag so a
     * shared listener can tell which request finished.
     */
    private void addEventCheckStatus(BaseModel result) {
        if (result.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddEvent.onSuccess(result.getMessage(), "Api/Event/AddEvent");
        } else {
            responseCallbackAddEvent.onError(result.getMessage(), "Api/Event/AddEvent");
        }
    }

    /**
     * Uses the same "0"-means-success rule as the other status checks, reporting to the interest
     * listener with the AddUpdateEventInterested tag.
     */
    private void addUpdateEventCheckStatus(BaseModel result) {
        if (result.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddUpdateEventInterest.onSuccess(result.getMessage(), "Api/Event/AddUpdateEventInterested");
        } else {
            responseCallbackAddUpdateEventInterest.onError(result.getMessage(), "Api/Event/AddUpdateEventInterested");
        }
    }

    /**
     * Unlike the BaseModel checks, success here forwards the full GetEventsResponse so the
     * listener receives the event list, while errors still carry only the message.
     */
    private void getEventCheckStatus(GetEventsResponse result) {
        if (result.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetEvents.onSuccess(result, "Api/Event/GetEvents");
        } else {
            responseCallbackGetEvents.onError(result.getMessage(), "Api/Event/GetEvents");
        }
    }

    /**
     * Forwards the whole detail response when the status is "0"; otherwise only its message goes
     * to onError.
     */
    private void getEventDetailCheckStatus(GetEventDetailResponse result) {
        if (result.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetEventDetail.onSuccess(result, "Api/Event/GetEventDetail");
        } else {
            responseCallbackGetEventDetail.onError(result.getMessage(), "Api/Event/GetEventDetail");
        }
    }

    /**
     * Routes the interested-users page to its listener. The tag is the GetAllEventInterested path,
     * which differs from this method's name.
     */
    private void getEventInterestedUserListCheckStatus(GetEventInterestedUserResponse result) {
        if (result.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetEventInterestedUser.onSuccess(result, "Api/Event/GetAllEventInterested");
        } else {
            responseCallbackGetEventInterestedUser.onError(result.getMessage(), "Api/Event/GetAllEventInterested");
        }
    }

    /**
     * Forwards the event type list when the status is "0", otherwise the server message.
     */
    private void getEventTypesCheckStatus(GetEventTypesResponse result) {
        if (result.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetEventTypes.onSuccess(result, "Api/Event/GetEventTypes");
        } else {
            responseCallbackGetEventTypes.onError(result.getMessage(), "Api/Event/GetEventTypes");
        }
    }

    /**
     * Same rule as for adding an event, but reported with the UpdateEvent tag to the update
     * listener.
     */
    private void updateEventCheckStatus(BaseModel result) {
        if (result.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUpdateEvent.onSuccess(result.getMessage(), "Api/Event/UpdateEvent");
        } else {
            responseCallbackUpdateEvent.onError(result.getMessage(), "Api/Event/UpdateEvent");
        }
    }

    /**
     * Each form field arrives as a RequestBody, and the flyer images arrive as a list of multipart
     * parts, so the whole event is sent as one multipart upload. The RequestBody values are built
     * by the caller, and this method passes them through unchanged.
     */
    public void AddEvent(Context context, List<MultipartBody.Part> flyerImageProfile, RequestBody userId, RequestBody eventName, RequestBody startDate,
                         RequestBody endDate, RequestBody startTime, RequestBody endTime, RequestBody eventMode,
                         RequestBody eventType,
                         RequestBody eventGroups, RequestBody location, RequestBody latitude, RequestBody longitude,
                         RequestBody country, RequestBody city, RequestBody ticketInformation, RequestBody eventBrief,
                         RequestBody otherInformation) {
        // When the device is offline, this method returns without calling the add-event listener
        // at all, so no loading indicator appears and no error is reported.
        boolean isConnected = Lib.isNetworkAvailable(context);
        if (isConnected) {
            // The loading indicator is shown before the call is queued. Every reply path below
            // hides it first, so each show is matched by exactly one hide.
            responseCallbackAddEvent.onShowLoading("");
            // A new service proxy is created for every request. It reuses whatever client
            // APIClient.getClient returns.
            EventApi service = APIClient.getClient().create(EventApi.class);
            // The stored "token" preference is sent as the first argument of every EventApi call
            // in this class, so a request made before a token is saved goes out with whatever that
            // preference returns.
            Call<BaseModel> call = service.addEvent(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), flyerImageProfile, userId, eventName, startDate, endDate, startTime,
                    endTime, eventMode, eventType, eventGroups, location, latitude, longitude, country, city, ticketInformation, eventBrief,
                    otherInformation);
            // enqueue runs the request off the calling thread. Retrofit on Android delivers
            // onResponse and onFailure on the main thread by default, so the listener can update
            // views directly.
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // The indicator is hidden before the body is examined, so it disappears
                    // whether the outcome turns out to be a success or an error.
                    responseCallbackAddEvent.onHideLoading();
                    // All three conditions must hold: a non-2xx HTTP code, or a 2xx with an empty
                    // or unparsable body, falls to the generic message rather than the status
                    // check.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        addEventCheckStatus(response.body());
                    } else {
                        // The server's own message is not available here, so a fixed text is
                        // reported for HTTP errors and empty bodies.
                        responseCallbackAddEvent.onError("Oops! Some thing went wrong", "Api/Event/AddEvent");

                    }
                }

                // onFailure covers transport problems such as timeouts, lost connections, or a
                // body that could not be converted, which produce no HTTP response at all.
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackAddEvent.onHideLoading();
                    // The exception text is used only when it is non-null and non-empty; otherwise
                    // the same fixed message used for HTTP errors is reported.
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase(""))
                        responseCallbackAddEvent.onError(t.getMessage(), "Api/Event/AddEvent");
                    else
                        responseCallbackAddEvent.onError("Oops! Some thing went wrong", "Api/Event/AddEvent");
                }
            });
        }
    }

    /**
     * When isProgressShow is false, the loading call is skipped, but onHideLoading still runs on
     * every reply. The listener must therefore handle a hide that had no matching show. The server
     * receives userID before status, although this method takes them in the opposite order.
     */
    public void addUpdateEventInterest(Context context, String eventID, String status, String userID, boolean isProgressShow) {
        boolean isConnected = Lib.isNetworkAvailable(context);
        if (isConnected) {
            // Lets silent interest toggles, such as a tap on a list row, run without a blocking
            // indicator.
            if (isProgressShow)
                responseCallbackAddUpdateEventInterest.onShowLoading("");
            EventApi service = APIClient.getClient().create(EventApi.class);
            Call<BaseModel> call = service.addUpdateEventInterest(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), eventID, userID, status);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // Runs on every reply, whether or not onShowLoading was called for this
                    // request.
                    responseCallbackAddUpdateEventInterest.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        addUpdateEventCheckStatus(response.body());
                    } else {
                        responseCallbackAddUpdateEventInterest.onError("Oops! Some thing went wrong", "Api/Event/AddUpdateEventInterested");

                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackAddUpdateEventInterest.onHideLoading();
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase(""))
                        responseCallbackAddUpdateEventInterest.onError(t.getMessage(), "Api/Event/AddUpdateEventInterested");
                    else
                        responseCallbackAddUpdateEventInterest.onError("Oops! Some thing went wrong", "Api/Event/AddUpdateEventInterested");
                }
            });
        } else {
            // Unlike most request methods here, this one reports an offline device to its listener
            // instead of returning silently.
            responseCallbackAddUpdateEventInterest.onError("Network is not available.", "Api/Event/AddUpdateEventInterested");
        }
    }

    /**
     * Fetches one event for the given user. Offline calls return without notifying the detail
     * listener.
     */
    public void getEventDetail(Context context, String userId, String eventId) {
        boolean isConnected = Lib.isNetworkAvailable(context);
        if (isConnected) {
            responseCallbackGetEventDetail.onShowLoading("");
            EventApi service = APIClient.getClient().create(EventApi.class);
            Call<GetEventDetailResponse> call = service.getEventDetail(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId, eventId);
            call.enqueue(new Callback<GetEventDetailResponse>() {
                @Override
                public void onResponse(Call<GetEventDetailResponse> call, Response<GetEventDetailResponse> response) {
                    responseCallbackGetEventDetail.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getEventDetailCheckStatus(response.body());
                    } else {
                        responseCallbackGetEventDetail.onError("Oops! Some thing went wrong", "Api/Event/GetEventDetail");

                    }
                }

                @Override
                public void onFailure(Call<GetEventDetailResponse> call, Throwable t) {
                    responseCallbackGetEventDetail.onHideLoading();
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase(""))
                        responseCallbackGetEventDetail.onError(t.getMessage(), "Api/Event/GetEventDetail");
                    else
                        responseCallbackGetEventDetail.onError("Oops! Some thing went wrong", "Api/Event/GetEventDetail");
                }
            });
        }
    }

    /**
     * offSet and limit are passed as strings straight to the server, so paging arithmetic is left
     * to the caller. For example, a second page of 10 would be offSet "10" with limit "10" if the
     * server counts in items.
     */
    public void getEventInterestedUserList(Context context, String eventID, String status, String offSet, String limit) {
        boolean isConnected = Lib.isNetworkAvailable(context);
        if (isConnected) {
            responseCallbackGetEventInterestedUser.onShowLoading("");
            EventApi service = APIClient.getClient().create(EventApi.class);
            Call<GetEventInterestedUserResponse> call = service.getEventInterestedUserList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), eventID, status, offSet, limit);
            call.enqueue(new Callback<GetEventInterestedUserResponse>() {
                @Override
                public void onResponse(Call<GetEventInterestedUserResponse> call, Response<GetEventInterestedUserResponse> response) {
                    responseCallbackGetEventInterestedUser.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getEventInterestedUserListCheckStatus(response.body());
                    } else {
                        responseCallbackGetEventInterestedUser.onError("Oops! Some thing went wrong", "Api/Event/GetAllEventInterested");

                    }
                }

                @Override
                public void onFailure(Call<GetEventInterestedUserResponse> call, Throwable t) {
                    responseCallbackGetEventInterestedUser.onHideLoading();
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase(""))
                        responseCallbackGetEventInterestedUser.onError(t.getMessage(), "Api/Event/GetAllEventInterested");
                    else
                        responseCallbackGetEventInterestedUser.onError("Oops! Some thing went wrong", "Api/Event/GetAllEventInterested");
                }
            });
        }
    }

    /**
     * searchTerm filters the type list on the server. Offline calls return silently, without any
     * listener call.
     */
    public void getEventTypes(Context context, String searchTerm) {
        boolean isConnected = Lib.isNetworkAvailable(context);
        if (isConnected) {
            responseCallbackGetEventTypes.onShowLoading("");
            EventApi service = APIClient.getClient().create(EventApi.class);
            Call<GetEventTypesResponse> call = service.getEventTypes(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), searchTerm);
            call.enqueue(new Callback<GetEventTypesResponse>() {
                @Override
                public void onResponse(Call<GetEventTypesResponse> call, Response<GetEventTypesResponse> response) {
                    responseCallbackGetEventTypes.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getEventTypesCheckStatus(response.body());
                    } else {
                        responseCallbackGetEventTypes.onError("Oops! Some thing went wrong", "Api/Event/GetEventTypes");

                    }
                }

                @Override
                public void onFailure(Call<GetEventTypesResponse> call, Throwable t) {
                    responseCallbackGetEventTypes.onHideLoading();
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase(""))
                        responseCallbackGetEventTypes.onError(t.getMessage(), "Api/Event/GetEventTypes");
                    else
                        responseCallbackGetEventTypes.onError("Oops! Some thing went wrong", "Api/Event/GetEventTypes");
                }
            });
        }
    }

    /**
     * Takes every filter as a string and forwards it in the same order to EventApi.getEvents,
     * except showProgress, which only controls the indicator. The last two filters are sent after
     * offSet, matching the service signature.
     */
    public void getEvents(Context context, String searchString, String eventGroup, String city, String country, String latitude, String longitude,
                          String fromDate, String toDate, String offSet, boolean showProgress, String upcomingEvents, String myEvents) {
        boolean isConnected = Lib.isNetworkAvailable(context);
        if (isConnected) {
            // Skipping the indicator suits background refreshes or page loads. As with interest
            // updates, onHideLoading still runs on every reply.
            if (showProgress)
                responseCallbackGetEvents.onShowLoading("");
            EventApi service = APIClient.getClient().create(EventApi.class);
            Call<GetEventsResponse> call = service.getEvents(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), searchString, eventGroup, city,
                    country, latitude, longitude, fromDate, toDate, offSet, upcomingEvents, myEvents);
            call.enqueue(new Callback<GetEventsResponse>() {
                @Override
                public void onResponse(Call<GetEventsResponse> call, Response<GetEventsResponse> response) {
                    // Called even when showProgress was false, so the listener sees a hide without
                    // a prior show.
                    responseCallbackGetEvents.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getEventCheckStatus(response.body());
                    } else {
                        responseCallbackGetEvents.onError("Oops! Some thing went wrong", "Api/Event/GetEvents");

                    }
                }

                @Override
                public void onFailure(Call<GetEventsResponse> call, Throwable t) {
                    responseCallbackGetEvents.onHideLoading();
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase(""))
                        responseCallbackGetEvents.onError(t.getMessage(), "Api/Event/GetEvents");
                    else
                        responseCallbackGetEvents.onError("Oops! Some thing went wrong", "Api/Event/GetEvents");
                }
            });
        } else {
            // This method reports offline state to its listener, as addUpdateEventInterest does.
            // The other request methods do not.
            responseCallbackGetEvents.onError("Network is not available.", "Api/Event/GetEvents");
        }
    }

    /**
     * Each setter replaces the previous listener for its operation. A reply that arrives after the
     * replacement goes to the new listener, because the field is read when the reply arrives.
     */
    public void setResponseCallBackAddUpdateEventInterest(ResponseCallback responseCallbackAddUpdateEventInterest) {
        this.responseCallbackAddUpdateEventInterest = responseCallbackAddUpdateEventInterest;
    }

    /**
     * Must be called before getEventDetail; that method reads the field both when the request
     * starts and when the reply arrives.
     */
    public void setResponseCallbackGetEventDetail(GetEventDetailResponseCallback responseCallbackGetEventDetail) {
        this.responseCallbackGetEventDetail = responseCallbackGetEventDetail;
    }

    /**
     * Must be set before getEventInterestedUserList runs, for the same reason as the other
     * listeners.
     */
    public void setResponseCallbackGetEventInterestedUser(GetEventUserInterestedResponseCallback responseCallbackGetEventInterestedUser) {
        this.responseCallbackGetEventInterestedUser = responseCallbackGetEventInterestedUser;
    }

    /**
     * Registers the listener used by getEventTypes and its status check.
     */
    public void setResponseCallbackGetEventTypesResponse(GetEventTypesResponseCallback responseCallbackGetEventTypes) {
        this.responseCallbackGetEventTypes = responseCallbackGetEventTypes;
    }

    /**
     * The add-event listener is read by AddEvent, its reply handlers, and addEventCheckStatus, so
     * it must be set before AddEvent is called.
     */
    public void setResponsecallBackAddEvent(ResponseCallback responseCallbackAddEvent) {
        this.responseCallbackAddEvent = responseCallbackAddEvent;
    }

    /**
     * Required before getEvents, including its offline branch, which calls onError on this field.
     */
    public void setResponsecallBackGetEvents(GetEventsResponseCallback responseCallbackGetEvents) {
        this.responseCallbackGetEvents = responseCallbackGetEvents;
    }

    /**
     * Registers the listener read by updateEvent and updateEventCheckStatus.
     */
    public void setResponsecallBackUpdateEvent(ResponseCallback responseCallbackUpdateEvent) {
        this.responseCallbackUpdateEvent = responseCallbackUpdateEvent;
    }

    /**
     * Mirrors AddEvent field for field, except that the identifier RequestBody (id) takes the
     * place of userId. The result goes to the update listener and is tagged UpdateEvent.
     */
    public void updateEvent(Context context, List<MultipartBody.Part> flyerImageProfile, RequestBody id, RequestBody eventName, RequestBody startDate,
                            RequestBody endDate, RequestBody startTime, RequestBody endTime, RequestBody eventMode,
                            RequestBody eventType,
                            RequestBody eventGroups, RequestBody location, RequestBody latitude, RequestBody longitude,
                            RequestBody country, RequestBody city, RequestBody ticketInformation, RequestBody eventBrief,
                            RequestBody otherInformation) {
        boolean isConnected = Lib.isNetworkAvailable(context);
        if (isConnected) {
            responseCallbackUpdateEvent.onShowLoading("");
            EventApi service = APIClient.getClient().create(EventApi.class);
            // Uses the same token header and multipart field order as the add request; only the
            // EventApi method and the second argument differ.
            Call<BaseModel> call = service.updateEvent(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), flyerImageProfile, id, eventName, startDate,
                    endDate, startTime, endTime, eventMode, eventType, eventGroups, location, latitude, longitude, country, city, ticketInformation, eventBrief,
                    otherInformation);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // Hides the indicator before any branch, in the same order as in the other
                    // handlers.
                    responseCallbackUpdateEvent.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        updateEventCheckStatus(response.body());
                    } else {
                        responseCallbackUpdateEvent.onError("Oops! Some thing went wrong", "Api/Event/UpdateEvent");

                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackUpdateEvent.onHideLoading();
                    // Falls back to the fixed text when the exception carries no message, so the
                    // listener always receives a non-empty string.
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase(""))
                        responseCallbackUpdateEvent.onError(t.getMessage(), "Api/Event/UpdateEvent");
                    else
                        responseCallbackUpdateEvent.onError("Oops! Some thing went wrong", "Api/Event/UpdateEvent");
                }
            });
        }
    }
}
