/*
 * Callback delivering a GetLessonCPMsResponse on success or an error message on failure, each with
 * the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetLessonCPMsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetLessonCPMsResponseCallback extends BaseInterface {
    void onSuccess(GetLessonCPMsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
