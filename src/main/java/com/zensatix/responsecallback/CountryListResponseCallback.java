/*
 * Returns the country list call's outcome: a parsed CountryListResponse or an error message, each
 * with the endpoint name.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.CountryListResponse;
import com.zensatix.retrofit.BaseInterface;

public interface CountryListResponseCallback extends BaseInterface {
    void onSuccess(CountryListResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
