// Stand-in for Firebase Authentication's FirebaseUser (an in-memory account of the FirebaseAuth stand-in).
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    final String key;
    private final String uid;
    String displayName;
    private boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, String key, String displayName, boolean emailVerified) {
        this.auth = auth;
        this.key = key;
        this.uid = FirebaseAuth.uidFor(key);
        this.displayName = displayName;
        this.emailVerified = emailVerified;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The stand-in keeps no photos. */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** No mail is sent: the stand-in counts the link as followed at once. */
    public Task<Void> sendEmailVerification() {
        emailVerified = true;
        return Tasks.forResult(null);
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }

    public Task<Void> delete() {
        auth.delete(this);
        return Tasks.forResult(null);
    }
}
