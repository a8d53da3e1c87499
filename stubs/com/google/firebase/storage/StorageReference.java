// Stand-in for Firebase Storage: one path of the in-memory store (see FirebaseStorage).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Completes at once, unlike the SDK's asynchronous upload.
     */
    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        synchronized (storage) {
            storage.bytes.put(path, bytes.clone());
            storage.metadata.put(path, metadata);
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(metadata)));
    }

    public Task<StorageMetadata> getMetadata() {
        synchronized (storage) {
            // A put with null metadata reads as not found here; the SDK has metadata for every
            // stored object.
            StorageMetadata metadata = storage.metadata.get(path);
            if (metadata == null) return Tasks.forException(notFound());
            return Tasks.forResult(metadata);
        }
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        synchronized (storage) {
            byte[] bytes = storage.bytes.get(path);
            if (bytes == null) return Tasks.forException(notFound());
            if (bytes.length > maxDownloadSizeBytes) {
                return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "Object is larger than " + maxDownloadSizeBytes + " bytes"));
            }
            return Tasks.forResult(bytes.clone());
        }
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location " + path);
    }
}
