/*
 * Receives the difficulty level list: a parsed GetDifficultyLevelListResponse or an error message,
 * each tagged with the endpoint called.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetDifficultyLevelListResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetDifficultyLevelListResponseCallback extends BaseInterface {
    void onSuccess(GetDifficultyLevelListResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
