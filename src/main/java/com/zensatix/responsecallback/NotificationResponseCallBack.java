/*
 * Callback for one request: a NotificationResponse arrives on success, an error message on
 * failure, each with its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.NotificationResponse;
import com.zensatix.retrofit.BaseInterface;

public interface NotificationResponseCallBack extends BaseInterface {
    void onSuccess(NotificationResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
