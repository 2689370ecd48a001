/*
 * Callback for one request, given a GetGuruStepStatus object on success or an error message, with
 * the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetGuruStepStatus;
import com.zensatix.retrofit.BaseInterface;

public interface GetGuruStepStatusResponseCallback extends BaseInterface {
    void onSuccess(GetGuruStepStatus response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
