/*
 * Delivers a TopGurusResponse on success or an error message on failure, each with the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.TopGurusResponse;
import com.zensatix.retrofit.BaseInterface;

public interface TopGurusResponseCallback extends BaseInterface {
    void onSuccess(TopGurusResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
