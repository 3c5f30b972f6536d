// Stand-in for Firebase Auth's FirebaseUser: an account kept on this device by the FirebaseAuth
// stand-in. Its values are read from and written to the app's SharedPreferences.
package com.google.firebase.auth;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private static final String GONE = "This account no longer exists.";

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return FirebaseAuth.prefs().getString(uid + FirebaseAuth.EMAIL, null);
    }

    public String getDisplayName() {
        return FirebaseAuth.prefs().getString(uid + FirebaseAuth.NAME, null);
    }

    public Uri getPhotoUrl() {
        String photo = FirebaseAuth.prefs().getString(uid + FirebaseAuth.PHOTO, null);
        return photo == null ? null : Uri.parse(photo);
    }

    /**
     * Removes the account; when it is the signed-in one, getCurrentUser() gives null from then on.
     */
    public Task<Void> delete() {
        // Nothing here asks for a recent sign-in, while Firebase Auth can fail delete, updateEmail
        // and updatePassword with FirebaseAuthRecentLoginRequiredException.
        if (!FirebaseAuth.exists(uid)) {
            return FirebaseAuth.fail(GONE);
        }
        FirebaseAuth.prefs().edit()
                .remove(FirebaseAuth.UID_OF + FirebaseAuth.key(getEmail()))
                .remove(uid + FirebaseAuth.EMAIL)
                .remove(uid + FirebaseAuth.PASSWORD)
                .remove(uid + FirebaseAuth.NAME)
                .remove(uid + FirebaseAuth.PHOTO)
                .apply();
        return FirebaseAuth.done();
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (!FirebaseAuth.exists(uid)) {
            return FirebaseAuth.fail(GONE);
        }
        SharedPreferences.Editor editor = FirebaseAuth.prefs().edit();
        if (request.hasDisplayName) {
            editor.putString(uid + FirebaseAuth.NAME, request.displayName);
        }
        if (request.hasPhotoUri) {
            editor.putString(uid + FirebaseAuth.PHOTO, request.photoUri == null ? null : request.photoUri.toString());
        }
        editor.apply();
        return FirebaseAuth.done();
    }

    public Task<Void> updateEmail(String email) {
        if (!FirebaseAuth.exists(uid)) {
            return FirebaseAuth.fail(GONE);
        }
        String problem = FirebaseAuth.checkEmail(email, uid);
        if (problem != null) {
            return FirebaseAuth.fail(problem);
        }
        FirebaseAuth.prefs().edit()
                .remove(FirebaseAuth.UID_OF + FirebaseAuth.key(getEmail()))
                .putString(FirebaseAuth.UID_OF + FirebaseAuth.key(email), uid)
                .putString(uid + FirebaseAuth.EMAIL, email.trim())
                .apply();
        return FirebaseAuth.done();
    }

    public Task<Void> updatePassword(String password) {
        if (!FirebaseAuth.exists(uid)) {
            return FirebaseAuth.fail(GONE);
        }
        // Any password is stored here, even an empty or short one; Firebase Auth rejects a weak
        // password (under six characters) with FirebaseAuthWeakPasswordException.
        FirebaseAuth.prefs().edit().putString(uid + FirebaseAuth.PASSWORD, password).apply();
        return FirebaseAuth.done();
    }
}
