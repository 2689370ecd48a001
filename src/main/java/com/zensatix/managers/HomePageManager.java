/*
 * Fetches home-page data for a user through a Retrofit call that returns raw JSON, converts it to
 * an org.json JSONObject and reports it to a GetHomePageDataResponseCallback set beforehand.
 * getHomePageData checks the network, optionally shows a loader, enqueues the call and hides the
 * loader on any outcome. A parsed body passes to getHomePageDataCheckStatus, which reads an
 * "error" field to choose between success and error.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.HomePageAPI;
import com.zensatix.responsecallback.GetHomePageDataResponseCallback;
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

public class HomePageManager {
    /**
     * Package-private and set through setGetHomePageDataResponseCallback; every path of
     * getHomePageData calls it without a null check.
     */
    GetHomePageDataResponseCallback homePageResponseCallback;

    private void getHomePageDataCheckStatus(JSONObject jsonObject) {
        try {
            // An "error" value of "0", ignoring case, means success. If "error" is missing, or
            // "message" is missing on the error path, getString throws, only a stack trace is
            // printed, and no callback method runs.
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                homePageResponseCallback.onSuccess(jsonObject, "Api/SongBook/GetHomePageData");
            } else {
                homePageResponseCallback.onError(jsonObject.getString("message"), "Api/SongBook/GetHomePageData");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getHomePageData(final Context context, String userID, boolean isLoader) {
        if (Lib.isNetworkAvailable(context)) {
            if (isLoader) {
                homePageResponseCallback.onShowLoading("");
            }
            // The last two arguments are always empty strings here.
            Call<JsonObject> call = APIClient.getClient().create(HomePageAPI.class)
                    .getHomePageData(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                            userID, "", "");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    homePageResponseCallback.onHideLoading();
                    if (null != t && null != t.getMessage() && !"".equals(t.getMessage())) {
                        homePageResponseCallback.onError(t.getMessage(), "Api/SongBook/GetHomePageData");
                    } else {
                        homePageResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/GetHomePageData");
                    }
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    homePageResponseCallback.onHideLoading();
                    if (null != response && response.isSuccessful() && response.body() != null) {
                        try {
                            JsonObject jsonObject = response.body();
                            // Gson serialises the body back to a JSON string so that org.json can
                            // parse it into the JSONObject type the callback expects.
                            JSONObject jsonObjectData = new JSONObject(new Gson().toJson(jsonObject));
                            System.out.println("Home Data -" + jsonObjectData);
                            getHomePageDataCheckStatus(jsonObjectData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        homePageResponseCallback.onError("Oops! Some thing went wrong", "Api/SongBook/GetHomePageData");
                    }
                }
            });
        } else {
            // Without a network no request is made, and this path uses its own message rather than
            // the generic one.
            homePageResponseCallback.onError("Network is not available.", "Api/SongBook/GetHomePageData");
        }
    }


    public void setGetHomePageDataResponseCallback(GetHomePageDataResponseCallback responseCallback) {
        this.homePageResponseCallback = responseCallback;
    }
}
