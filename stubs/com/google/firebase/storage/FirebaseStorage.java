// Stand-in for Firebase Storage, the cloud-save server: one in-memory store per app, kept by path
// (see StorageReference). Tasks are the real play-services-tasks ones.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final Map<String, byte[]> bytes = new HashMap<>();
    final Map<String, StorageMetadata> metadata = new HashMap<>();
    private long maxDownloadRetryTimeMillis = 600000;
    private long maxUploadRetryTimeMillis = 600000;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public void setMaxDownloadRetryTimeMillis(long millis) {
        maxDownloadRetryTimeMillis = millis;
    }

    public void setMaxUploadRetryTimeMillis(long millis) {
        maxUploadRetryTimeMillis = millis;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
