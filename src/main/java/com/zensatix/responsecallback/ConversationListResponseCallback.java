/*
 * Delivers conversation lists: the parsed ConversationListResponse on success or an error message,
 * each tagged with its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.ConversationListResponse;
import com.zensatix.retrofit.BaseInterface;

public interface ConversationListResponseCallback extends BaseInterface {
    void onSuccess(ConversationListResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
