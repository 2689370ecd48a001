/*
 * Issues authenticated network requests for banners, explore data, lyrics and recording details,
 * and reports each outcome to a listener registered through the matching setter. Each public
 * request method checks connectivity, may show a loader, creates a Retrofit service and enqueues
 * an asynchronous call that carries the stored "token" preference value. The callback hides the
 * loader, then calls onSuccess or onError with a fixed endpoint path as the label. The four
 * listener fields are independent, so a request that reaches its listener before the matching
 * setter has run throws NullPointerException. Banner, recording-details and explore results pass
 * through a status check where "0" means success, while lyrics results go straight to onSuccess.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.ExploreApi;
import com.zensatix.response.BannerResponse;
import com.zensatix.response.GetLyricsDetailsResponse;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.responsecallback.BannerResponseCallback;
import com.zensatix.responsecallback.GetExploreResponseCallback;
import com.zensatix.responsecallback.GetLyricsResponseCallback;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreManager {
    /**
     * One listener per request kind; each field holds only the last listener set, so an in-flight
     * response reports to whichever listener is current when it arrives.
     */
    private BannerResponseCallback responseCallbackGetBanner;
    private GetExploreResponseCallback responseCallbackGetRecord;
    private GetLyricsResponseCallback responseCallbackGetLyrics;
    private GetRecordingDetailsResponseCallback responseCallbackGetRecordingDetails;

    /**
     * A status of "0", compared case-insensitively, forwards the whole response to onSuccess; any
     * other value forwards the server message to onError, and a null status throws
     * NullPointerException.
     */
    private void geBannerCheckStatus(BannerResponse bannerResponse) {
        if (bannerResponse.getStatus().equalsIgnoreCase("0")) {
            this.responseCallbackGetBanner.onSuccess(bannerResponse, "Api/Banner/GetBanner");
        } else {
            this.responseCallbackGetBanner.onError(bannerResponse.getMessage(), "Api/Banner/GetBanner");
        }
    }

    /**
     * Same rule as the banner check: only status "0" counts as success, otherwise the response
     * message goes to onError.
     */
    private void geRecordingDetailsCheckStatus(GetRecordingDetailsDetailsResponse recordingDetailsDetailsResponse) {
        if (recordingDetailsDetailsResponse.getStatus().equalsIgnoreCase("0")) {
            this.responseCallbackGetRecordingDetails.onSuccess(recordingDetailsDetailsResponse, "Api/SongBook/GetRecordingDetails");
        } else {
            this.responseCallbackGetRecordingDetails.onError(recordingDetailsDetailsResponse.getMessage(), "Api/SongBook/GetRecordingDetails");
        }
    }

    /**
     * Explore data uses the "error" key rather than a status field; a missing "error" or "message"
     * key makes getString throw, and the catch only prints, so the listener gets neither onSuccess
     * nor onError.
     */
    private void getExploreCheckStatus(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                this.responseCallbackGetRecord.onSuccess(jsonObject, "Api/Search/GetExploreData");
            } else {
                this.responseCallbackGetRecord.onError(jsonObject.getString("message"), "Api/Search/GetExploreData");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, onError fires at once with "Network is not available." and no loader is shown;
     * type and appLanguageId go unchanged to the service together with the token.
     */
    public void getBanner(Context context, String type, boolean isShowLoader, String appLanguageId) {
        if (Lib.isNetworkAvailable(context)) {
            if (isShowLoader) {
                this.responseCallbackGetBanner.onShowLoading("");
            }
            // The token is read from preferences each time a request is built, so a token saved
            // later is used by the next call.
            APIClient.getClient().create(ExploreApi.class).getBannerData(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), type, appLanguageId).enqueue(new Callback<BannerResponse>() {
                public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                    // The loader is hidden on every response even when isShowLoader was false, so
                    // listeners can receive onHideLoading without a prior onShowLoading.
                    ExploreManager.this.responseCallbackGetBanner.onHideLoading();
                    // Non-2xx codes and empty bodies both become the generic message; only a 2xx
                    // response with a body reaches the status check.
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        ExploreManager.this.responseCallbackGetBanner.onError("Oops! Some thing went wrong", "Api/Banner/GetBanner");
                        return;
                    }
                    ExploreManager.this.geBannerCheckStatus(response.body());
                }

                public void onFailure(Call<BannerResponse> call, Throwable t) {
                    ExploreManager.this.responseCallbackGetBanner.onHideLoading();
                    // A missing or empty throwable message is replaced by the generic text, so
                    // onError never receives null or "".
                    if (t == null || t.getMessage() == null || "".equalsIgnoreCase(t.getMessage())) {
                        ExploreManager.this.responseCallbackGetBanner.onError("Oops! Some thing went wrong", "Api/Banner/GetBanner");
                    } else {
                        ExploreManager.this.responseCallbackGetBanner.onError(t.getMessage(), "Api/Banner/GetBanner");
                    }
                }
            });
            // Returning here ensures the offline error below is reported only when no request was
            // enqueued.
            return;
        }
        this.responseCallbackGetBanner.onError("Network is not available.", "Api/Banner/GetBanner");
    }

    /**
     * A null context makes this method do nothing: no loader, no request and no listener call of
     * any kind.
     */
    public void getExploreData(Context context, String isFeatured, boolean isShowLoader) {
        if (context != null) {
            if (Lib.isNetworkAvailable(context)) {
                if (isShowLoader) {
                    this.responseCallbackGetRecord.onShowLoading("");
                }
                APIClient.getClient().create(ExploreApi.class).getExploreData(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), isFeatured).enqueue(new Callback<JsonObject>() {
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        ExploreManager.this.responseCallbackGetRecord.onHideLoading();
                        if (response == null || !response.isSuccessful() || response.body() == null) {
                            ExploreManager.this.responseCallbackGetRecord.onError("Oops! Some thing went wrong", "Api/Search/GetExploreData");
                            return;
                        }
                        try {
                            // The Gson JsonObject is serialized to text and reparsed as an
                            // org.json JSONObject so the status check can use getString; a parse
                            // failure is only printed, leaving the listener without a result.
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                            ExploreManager.this.getExploreCheckStatus(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ExploreManager.this.responseCallbackGetRecord.onHideLoading();
                        if (t == null || t.getMessage() == null || "".equalsIgnoreCase(t.getMessage())) {
                            ExploreManager.this.responseCallbackGetRecord.onError("Oops! Some thing went wrong", "Api/Search/GetExploreData");
                        } else {
                            ExploreManager.this.responseCallbackGetRecord.onError(t.getMessage(), "Api/Search/GetExploreData");
                        }
                    }
                });
                // Skips the offline error, which is reached only when the network check fails with
                // a non-null context.
                return;
            }
            this.responseCallbackGetRecord.onError("Network is not available.", "Api/Search/GetExploreData");
        }
    }

    /**
     * The loader is always shown here, and referenceNumber is passed to getLyric before
     * appLanguageID, the reverse of this method's parameter order.
     */
    public void getLyrics(Context context, String appLanguageID, String referenceNumber) {
        if (Lib.isNetworkAvailable(context)) {
            this.responseCallbackGetLyrics.onShowLoading("");
            APIClient.getClient().create(ExploreApi.class).getLyric(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), referenceNumber, appLanguageID).enqueue(new Callback<GetLyricsDetailsResponse>() {
                public void onResponse(Call<GetLyricsDetailsResponse> call, Response<GetLyricsDetailsResponse> response) {
                    ExploreManager.this.responseCallbackGetLyrics.onHideLoading();
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        ExploreManager.this.responseCallbackGetLyrics.onError("Oops! Some thing went wrong", "Api/SongBook/GetLyrics");
                        return;
                    }
                    // Lyrics skip the status check, so any 2xx response with a body is reported as
                    // success whatever status it carries.
                    ExploreManager.this.responseCallbackGetLyrics.onSuccess(response.body(), "Api/SongBook/GetLyrics");
                }

                public void onFailure(Call<GetLyricsDetailsResponse> call, Throwable t) {
                    ExploreManager.this.responseCallbackGetLyrics.onHideLoading();
                    if (t == null || t.getMessage() == null || "".equalsIgnoreCase(t.getMessage())) {
                        ExploreManager.this.responseCallbackGetLyrics.onError("Oops! Some thing went wrong", "Api/SongBook/GetLyrics");
                    } else {
                        ExploreManager.this.responseCallbackGetLyrics.onError(t.getMessage(), "Api/SongBook/GetLyrics");
                    }
                }
            });
            return;
        }
        this.responseCallbackGetLyrics.onError("Network is not available.", "Api/SongBook/GetLyrics");
    }

    /**
     * Works like getLyrics, with the same always-shown loader and argument order, but a 2xx body
     * still passes the "0" status check before onSuccess.
     */
    public void getRecordingDetails(Context context, String appLanguageID, String referenceNumber) {
        if (Lib.isNetworkAvailable(context)) {
            this.responseCallbackGetRecordingDetails.onShowLoading("");
            // The callback type here must match the service method's declared return type, or
            // Retrofit's body conversion will not produce GetRecordingDetailsDetailsResponse.
            APIClient.getClient().create(ExploreApi.class).getRecordingDetails(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), referenceNumber, appLanguageID).enqueue(new Callback<GetRecordingDetailsDetailsResponse>() {
                public void onResponse(Call<GetRecordingDetailsDetailsResponse> call, Response<GetRecordingDetailsDetailsResponse> response) {
                    ExploreManager.this.responseCallbackGetRecordingDetails.onHideLoading();
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        ExploreManager.this.responseCallbackGetRecordingDetails.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordingDetails");
                        return;
                    }
                    ExploreManager.this.geRecordingDetailsCheckStatus(response.body());
                }

                public void onFailure(Call<GetRecordingDetailsDetailsResponse> call, Throwable t) {
                    ExploreManager.this.responseCallbackGetRecordingDetails.onHideLoading();
                    if (t == null || t.getMessage() == null || "".equalsIgnoreCase(t.getMessage())) {
                        ExploreManager.this.responseCallbackGetRecordingDetails.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordingDetails");
                    } else {
                        ExploreManager.this.responseCallbackGetRecordingDetails.onError(t.getMessage(), "Api/SongBook/GetRecordingDetails");
                    }
                }
            });
            return;
        }
        // The offline error reaches the listener synchronously, before this method returns, unlike
        // every network outcome.
        this.responseCallbackGetRecordingDetails.onError("Network is not available.", "Api/SongBook/GetRecordingDetails");
    }

    /**
     * Setting a listener replaces the previous one; it has to be set before getBanner runs, since
     * every path of that method calls it.
     */
    public void setResponseCallbackBanner(BannerResponseCallback responseCallback) {
        this.responseCallbackGetBanner = responseCallback;
    }

    /**
     * Must be set before getExploreData is called with a non-null context, or that method throws
     * on its first listener call.
     */
    public void setResponseCallbackExplore(GetExploreResponseCallback responseCallback) {
        this.responseCallbackGetRecord = responseCallback;
    }

    /**
     * Needed before getLyrics, which calls onShowLoading immediately whenever the network is
     * available.
     */
    public void setResponseCallbackGetLyrics(GetLyricsResponseCallback responseCallback) {
        this.responseCallbackGetLyrics = responseCallback;
    }

    /**
     * Needed before getRecordingDetails, which uses this listener for the loader, the status
     * outcome and the offline error.
     */
    public void setResponseCallbackGetRecordingDetails(GetRecordingDetailsResponseCallback responseCallback) {
        this.responseCallbackGetRecordingDetails = responseCallback;
    }
}
