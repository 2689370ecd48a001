/*
 * Two-way outcome of one request: onSuccess gets a GetGIFListResponse, onError a message, each
 * with its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetGIFListResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetGIFListResponseCallback extends BaseInterface {
    void onSuccess(GetGIFListResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
