/*
 * Callback handed a GetWithdrawListResponse on success or an error message on failure, with the
 * endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetWithdrawListResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetWithdrawListResponseCallback extends BaseInterface {
    void onSuccess(GetWithdrawListResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
