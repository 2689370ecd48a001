/*
 * Receives the outcome of one request, a GetUserLessonResponse or an error message, together with
 * the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetUserLessonResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetUserLessonsResponseCallback extends BaseInterface {
    void onSuccess(GetUserLessonResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
