/*
 * Delivers comment results: the parsed CommentResponse or an error message, each tagged with its
 * endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.CommentResponse;
import com.zensatix.retrofit.BaseInterface;

public interface CommentResponseCallback extends BaseInterface {
    void onSuccess(CommentResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
