/*
 * Adds success and error callbacks; endpoint comes first in onSuccess, last in onError.
 */
package com.zensatix.retrofit;

public interface ResponseCallback extends BaseInterface {
    void onSuccess(String endpoint, String message);


    void onError(String errorMsg, String endPoint);
}
