/*
 * Listener handed a NewsResponse or an error message, each paired with the endpoint of the call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.NewsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface NewsResponseCallback extends BaseInterface {
    void onSuccess(NewsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
