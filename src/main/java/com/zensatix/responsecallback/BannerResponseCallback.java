/*
 * Gets banner results: a parsed BannerResponse on success or an error message, each with the
 * endpoint name.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.BannerResponse;
import com.zensatix.retrofit.BaseInterface;

public interface BannerResponseCallback extends BaseInterface {
    void onSuccess(BannerResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
