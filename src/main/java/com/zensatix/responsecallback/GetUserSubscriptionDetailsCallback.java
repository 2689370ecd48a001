/*
 * onSuccess receives the GetUserSubscriptionDetailsResponse and onError a message; both methods
 * also get the endpoint of the call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetUserSubscriptionDetailsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetUserSubscriptionDetailsCallback extends BaseInterface {
    void onSuccess(GetUserSubscriptionDetailsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
