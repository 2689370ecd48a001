/*
 * Listener for one request, handed a SubscriptionResponse or an error message, plus the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.SubscriptionResponse;
import com.zensatix.retrofit.BaseInterface;

public interface SubscriptionCallback extends BaseInterface {
    void onSuccess(SubscriptionResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
