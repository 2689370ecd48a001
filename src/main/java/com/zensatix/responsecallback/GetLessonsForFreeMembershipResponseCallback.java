/*
 * Two-outcome listener: a GetLessonForFreeMemberShip object arrives on success, an error message
 * otherwise, each with the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetLessonForFreeMemberShip;
import com.zensatix.retrofit.BaseInterface;

public interface GetLessonsForFreeMembershipResponseCallback extends BaseInterface {
    void onSuccess(GetLessonForFreeMemberShip response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
