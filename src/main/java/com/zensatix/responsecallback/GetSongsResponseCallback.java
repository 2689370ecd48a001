/*
 * Listener handed a GetSongsResponse or an error message, in each case alongside the endpoint
 * string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetSongsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetSongsResponseCallback extends BaseInterface {
    void onSuccess(GetSongsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
