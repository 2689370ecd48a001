/*
 * Runs the search request asynchronously through Retrofit and reports its outcome to a single
 * listener, set through setResponseCallbackSearch, which must be called first. A request shows
 * loading if asked, then sends the saved token with the search text, level, paging and sort
 * values. On the reply it hides loading and passes on either the parsed results or an error
 * message, tagged with the endpoint path.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.SearchViewApi;
import com.zensatix.response.SearchViewResponse;
import com.zensatix.responsecallback.SearchViewResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchViewManager {

    private SearchViewResponseCallback responseCallbackSearch;

    /**
     * Status "0" delivers the whole result object; any other status reports the server's message.
     */
    private void getSearchResultCheckStatus(SearchViewResponse _response) {
        if (_response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackSearch.onSuccess(_response, "Api/Search/GetSearchResults");

        } else {
            responseCallbackSearch.onError(_response.getMessage(), "Api/Search/GetSearchResults");
        }
    }


    /**
     * Paging and sort arguments are forwarded as strings without checks. When isShowProgressCir is
     * false no indicator is shown, but onHideLoading is still called on every reply.
     */
    public void getSearchResults(Context mContext, String searchText,String levelID,String pageNo,String pageSize,String sortby,boolean isShowProgressCir) {
        if (Lib.isNetworkAvailable(mContext)) {
            if (isShowProgressCir) {
                responseCallbackSearch.onShowLoading("");
            }
            APIClient.getClient().create(SearchViewApi.class).getSearchResults(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), searchText, levelID, pageNo, pageSize, sortby).enqueue(new Callback<SearchViewResponse>() {
                @Override
                public void onFailure(Call<SearchViewResponse> call, Throwable t) {
                    // Hiding first clears the indicator on every failure; a null or empty
                    // throwable message falls back to the generic text.
                    responseCallbackSearch.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackSearch.onError(t.getMessage(), "Api/Search/GetSearchResults");
                    }else{
                        responseCallbackSearch.onError("Oops! Some thing went wrong", "Api/Search/GetSearchResults");
                    }
                }

                @Override
                public void onResponse(Call<SearchViewResponse> call, Response<SearchViewResponse> response) {
                    responseCallbackSearch.onHideLoading();
                    // Only a 2xx reply with a parsed body reaches the status check; other HTTP
                    // codes give the generic error.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getSearchResultCheckStatus(response.body());
                    } else {
                        responseCallbackSearch.onError("Oops! Some thing went wrong", "Api/Search/GetSearchResults");
                    }
                }
            });

        } else {
            responseCallbackSearch.onError("Oops! Some thing went wrong", "Api/Search/GetSearchResults");
        }
    }


    /**
     * Stores the only listener this manager uses. The callbacks read it when the reply arrives, so
     * replacing it mid-call redirects the result.
     */
    public void setResponseCallbackSearch(SearchViewResponseCallback _callback) {
        responseCallbackSearch = _callback;
    }
}
