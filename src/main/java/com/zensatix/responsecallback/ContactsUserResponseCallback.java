/*
 * Delivers contact-user lookups: a parsed ContactUserResponse or an error message, each tagged
 * with the endpoint called.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.ContactUserResponse;
import com.zensatix.retrofit.BaseInterface;

public interface ContactsUserResponseCallback extends BaseInterface {
    void onSuccess(ContactUserResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
