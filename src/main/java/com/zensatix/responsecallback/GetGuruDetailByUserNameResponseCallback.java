/*
 * Success hands over a GetGuruDetailByUserNameResponse and failure an error message; both calls
 * also carry the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetGuruDetailByUserNameResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetGuruDetailByUserNameResponseCallback extends BaseInterface {
    void onSuccess(GetGuruDetailByUserNameResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
