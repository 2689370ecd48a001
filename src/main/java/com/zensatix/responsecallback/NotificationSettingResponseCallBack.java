/*
 * Success delivers a NotificationSettingResponse and failure an error message; both methods also
 * receive the endpoint string of the call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.NotificationSettingResponse;
import com.zensatix.retrofit.BaseInterface;

public interface NotificationSettingResponseCallBack extends BaseInterface {
    void onSuccess(NotificationSettingResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
