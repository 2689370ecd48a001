/*
 * Receives the result of adding or updating a favourite track; success carries only the base
 * model.
 */
package com.zensatix.responsecallback;

import com.zensatix.retrofit.BaseInterface;
import com.zensatix.retrofit.BaseModel;

public interface AddUpdateFavouriteTrackResponseCallback extends BaseInterface {
    void onSuccess(BaseModel response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
