/*
 * Fetches one page of news for the stored user and passes the result to a single listener. getNews
 * checks connectivity, shows loading, and enqueues a NewsAPI call built from the "token" and
 * "userId" preferences plus the paging strings. Replies with status "0" deliver the whole
 * NewsResponse, and everything else becomes an error message with the tag "Api/News/GetNews".
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.NewsAPI;
import com.zensatix.response.NewsResponse;
import com.zensatix.responsecallback.NewsResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsManager {
    /**
     * Package-private and null until setNewsResponseCallback runs. getNews calls it without a
     * check, so it must be set first.
     */
    NewsResponseCallback responseCallbackNews;

    private void getNewsCheckStatus(NewsResponse body) {

        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackNews.onSuccess(body, "Api/News/GetNews");
        } else {
            responseCallbackNews.onError(body.getMessage(), "Api/News/GetNews");
        }

    }


    /**
     * startIndex and maxResult are sent unchanged as strings, so any range checking is left to the
     * server.
     */
    public void getNews(Context context, String startIndex, String maxResult){
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackNews.onShowLoading("");


            // The user id comes from preferences, not from the caller, so the stored "userId" must
            // be saved before news is requested.
            APIClient.getClient().create(NewsAPI.class).getNews(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                    startIndex,
                    maxResult).enqueue(new Callback<NewsResponse>() {
                @Override
                public void onFailure(Call<NewsResponse> call, Throwable t) {
                    responseCallbackNews.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        responseCallbackNews.onError(t.getMessage(), "Api/News/GetNews");
                    else
                        responseCallbackNews.onError("Oops! Some thing went wrong", "Api/News/GetNews");

                }

                @Override
                public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                    responseCallbackNews.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null)
                        getNewsCheckStatus(response.body());
                    else
                        responseCallbackNews.onError("Oops! Some thing went wrong", "Api/News/GetNews");

                }
            });
        } else {
            // Offline reports the same generic text as a failed request, without showing or hiding
            // loading, so the listener cannot tell the two apart by message.
            responseCallbackNews.onError("Oops! Some thing went wrong", "Api/News/GetNews");
        }
    }

    public void setNewsResponseCallback(NewsResponseCallback responseCallbackNews) {
        this.responseCallbackNews = responseCallbackNews;
    }
}
