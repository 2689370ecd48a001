// Stand-in for Firebase Authentication's FirebaseAuth: accounts live in memory for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Any password is accepted here, even an empty one, where Firebase rejects weak passwords; the
     * Task comes back already complete instead of waiting on a server.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (passwords.containsKey(key)) {
            // Firebase fails an address in use with FirebaseAuthUserCollisionException; this stub
            // gives a plain FirebaseException.
            return Tasks.forException(new FirebaseException("The email address is already in use by another account."));
        }
        passwords.put(key, password);
        return signIn(user(key, null, false));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        String stored = passwords.get(key);
        if (stored == null) {
            return Tasks.forException(new FirebaseException("There is no account with this email address."));
        }
        if (!stored.equals(password)) {
            return Tasks.forException(new FirebaseException("The password is invalid."));
        }
        return signIn(users.get(key));
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(this, UUID.randomUUID().toString(), null, true));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Stand-in only: the FirebaseUI stand-in signs its phone/Google/Facebook users in here (key: e-mail or phone). */
    public synchronized FirebaseUser signInWithProvider(String key, String displayName) {
        FirebaseUser user = user(key.trim().toLowerCase(Locale.ROOT), displayName, true);
        signIn(user);
        return user;
    }

    synchronized void delete(FirebaseUser user) {
        users.remove(user.key);
        passwords.remove(user.key);
        if (currentUser == user) currentUser = null;
    }

    private FirebaseUser user(String key, String displayName, boolean verified) {
        FirebaseUser user = users.get(key);
        if (user == null) {
            user = new FirebaseUser(this, key, displayName, verified);
            users.put(key, user);
        } else if (displayName != null) {
            user.displayName = displayName;
        }
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /**
     * The uid follows from the key alone, so one e-mail or phone always gets the same uid, unlike
     * the uids Firebase's servers assign.
     */
    static String uidFor(String key) {
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
