/*
 * Two-outcome listener delivering a HashtagListResponse or an error message, each together with
 * the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.HashtagListResponse;
import com.zensatix.retrofit.BaseInterface;

public interface HashtagListResponseCallback extends BaseInterface {
    void onSuccess(HashtagListResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
