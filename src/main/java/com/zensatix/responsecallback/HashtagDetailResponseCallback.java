/*
 * Receives a HashtagDetailResponse when the call succeeds or an error message when it fails, plus
 * the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.HashtagDetailResponse;
import com.zensatix.retrofit.BaseInterface;

public interface HashtagDetailResponseCallback extends BaseInterface {
    void onSuccess(HashtagDetailResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
