/*
 * Receives one request's answer as a raw JSONObject, or an error message, with the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.retrofit.BaseInterface;
import org.json.JSONObject;

public interface GetHomePageDataResponseCallback extends BaseInterface {
    void onSuccess(JSONObject response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
