/*
 * Receives following results: a parsed FollowingResponse or an error message, each with its
 * endpoint name.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.FollowingResponse;
import com.zensatix.retrofit.BaseInterface;

public interface FollowingResponseCallback extends BaseInterface {
    void onSuccess(FollowingResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
