/*
 * Receives the outcome of adding a dance type: the parsed response or an error message, each with
 * its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.AddDanceTypeResponse;
import com.zensatix.retrofit.BaseInterface;

public interface AddDanceTypeCallback extends BaseInterface {
    void onSuccess(AddDanceTypeResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
