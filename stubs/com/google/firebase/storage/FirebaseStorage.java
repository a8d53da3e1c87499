// Stand-in for Firebase Storage, the cloud-save server: one in-memory store per app, kept by path
// (see StorageReference). Tasks are the real play-services-tasks ones.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final Map<String, byte[]> bytes = new HashMap<>();
    final Map<String, StorageMetadata> metadata = new HashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    /** The in-memory store never fails for a retry to help. */
    public void setMaxDownloadRetryTimeMillis(long millis) {
    }

    public void setMaxUploadRetryTimeMillis(long millis) {
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
