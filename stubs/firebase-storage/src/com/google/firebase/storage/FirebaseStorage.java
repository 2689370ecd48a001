// Stand-in for Firebase Storage's FirebaseStorage: objects are stored on the project's stub server (files/).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /** Every bucket maps to the stub server's one files/ store. */
    public static FirebaseStorage getInstance(String bucketUrl) {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
