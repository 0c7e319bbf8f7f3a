/*
 * Static entry points that check a document path and then set up either a continuous watch or a
 * one-shot fetch. Both reject a path with zero or an odd number of segments before any Firestore
 * call. A fetch returns a cancellable listener that holds the Firestore task, so the caller can
 * attach further completion hooks to the same task or cancel delivery to Lua.
 */
package plugin.firebase_firestore;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentListenOptions;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SnapshotMetadata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.love2d.android.Callback;

/**
 * Simple interface for Android's Google Firebase to be accessed within
 * the {@link LuaLoader} class.
 */
final class TPNFirebaseFirestore {
    private TPNFirebaseFirestore() {}

    /**
     * Watches for each update in the document specified by {@code documentPath}
     *
     * @param documentPath a list of document/collection/document/... ids
     * @param successCallback a callback to be invoked when a change in the requested document is thrown
     * @param errorCallback a callback to be invoked in case of errors
     * @param notifyMetadataChanges notify metadata-only changes
     */
    static FirestoreDocumentSnapshotEventListener addDocumentWatch(List<String> documentPath,
                                                                   Callback successCallback,
                                                                   Callback errorCallback,
                                                                   boolean notifyMetadataChanges) {
        Utils.assertIsDocumentPath(documentPath);
        DocumentListenOptions listenOptions = new DocumentListenOptions();

        // Without this option, snapshots that differ only in metadata, such as hasPendingWrites,
        // are not delivered.
        if (notifyMetadataChanges) {
            listenOptions.includeMetadataChanges();
        }

        return new FirestoreDocumentSnapshotEventListener(
                documentPath, listenOptions, successCallback, errorCallback);
    }

    static void removeDocumentWatch(FirestoreDocumentSnapshotEventListener listener) {
        // The listener itself also handles a background registration that has not happened yet.
        listener.removeEventListener();
    }

    static CancellableOnCompleteListener<DocumentSnapshot>
    fetchDocument(List<String> documentPath, Callback successCallback, Callback errorCallback) {
        Utils.assertIsDocumentPath(documentPath);

        CancellableOnCompleteListener<DocumentSnapshot> listener =
                new CancellableOnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // The cancel check runs while holding the lock on this listener object; once the
                // listener is cancelled, neither callback runs.
                synchronized (this) {
                    if (! isCancelled()) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            // getData gives null for a document that does not exist, so a missing
                            // document reaches the success callback with no data, not the error
                            // callback.
                            Map<String, Object> documentData = documentSnapshot.getData();
                            SnapshotMetadata metadata = documentSnapshot.getMetadata();
                            HashMap<String, Object> metadataMap = Utils.buildMetadataMap(metadata);

                            successCallback.invokeWith(documentData, metadataMap);
                        } else {
                            Exception exception = task.getException();
                            assert exception != null;

                            // This path sends the localized message, while the watch path sends
                            // getMessage.
                            errorCallback.invokeWith(exception.getLocalizedMessage());
                        }
                    }
                }
            }
        };

        DocumentReference documentReference = Utils.getDocumentReference(documentPath);
        Task<DocumentSnapshot> task = documentReference.get();

        // The task is stored in the listener first, and the listener is then registered on it;
        // LuaLoader later attaches a second hook the same way.
        listener.setTask(task);
        listener.addOnCompleteListenerToTask(listener);
        return listener;
    }
}
