// Stand-in for FirebaseUI's AuthUI: sign-in runs through SignInActivity against the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /**
     * Only the FirebaseAuth stub is signed out here; FirebaseUI also signs out of the Google and
     * Facebook providers it used.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public Task<Void> delete(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? Tasks.<Void>forException(new FirebaseException("No user is signed in.")) : user.delete();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig(SignInActivity.PHONE);
            }
        }

        public static class GoogleBuilder {
            /**
             * The scopes are ignored here, where FirebaseUI requests them at Google sign-in.
             */
            public GoogleBuilder setScopes(List<String> scopes) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("Google");
            }
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("Facebook");
            }
        }
    }

    public static class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            providers.clear();
            for (IdpConfig config : configs) providers.add(config.providerId);
            return this;
        }

        /**
         * Ignored here, since no Smart Lock is used.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /** An implicit intent: the app's manifest gives SignInActivity an intent-filter for this action. */
        public Intent build() {
            return new Intent(SignInActivity.ACTION).putStringArrayListExtra(SignInActivity.PROVIDERS, providers);
        }
    }
}
