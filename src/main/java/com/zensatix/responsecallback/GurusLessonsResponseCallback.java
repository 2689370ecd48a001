/*
 * Callback for one request: onSuccess gets a GurusLessonResponse, onError a message, each with the
 * endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GurusLessonResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GurusLessonsResponseCallback extends BaseInterface {
    void onSuccess(GurusLessonResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
