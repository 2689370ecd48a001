/*
 * Issues the REST requests for the endpoints tagged Api/Dance, Api/Lesson and Api/Guru, and
 * reports each outcome to a listener object that the caller registers beforehand with the matching
 * setter. Each public request method checks connectivity, reads the stored auth token, builds a
 * Retrofit LearnApi proxy and enqueues the call so it runs asynchronously. Transport failures,
 * non-successful HTTP responses and responses without a body all become an error message. A parsed
 * body goes to a private status checker, which treats a status of "0" as success and anything else
 * as an error. Every onSuccess and onError call carries the endpoint path as a tag, so one
 * listener can tell the requests apart.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.LearnApi;
import com.zensatix.response.DanceStyleResponse;
import com.zensatix.response.GetUserLessonResponse;
import com.zensatix.response.GurusLessonResponse;
import com.zensatix.response.NearByGurusResponse;
import com.zensatix.response.TopGurusResponse;
import com.zensatix.responsecallback.DanceStyleResponseCallback;
import com.zensatix.responsecallback.GetUserLessonsResponseCallback;
import com.zensatix.responsecallback.GurusLessonsResponseCallback;
import com.zensatix.responsecallback.NearByGurusResponseCallback;
import com.zensatix.responsecallback.TopGurusResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one listener per request kind and no other state, so a single instance can run different
 * requests at the same time. Two concurrent requests of the same kind report to the same listener,
 * and only the endpoint tag separates results.
 */
public class LearnManager {

    /**
     * variables
     */
    private TopGurusResponseCallback responseCallbackGetTopGurus;
    /**
     * Each listener field stays null until its setter runs. The request methods and their Retrofit
     * callbacks dereference the field without a null check, so the matching setter must be called
     * before the request. The anonymous callbacks read the field when the response arrives rather
     * than capturing it, so replacing a listener while a call is in flight sends the result to the
     * new one.
     */
    private GetUserLessonsResponseCallback responseCallbackGetUserLessons;
    private GurusLessonsResponseCallback responseCallbackGetGurusLesson;
    private DanceStyleResponseCallback responseCallbackGetDanceStyle;
    private NearByGurusResponseCallback responseCallbackNearByGurus;
    /**
     * These four fields share the plain ResponseCallback type, so one object can be registered for
     * several of them and tell the results apart by the endpoint tag. For all four, onSuccess
     * receives only the server's message string, not a response object.
     */
    private ResponseCallback responseCallbackAddUpdatedGuruRating;
    private ResponseCallback responseCallbackikedunlikeLesson;
    private ResponseCallback responseCallbackUnlockLesson;
    private ResponseCallback responseCallbackDeleteLesson;

    /**
     * setters
     */
    public void setResponseCallbackTopGurus(TopGurusResponseCallback responseCallbackGetTopGurus){
        // Registers the listener used by GetGuruList; it must be set before that method runs,
        // because GetGuruList also reports a missing network through it.
        this.responseCallbackGetTopGurus = responseCallbackGetTopGurus;
    }

    public void setResponseCallbackUnlockLesson(ResponseCallback responseCallbackUnlockLesson){
        this.responseCallbackUnlockLesson = responseCallbackUnlockLesson;
    }

    public void setResponseCallbackGetUserLessons(GetUserLessonsResponseCallback responseCallbackGetUserLessons){
        this.responseCallbackGetUserLessons = responseCallbackGetUserLessons;
    }

    public void setResponseCallbackGurusLesson(GurusLessonsResponseCallback responseCallbackGetGurusLesson){
        this.responseCallbackGetGurusLesson = responseCallbackGetGurusLesson;
    }

    public void setResponseCallbackDanceStyle(DanceStyleResponseCallback responseCallbackGetDanceStyle){
        this.responseCallbackGetDanceStyle = responseCallbackGetDanceStyle;
    }

    public void setResponseCallbackNearByGurus(NearByGurusResponseCallback responseCallbackNearByGurus){
        this.responseCallbackNearByGurus = responseCallbackNearByGurus;
    }

    public void setResponseCallbackAddUpdatedGuruRating(ResponseCallback responseCallbackAddUpdatedGuruRating){
        this.responseCallbackAddUpdatedGuruRating = responseCallbackAddUpdatedGuruRating;
    }

