/*
 * Delivers the dance type list: a parsed DanceTypeListResponse on success or an error message,
 * with the endpoint each time.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.DanceTypeListResponse;
import com.zensatix.retrofit.BaseInterface;

public interface DanceTypeListCallback extends BaseInterface {
    void onSuccess(DanceTypeListResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
