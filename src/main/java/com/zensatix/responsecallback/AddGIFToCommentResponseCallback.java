/*
 * Receives the outcome of adding a GIF to a comment, either as the parsed response or as an error
 * text, tagged by endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.AddGIFToCommentResponse;
import com.zensatix.retrofit.BaseInterface;

public interface AddGIFToCommentResponseCallback extends BaseInterface {
    void onSuccess(AddGIFToCommentResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
