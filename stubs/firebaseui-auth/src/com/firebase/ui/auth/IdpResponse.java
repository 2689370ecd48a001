// Stand-in for FirebaseUI's IdpResponse: what SignInActivity puts in its result Intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private static final String EMAIL = "com.firebase.ui.auth.EMAIL", PHONE = "com.firebase.ui.auth.PHONE";
    private final String email, phoneNumber;

    IdpResponse(String email, String phoneNumber) {
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Unlike FirebaseUI, which reads one parcelled response, this reads two string extras and
     * gives null when both are absent.
     */
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null || !(data.hasExtra(EMAIL) || data.hasExtra(PHONE)) ? null
                : new IdpResponse(data.getStringExtra(EMAIL), data.getStringExtra(PHONE));
    }

    Intent toIntent() {
        return new Intent().putExtra(EMAIL, email).putExtra(PHONE, phoneNumber);
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
