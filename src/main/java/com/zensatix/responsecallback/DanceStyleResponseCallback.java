/*
 * Receives dance style results: a parsed DanceStyleResponse or an error message, each tagged with
 * the endpoint called.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.DanceStyleResponse;
import com.zensatix.retrofit.BaseInterface;

public interface DanceStyleResponseCallback extends BaseInterface {
    void onSuccess(DanceStyleResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
