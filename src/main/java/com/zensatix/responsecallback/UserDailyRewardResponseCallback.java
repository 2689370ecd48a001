/*
 * Callback handed a UserDailyRewardResponse on success or an error message on failure, with the
 * endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.UserDailyRewardResponse;
import com.zensatix.retrofit.BaseInterface;

public interface UserDailyRewardResponseCallback extends BaseInterface {
    void onSuccess(UserDailyRewardResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
