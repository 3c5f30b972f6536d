// Stand-in for Firebase Auth's AuthResult: the outcome of a sign-in or sign-up done by the local
// FirebaseAuth stand-in (accounts are kept on this device).
package com.google.firebase.auth;

/**
 * A class with a package-private constructor here, whereas in Firebase Auth AuthResult is an
 * interface.
 */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
