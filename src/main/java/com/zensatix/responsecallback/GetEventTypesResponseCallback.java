/*
 * Listener for the event-types request, given a GetEventTypesResponse on success or an error
 * message, each with the endpoint called.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetEventTypesResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetEventTypesResponseCallback extends BaseInterface {
    void onSuccess(GetEventTypesResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
