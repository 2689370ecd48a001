/*
 * Fetches a page of song tracks that match search, filter and sort parameters, and adds or updates
 * a track's favourite status. Each operation is a Retrofit call that carries the token stored
 * under "token". Each public method first checks the network, optionally shows a loader, enqueues
 * the call and hides the loader on any result. A parsed body then goes to a status check that
 * reports success when the status is "0". The two operations report to two separate callbacks, and
 * each must be set through its setter before the matching request.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.GetTracksApi;
import com.zensatix.response.GetTracksResponse;
import com.zensatix.responsecallback.AddUpdateFavouriteTrackResponseCallback;
import com.zensatix.responsecallback.GetTracksResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTracksManager {
    /**
     * Receives loading, success and error events for getTrackResults, all tagged
     * "Api/SongBook/GetTracks".
     */
    private GetTracksResponseCallback tracksResponseCallback;
    private AddUpdateFavouriteTrackResponseCallback addUpdateFavouriteTrackResponseCallback;

    /**
     * A status of "0", ignoring case, passes the whole response to onSuccess; any other status
     * forwards the server's message to onError.
     */
    private void getTracksResultCheckStatus(GetTracksResponse tracksResponse) {
        if (tracksResponse.getStatus().equalsIgnoreCase("0")) {
            tracksResponseCallback.onSuccess(tracksResponse, "Api/SongBook/GetTracks");
        } else {
            tracksResponseCallback.onError(tracksResponse.getMessage(), "Api/SongBook/GetTracks");
        }
    }

    public void getTrackResults(final Context mContext, String titleSearch, String artistID,
                                String searchOption, String searchOptionId, String genre,
                                String sortBy, String pageNumber, boolean isLoader) {
        // Without a network no request is made and no loader is shown, and the caller gets only
        // the generic error.
        if (Lib.isNetworkAvailable(mContext)) {
            if (isLoader) {
                tracksResponseCallback.onShowLoading("");
            }
            // Every parameter, page number included, is passed to the API as given, so paging is
            // driven entirely by the caller.
            Call<GetTracksResponse> call = APIClient.getClient().create(GetTracksApi.class)
                    .getTracksResults(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                            titleSearch, artistID, searchOption, searchOptionId, genre, sortBy, pageNumber);

            call.enqueue(new Callback<GetTracksResponse>() {
                @Override
                public void onFailure(Call<GetTracksResponse> call, Throwable t) {
                    // onHideLoading fires on every outcome, even when isLoader was false and
                    // onShowLoading never ran.
                    tracksResponseCallback.onHideLoading();
                    if (null != t && null != t.getMessage() && !"".equals(t.getMessage())) {
                        tracksResponseCallback.onError(t.getMessage(), "Api/SongBook/GetTracks");
                    } else {
                        tracksResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/GetTracks");
                    }
                }

                @Override
                public void onResponse(Call<GetTracksResponse> call, Response<GetTracksResponse> response) {
                    tracksResponseCallback.onHideLoading();
                    // Only a 2xx reply with a parsed body reaches the status check; HTTP errors
                    // and null bodies report the generic message.
                    if (null != response && response.isSuccessful() && response.body() != null) {
                        getTracksResultCheckStatus(response.body());
                    } else {
                        tracksResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/GetTracks");
                    }
                }
            });
        } else {
            tracksResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/GetTracks");
        }
    }

    public void addUpdateFavouriteTrackResults(final Context mContext, String trackID, String userID,
                                               String favouriteStatus, boolean isLoader) {
        // Mirrors getTrackResults: with no network no request is made, and only the generic error
        // goes to the favourite callback.
        if (Lib.isNetworkAvailable(mContext)) {
            if (isLoader) {
                addUpdateFavouriteTrackResponseCallback.onShowLoading("");
            }
            // The token comes from preferences, while trackID, userID and favouriteStatus are sent
            // unchanged.
            Call<BaseModel> call = APIClient.getClient().create(GetTracksApi.class)
                    .addUpdateFavouriteTrack(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                            trackID, userID, favouriteStatus);

            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    addUpdateFavouriteTrackResponseCallback.onHideLoading();
                    if (null != t && null != t.getMessage() && !"".equals(t.getMessage())) {
                        addUpdateFavouriteTrackResponseCallback.onError(t.getMessage(), "Api/SongBook/AddUpdateFavouriteTrack");
                    } else {
                        addUpdateFavouriteTrackResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/AddUpdateFavouriteTrack");
                    }
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    addUpdateFavouriteTrackResponseCallback.onHideLoading();
                    if (null != response && response.isSuccessful() && response.body() != null) {
                        addUpdateFavouriteTracksResultCheckStatus(response.body());
                    } else {
                        addUpdateFavouriteTrackResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/AddUpdateFavouriteTrack");
                    }
                }
            });
        } else {
            addUpdateFavouriteTrackResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/AddUpdateFavouriteTrack");
        }
    }

    /**
     * Uses the same rule as the track search: status "0" means success and the BaseModel is handed
     * on; otherwise the server's message goes to onError.
     */
    private void addUpdateFavouriteTracksResultCheckStatus(BaseModel redeemDataResponse) {
        if (redeemDataResponse.getStatus().equalsIgnoreCase("0")) {
            addUpdateFavouriteTrackResponseCallback.onSuccess(redeemDataResponse, "Api/SongBook/AddUpdateFavouriteTrack");
        } else {
            addUpdateFavouriteTrackResponseCallback.onError(redeemDataResponse.getMessage(), "Api/SongBook/AddUpdateFavouriteTrack");
        }
    }

    /**
     * Must run before getTrackResults, because every path of that method calls this callback.
     */
    public void setResponseCallbackTracks(GetTracksResponseCallback responseCallbackTracks) {
        this.tracksResponseCallback = responseCallbackTracks;
    }

    /**
     * Must run before addUpdateFavouriteTrackResults for the same reason.
     */
    public void setAddUpdateFavouriteTrackResponseCallback(AddUpdateFavouriteTrackResponseCallback addUpdateFavouriteTrackCallback) {
        this.addUpdateFavouriteTrackResponseCallback = addUpdateFavouriteTrackCallback;
    }
}
