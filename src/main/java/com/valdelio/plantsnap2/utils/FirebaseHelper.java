/*
 * Lazily fetches the FirebaseAuth instance on the first getter call and caches it.
 */
package com.valdelio.plantsnap2.utils;

import com.google.firebase.auth.FirebaseAuth;

public class FirebaseHelper {

    private FirebaseAuth mAuth;

    private FirebaseAuth getmAuth() {
        if (mAuth == null)
            mAuth = FirebaseAuth.getInstance();
        return mAuth;
    }
}
