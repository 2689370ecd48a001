/*
 * Receives follower results: a parsed FollowerResponse or an error message, each tagged with the
 * endpoint called.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.FollowerResponse;
import com.zensatix.retrofit.BaseInterface;

public interface FollowerResponseCallback extends BaseInterface {
    void onSuccess(FollowerResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