    public void setResponseCallbackLikedunlikeLesson(ResponseCallback responseCallbackikedunlikeLesson){
        // Feeds addUpdatedLessonLikes, which is the only request that never calls onShowLoading or
        // onHideLoading, so this listener only ever sees onSuccess or onError.
        this.responseCallbackikedunlikeLesson = responseCallbackikedunlikeLesson;
    }

    public void setResponseCallbackDeleteLesson(ResponseCallback responseCallbackDeleteLesson){
        this.responseCallbackDeleteLesson = responseCallbackDeleteLesson;
    }

    /**
     * get dance Type api
     * @param isLoader
     * @param context
     * @param searchq
     * @param pageIndex
     * @param pageSize
     */
    public void GetDanceType(final Context context, String searchq, boolean isLoader, String pageIndex, String pageSize) {
        // Without connectivity the error is reported synchronously, before any loader is shown,
        // and no request is queued, so the listener may be called before this method returns.
        if (Lib.isNetworkAvailable(context)) {
            // With isLoader false no onShowLoading is sent, yet both Retrofit callbacks below
            // still call onHideLoading. The listener's hide handler must therefore tolerate a hide
            // without a matching show.
            if (isLoader)
                responseCallbackGetDanceStyle.onShowLoading("");
            // A new LearnApi proxy is created on every call from the client returned by
            // APIClient.getClient(); the same pattern repeats in every request method here.
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);

                 // The token is read from shared preferences under the key "token" each time a
                 // request is built, so a newly stored token is picked up by the next call.
                 // enqueue returns at once, and the result arrives later in exactly one of the two
                 // callbacks below.
                 appController.getDanceType(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), searchq, pageIndex, pageSize).enqueue(new Callback<DanceStyleResponse>() {
                    @Override
                    public void onFailure(Call<DanceStyleResponse> call, Throwable t) {
                        responseCallbackGetDanceStyle.onHideLoading();
                        // A throwable with a non-empty message is forwarded verbatim; a null
                        // throwable, a null message or an empty message falls back to the generic
                        // text. For example, a failure carrying "Connection refused" reaches
                        // onError as that text, while one with an empty message becomes "Oops!
                        // Some thing went wrong".
                        if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                            responseCallbackGetDanceStyle.onError(t.getMessage(), "Api/Dance/GetDanceType");
                        }else {
                            responseCallbackGetDanceStyle.onError("Oops! Some thing went wrong", "Api/Dance/GetDanceType");
                        }
                    }

                    @Override
                    public void onResponse(Call<DanceStyleResponse> call, Response<DanceStyleResponse> response) {
                        // Hiding happens before the status check, so the listener always sees
                        // onHideLoading first and then exactly one of onSuccess or onError.
                        responseCallbackGetDanceStyle.onHideLoading();
                            // A non-2xx code and a missing body both collapse into the same
                            // generic message, and no error body is parsed here. Only a 2xx
                            // response with a parsed body reaches getDanceTypeCheckStatus.
                            if (response != null && response.body() != null && response.isSuccessful()) {
                                getDanceTypeCheckStatus(response.body());
                            }else {
                                responseCallbackGetDanceStyle.onError("Oops! Some thing went wrong", "Api/Dance/GetDanceType");
                            }
                    }

                });
        }else{
            responseCallbackGetDanceStyle.onError("Network is not available.", "Api/Dance/GetDanceType");
        }

    }

    /**
     * get guru list api
     * @param context
     * @param searchq
     * @param danceType
     * @param latitude
     * @param longitude
     * @param pageIndex
     * @param isLoader
     * @param pageSize
     * @param sortType
     */
    public void GetGuruList(final Context context, String searchq, String danceType, String latitude, String longitude, String pageIndex, boolean isLoader, String pageSize, String sortType) {

        // Same flow as GetDanceType, but it reports to the top-gurus listener. The search text,
        // dance type, coordinates, paging and sort arguments are passed through to the API
        // unchanged as strings.
        if (Lib.isNetworkAvailable(context)) {
            if (isLoader)
                responseCallbackGetTopGurus.onShowLoading("");
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            appController.getGuruList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                                                            searchq, danceType, latitude, longitude,
                                                            pageIndex, pageSize, sortType).enqueue(new Callback<TopGurusResponse>() {
                @Override
                public void onFailure(Call<TopGurusResponse> call, Throwable t) {
                    responseCallbackGetTopGurus.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackGetTopGurus.onError(t.getMessage(), "Api/Lesson/GetGuruList");
                    }else {
                        responseCallbackGetTopGurus.onError("Oops! Some thing went wrong", "Api/Lesson/GetGuruList");
                    }
                }

                @Override
                public void onResponse(Call<TopGurusResponse> call, Response<TopGurusResponse> response) {
                    responseCallbackGetTopGurus.onHideLoading();
                    // The conditions short-circuit from left to right, so body() is only consulted
                    // after isSuccessful() is true. In both orders used in this class, the status
                    // checker never receives a null body.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getTopGurusCheckStatus(response.body());
                    }else {
                        // An HTTP error such as a 500 lands here with the generic text rather than
                        // any server-supplied message.
                        responseCallbackGetTopGurus.onError("Oops! Some thing went wrong", "Api/Lesson/GetGuruList");
                    }
                }
            });
        } else {
            responseCallbackGetTopGurus.onError("Network is not available.", "Api/Lesson/GetGuruList");
        }
    }

    /**
     * get user lesson api
     * @param isLoader
     * @param context
     * @param userId
     * @param danceType
     * @param pageSize
     * @param pageIndex
     */
    public void GetUserLessons(final Context context,String userId, String danceType, String pageIndex, String pageSize,boolean isLoader) {

        // isLoader comes last here, after pageIndex and pageSize, while GetGuruList takes it
        // before pageSize, so callers must follow each signature separately.
        if (Lib.isNetworkAvailable(context)) {
            if (isLoader)
                responseCallbackGetUserLessons.onShowLoading("");
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            appController.getUserLessons(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId,
                         danceType, pageIndex, pageSize).enqueue(new Callback<GetUserLessonResponse>() {
                @Override
                public void onFailure(Call<GetUserLessonResponse> call, Throwable t) {
                    responseCallbackGetUserLessons.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        responseCallbackGetUserLessons.onError(t.getMessage(), "Api/Lesson/GetUserLessons");
                    else
                        responseCallbackGetUserLessons.onError("Oops! Some thing went wrong", "Api/Lesson/GetUserLessons");
                }

                @Override
                public void onResponse(Call<GetUserLessonResponse> call, Response<GetUserLessonResponse> response) {
                    responseCallbackGetUserLessons.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        // getGurusLessonsGetUserLesson is the status checker for this request and
                        // reports to the user-lessons listener under Api/Lesson/GetUserLessons.
                        getGurusLessonsGetUserLesson(response.body());
                    } else {
                        responseCallbackGetUserLessons.onError( "Oops! Some thing went wrong", "Api/Lesson/GetUserLessons");
                    }
                }
            });
        } else {
            responseCallbackGetUserLessons.onError("Network is not available.", "Api/Lesson/GetUserLessons");
        }
    }


    /**
     * get guru lesson api
     * @param isLoader
     * @param context
     * @param guruId
     * @param levelType
     * @param danceType
     * @param pageSize
     * @param pageIndex
     */
    public void GetGuruLessons(final Context context, String guruId, String danceType, String levelType, String pageIndex, String pageSize, boolean isLoader) {
        // Adds levelType between danceType and pageIndex; connectivity, loader and error handling
        // match GetUserLessons, but the results go to the guru-lessons listener.
        if (Lib.isNetworkAvailable(context)) {
            if (isLoader)
                responseCallbackGetGurusLesson.onShowLoading("");
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            appController.getGuruLessons(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), guruId,
                    danceType, levelType , pageIndex, pageSize).enqueue(new Callback<GurusLessonResponse>() {
                @Override
                public void onFailure(Call<GurusLessonResponse> call, Throwable t) {
                    responseCallbackGetGurusLesson.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        responseCallbackGetGurusLesson.onError(t.getMessage(), "Api/Lesson/GetGuruLessons");
                    else
                        responseCallbackGetGurusLesson.onError("Oops! Some thing went wrong", "Api/Lesson/GetGuruLessons");
                }

                @Override
                public void onResponse(Call<GurusLessonResponse> call, Response<GurusLessonResponse> response) {
                    responseCallbackGetGurusLesson.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        // Only a 2xx response with a body reaches getGurusLessonsCheckStatus;
                        // everything else gets the generic message under
                        // Api/Lesson/GetGuruLessons.
                        getGurusLessonsCheckStatus(response.body());
                    } else {
                        responseCallbackGetGurusLesson.onError( "Oops! Some thing went wrong", "Api/Lesson/GetGuruLessons");
                    }
                }
            });
        } else {
            responseCallbackGetGurusLesson.onError("Network is not available.", "Api/Lesson/GetGuruLessons");
        }
    }


    /**
     * get nearby gurus api
     * @param isLoader
     * @param context
     * @param latitude
     * @param longitude
     * @param pageIndex
     * @param pageSize
     * @param danceType
     * @param radius
     */
    public void getNearByGurus(final Context context, String latitude, String longitude, String danceType, String radius, String pageIndex, String pageSize, boolean isLoader) {
        // Sends the coordinates, dance type, radius and paging values as strings and reports to
        // the nearby-gurus listener under the tag Api/Guru/GetNearByGurus.
        if (Lib.isNetworkAvailable(context)) {
            if (isLoader)
                responseCallbackNearByGurus.onShowLoading("");
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            appController.getNearByGurus(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), latitude, longitude,
                    danceType, radius, pageIndex, pageSize).enqueue(new Callback<NearByGurusResponse>() {
                @Override
                public void onFailure(Call<NearByGurusResponse> call, Throwable t) {
                    responseCallbackNearByGurus.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackNearByGurus.onError( t.getMessage(), "Api/Guru/GetNearByGurus");
                    }else {
                        responseCallbackNearByGurus.onError("Oops! Some thing went wrong", "Api/Guru/GetNearByGurus");
                    }
                }

                @Override
                public void onResponse(Call<NearByGurusResponse> call, Response<NearByGurusResponse> response) {
                    responseCallbackNearByGurus.onHideLoading();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // getNearByGurusCheckStatus does no null check of its own and
                                // relies on this branch having confirmed that body() is non-null.
                                getNearByGurusCheckStatus(response.body());
                            }else {
                                responseCallbackNearByGurus.onError("Oops! Some thing went wrong", "Api/Guru/GetNearByGurus");
                            }
                        }
            });
        } else {
            responseCallbackNearByGurus.onError("Network is not available.", "Api/Guru/GetNearByGurus");
        }
    }


    /**
     * unlock lesson
     * @param context
     * @param lessonId
     * @param userId
     */
    public void unlockLesson(final Context context, String lessonId, String userId) {
        if (Lib.isNetworkAvailable(context)) {
            // There is no isLoader flag here: the loader is always shown, so each call that passes
            // the network check produces a show and, later, a hide.
            responseCallbackUnlockLesson.onShowLoading("");
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            appController.unlockLesson(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), lessonId, userId).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackUnlockLesson.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackUnlockLesson.onError(t.getMessage(), "Api/Lesson/UnlockLesson");
                    }else {
                        responseCallbackUnlockLesson.onError("Oops! Some thing went wrong", "Api/Lesson/UnlockLesson");
                    }
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackUnlockLesson.onHideLoading();
                        if (response != null && response.body() != null && response.isSuccessful()) {
                            // On success the listener receives only the message from the BaseModel
                            // body, not the body itself; getGurusLessonsUnlockLesson makes that
                            // choice.
                            getGurusLessonsUnlockLesson(response.body());
                        }else {
                            responseCallbackUnlockLesson.onError("Oops! Some thing went wrong", "Api/Lesson/UnlockLesson");
                        }
                       }
            });
        } else {
            responseCallbackUnlockLesson.onError("Network is not available.", "Api/Lesson/UnlockLesson");
        }
    }

    /**
     * get user lesson api get success or failure method
     * @param response
     */
    private void getGurusLessonsGetUserLesson(GetUserLessonResponse response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response!=null && response.getStatus().equalsIgnoreCase("0")) {
            // The status is compared case-insensitively with "0", so only that string counts as
            // success. Any other value, such as "1", sends the server's message to onError
            // instead.
            responseCallbackGetUserLessons.onSuccess(response, "Api/Lesson/GetUserLessons");
        }else {
            // Whatever getMessage returns is forwarded unchanged, so the text the user sees on a
            // non-zero status comes from the server, not from this class.
            responseCallbackGetUserLessons.onError(response.getMessage(), "Api/Lesson/GetUserLessons");
        }
    }

    /**
     * get guru lesson api get success or failure method
     * @param response
     */
    private void getGurusLessonsCheckStatus(GurusLessonResponse response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response!=null && response.getStatus().equalsIgnoreCase("0")) {
            // The full parsed response goes to onSuccess, so the listener reads the lesson data
            // from the object itself.
            responseCallbackGetGurusLesson.onSuccess(response, "Api/Lesson/GetGuruLessons");
        }else {
            responseCallbackGetGurusLesson.onError( response.getMessage(), "Api/Lesson/GetGuruLessons");
        }
    }

    /**
     * get top guru api get success or failure method
     * @param response
     */
    private void getTopGurusCheckStatus(TopGurusResponse response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response.getStatus().equalsIgnoreCase("0")) {
            // There is no null check here; the only caller, GetGuruList's onResponse, invokes this
            // method only after it has confirmed that body() is non-null.
            responseCallbackGetTopGurus.onSuccess(response, "Api/Lesson/GetGuruList");
        }else {
            responseCallbackGetTopGurus.onError(response.getMessage(), "Api/Lesson/GetGuruList");
        }
    }

    /**
     * get dance type api get success or failure method
     * @param response
     */
    private void getDanceTypeCheckStatus(DanceStyleResponse response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response!=null && response.getStatus().equalsIgnoreCase("0")) {
            // As with the other list requests, the whole DanceStyleResponse is handed over on
            // success so the listener can read its contents.
            responseCallbackGetDanceStyle.onSuccess(response, "Api/Dance/GetDanceType");
        }else {
            responseCallbackGetDanceStyle.onError( response.getMessage(), "Api/Dance/GetDanceType");
        }
    }

    /**
     * nearby guru api get success or failure method
     * @param response
     */
    private void getNearByGurusCheckStatus(NearByGurusResponse response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response.getStatus().equalsIgnoreCase("0")) {
            // Reached only from getNearByGurus after its body check, and the status "0" is the
            // only success value, as in every checker here.
            responseCallbackNearByGurus.onSuccess(response, "Api/Guru/GetNearByGurus");
        }else {
            responseCallbackNearByGurus.onError( response.getMessage(), "Api/Guru/GetNearByGurus");
        }
    }


    /**
     * unlock lesson api get success or failure method
     * @param response
     */
    private void getGurusLessonsUnlockLesson(BaseModel response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response!=null && response.getStatus().equalsIgnoreCase("0")) {
            // Success and failure both hand over just the message string; the status alone decides
            // which listener method receives it.
            responseCallbackUnlockLesson.onSuccess(response.getMessage(), "Api/Lesson/UnlockLesson");
        }else {
            responseCallbackUnlockLesson.onError( response.getMessage(), "Api/Lesson/UnlockLesson");
        }
    }

    /**
     * add updated guru rating api
     * @param context
     * @param guruId
     * @param rating
     * @param review
     */
    public void addUpdatedGuruRating(final Context context,final String guruId, String rating, String review) {
        if (Lib.isNetworkAvailable(context)) {
            // Like unlockLesson, this always shows the loader; the guru id, rating and review are
            // sent as strings along with the stored token.
            responseCallbackAddUpdatedGuruRating.onShowLoading("");
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            appController.addUpdatedGuruRating(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), guruId, rating, review).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackAddUpdatedGuruRating.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        responseCallbackAddUpdatedGuruRating.onError(t.getMessage(), "Api/Lesson/AddUpdatedGuruRating");
                    else
                        responseCallbackAddUpdatedGuruRating.onError("Oops! Some thing went wrong", "Api/Lesson/AddUpdatedGuruRating");
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackAddUpdatedGuruRating.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        // Both the error paths here and getGurusLessonsUpdateGuruRating report
                        // under the tag Api/Lesson/AddUpdatedGuruRating, so a shared
                        // ResponseCallback can match the result to this request.
                        getGurusLessonsUpdateGuruRating(response.body());
                    }else {
                        responseCallbackAddUpdatedGuruRating.onError( "Oops! Some thing went wrong", "Api/Lesson/AddUpdatedGuruRating");
                    }
                       }
            });
        } else {
            responseCallbackAddUpdatedGuruRating.onError("Network is not available.", "Api/Lesson/AddUpdatedGuruRating");
        }
    }

    /**
     * add updated guru rating api get success or failure method
     * @param response
     */
    private void getGurusLessonsUpdateGuruRating(BaseModel response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response!=null && response.getStatus().equalsIgnoreCase("0")) {
            // The listener gets only the server's message text; there is no rating data to pass on
            // because the body is a BaseModel.
            responseCallbackAddUpdatedGuruRating.onSuccess(response.getMessage(), "Api/Lesson/AddUpdatedGuruRating");
        }else {
            responseCallbackAddUpdatedGuruRating.onError( response.getMessage(), "Api/Lesson/AddUpdatedGuruRating");
        }
    }


    /**
     * like or unlike lesson api
     * @param context
     * @param lessonId
     * @param userId
     * @param likeStatus
     */
    public void addUpdatedLessonLikes(final Context context, String lessonId, String userId, String likeStatus) {
        // No loader is shown or hidden in any path of this request, including the offline branch,
        // unlike every other request method here.
        if (Lib.isNetworkAvailable(context)) {
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            // likeStatus goes to the API unchanged, together with the lesson and user ids; this
            // class does not interpret its value.
            appController.addUpdatedLessonLikes(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), lessonId, userId, likeStatus).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        responseCallbackikedunlikeLesson.onError(t.getMessage(), "Api/Lesson/AddUpdatedLessonLikes");
                    else
                        responseCallbackikedunlikeLesson.onError( "Oops! Some thing went wrong", "Api/Lesson/AddUpdatedLessonLikes");
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        // Only a 2xx response with a body reaches getGurusLessonsLikeUnlikeLesson;
                        // the other cases report the generic text under
                        // Api/Lesson/AddUpdatedLessonLikes.
                        getGurusLessonsLikeUnlikeLesson(response.body());
                    }else {
                        responseCallbackikedunlikeLesson.onError( "Oops! Some thing went wrong", "Api/Lesson/AddUpdatedLessonLikes");
                    }
                       }
            });
        } else {
            responseCallbackikedunlikeLesson.onError("Network is not available.", "Api/Lesson/AddUpdatedLessonLikes");
        }
    }

    /**
     * like or unlike lesson api get success or failure method
     * @param response
     */
    private void getGurusLessonsLikeUnlikeLesson(BaseModel response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response!=null && response.getStatus().equalsIgnoreCase("0")) {
            // As with the other BaseModel requests, only the message string is delivered, and a
            // status of "0" decides success.
            responseCallbackikedunlikeLesson.onSuccess(response.getMessage(), "Api/Lesson/AddUpdatedLessonLikes");
        }else {
            responseCallbackikedunlikeLesson.onError( response.getMessage(), "Api/Lesson/AddUpdatedLessonLikes");
        }
    }

    /**
     * delete lesson api
     * @param context
     * @param lessonId
     */
    public void deleteLesson(final Context context, String lessonId) {
        // Sends only the lesson id with the token, and always shows the loader before the request
        // is queued.
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackDeleteLesson.onShowLoading("");
            final LearnApi appController = APIClient.getClient().create(LearnApi.class);
            appController.deleteLesson(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), lessonId).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                   responseCallbackDeleteLesson.onHideLoading();
                    if (t!=null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        responseCallbackDeleteLesson.onError(t.getMessage(), "Api/Lesson/DeleteLesson");
                    else
                        responseCallbackDeleteLesson.onError( "Oops! Some thing went wrong", "Api/Lesson/DeleteLesson");
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                     // Hiding comes first here as well, so a listener that refreshes a list in
                     // onSuccess does so after its loader has already been dismissed.
                     responseCallbackDeleteLesson.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        // deleteLessonCheckStatus assumes a non-null body, which this branch
                        // guarantees.
                        deleteLessonCheckStatus(response.body());
                    }else {
                        responseCallbackDeleteLesson.onError( "Oops! Some thing went wrong", "Api/Lesson/DeleteLesson");
                    }
                }
            });
        } else {
            responseCallbackDeleteLesson.onError("Network is not available.", "Api/Lesson/DeleteLesson");
        }
    }

    /**
     * delete lesson api get success or failure method
     * @param response
     */
    private void deleteLessonCheckStatus(BaseModel response) {
        /*If the status will be 0 then call success call back otherwise call failure callback with response msg.*/
        if (response.getStatus().equalsIgnoreCase("0")) {
            // Success passes the server message to the delete listener, and any other status sends
            // the same field to onError. The listener must rely on which method is called, not on
            // the text, to learn the outcome.
            responseCallbackDeleteLesson.onSuccess(response.getMessage(), "Api/Lesson/DeleteLesson");
        }else {
            responseCallbackDeleteLesson.onError(response.getMessage(), "Api/Lesson/DeleteLesson");
        }
    }


}
