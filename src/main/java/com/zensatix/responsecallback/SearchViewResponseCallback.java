/*
 * onSuccess gets the SearchViewResponse, onError a message, and each call carries the endpoint
 * string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.SearchViewResponse;
import com.zensatix.retrofit.BaseInterface;

public interface SearchViewResponseCallback extends BaseInterface {
    void onSuccess(SearchViewResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
