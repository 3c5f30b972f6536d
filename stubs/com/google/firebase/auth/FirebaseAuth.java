// Stand-in for Firebase Auth: a plain sign-in kept on this device. Accounts (e-mail, password,
// display name, photo URL and a random uid) and the signed-in account live in the app's
// SharedPreferences, so the signed-in user stays signed in across getInstance() calls and app
// restarts until signOut(). No server is contacted and no e-mail is ever sent.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInApp;

import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {

    static final String CURRENT = "current";
    static final String UID_OF = "uid_of:";
    static final String EMAIL = ".email";
    static final String PASSWORD = ".password";
    static final String NAME = ".name";
    static final String PHOTO = ".photo";
    static final String NO_ACCOUNT = "There is no account with this e-mail address.";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs().getString(CURRENT, null);
        return uid != null && exists(uid) ? new FirebaseUser(uid) : null;
    }

    public void signOut() {
        prefs().edit().remove(CURRENT).apply();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String uid = uidOf(email);
        // Both failures below are plain Exceptions, whereas Firebase Auth fails with
        // FirebaseAuthInvalidUserException for an unknown address and
        // FirebaseAuthInvalidCredentialsException for a wrong password.
        if (uid == null) {
            return fail(NO_ACCOUNT);
        }
        if (!password.equals(prefs().getString(uid + PASSWORD, null))) {
            return fail("The password is wrong.");
        }
        prefs().edit().putString(CURRENT, uid).apply();
        // The task is already complete when it is returned, whereas Firebase Auth completes its
        // sign-in tasks later.
        return Tasks.forResult(new AuthResult(new FirebaseUser(uid)));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Only checks that no other account holds the address; unlike Firebase Auth, neither the
        // address format nor the password strength is checked.
        String problem = checkEmail(email, null);
        if (problem != null) {
            return fail(problem);
        }
        String uid = UUID.randomUUID().toString().replace("-", "");
        prefs().edit()
                .putString(UID_OF + key(email), uid)
                .putString(uid + EMAIL, email.trim())
                .putString(uid + PASSWORD, password)
                .putString(CURRENT, uid)
                .apply();
        return Tasks.forResult(new AuthResult(new FirebaseUser(uid)));
    }

    /**
     * Only checks that an account has this address; nothing is sent, as this stand-in has no mail
     * service.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (uidOf(email) == null) {
            return fail(NO_ACCOUNT);
        }
        return done();
    }

    static SharedPreferences prefs() {
        return StandInApp.context().getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE);
    }

    static boolean exists(String uid) {
        return prefs().contains(uid + EMAIL);
    }

    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    static String uidOf(String email) {
        return prefs().getString(UID_OF + key(email), null);
    }

    /**
     * Returns a message when the address cannot be used by the account ownUid (null for a new
     * account), or null when it can.
     */
    static String checkEmail(String email, String ownUid) {
        String uid = uidOf(email);
        if (uid != null && !uid.equals(ownUid)) {
            return "This e-mail address is already in use by another account.";
        }
        return null;
    }

    static Task<Void> done() {
        return Tasks.forResult(null);
    }

    static <T> Task<T> fail(String message) {
        return Tasks.forException(new Exception(message));
    }
}
