/*
 * Delivers follower and following results: a parsed FollowerFollowingResponse or an error message,
 * each with the endpoint that answered.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.FollowerFollowingResponse;
import com.zensatix.retrofit.BaseInterface;

public interface FollowerFollowingResponseCallback extends BaseInterface {
    void onSuccess(FollowerFollowingResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
