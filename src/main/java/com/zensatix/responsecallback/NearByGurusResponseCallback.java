/*
 * onSuccess receives a NearByGurusResponse, onError a message, and both are also passed the
 * endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.NearByGurusResponse;
import com.zensatix.retrofit.BaseInterface;

public interface NearByGurusResponseCallback extends BaseInterface {
    void onSuccess(NearByGurusResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
