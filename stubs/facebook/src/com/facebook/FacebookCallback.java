// Stand-in for the Facebook SDK's FacebookCallback (a plain stand-in): how a login's outcome reaches the app.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
