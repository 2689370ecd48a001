/*
 * Receives the outcome of adding a user to a conversation, as a parsed response or an error text,
 * with its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.ConversationUserResponse;
import com.zensatix.retrofit.BaseInterface;

public interface ConversationAddUserResponseCallback extends BaseInterface {
    void onSuccess(ConversationUserResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
