/*
 * Receives a RecommendedResponse or an error message from one request, together with the endpoint
 * string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.RecommendedResponse;
import com.zensatix.retrofit.BaseInterface;

public interface RecommendedResponseCallback extends BaseInterface {
    void onSuccess(RecommendedResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
