/*
 * Two-way callback: success carries a GetUserPreferencesResponse, failure an error message, and
 * each call also passes the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetUserPreferencesResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetUserPreferencesResponseCallback extends BaseInterface {
    void onSuccess(GetUserPreferencesResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
