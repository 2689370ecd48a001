/*
 * Receives a GetEventsResponse or an error message, each paired with the endpoint string of the
 * call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetEventsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetEventsResponseCallback extends BaseInterface {
    void onSuccess(GetEventsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
