// Stand-in for Firebase Storage: files are "uploaded" by copying them into the app's files dir
// (files/storage/<path>); no server is contacted and the bucket name is not used.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance(String bucket) {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
