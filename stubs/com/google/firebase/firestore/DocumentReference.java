/* Stand-in for the Cloud Firestore SDK and its server: documents in memory. */
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Completes later, on the main thread, with the stored document or a missing one. */
    public Task<DocumentSnapshot> get() {
        final Task<DocumentSnapshot> task = new Task<>();
        FirebaseFirestore.post(new Runnable() {
            @Override
            public void run() {
                task.setResult(firestore.snapshot(path, false));
            }
        });
        return task;
    }

    /**
     * The listener gets the current document, then each write to it. The activity is not used:
     * the replacement keeps the listener until it is removed.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, DocumentListenOptions options,
                                                    EventListener<DocumentSnapshot> listener) {
        return firestore.addWatch(path, options.includeMetadataChanges, listener);
    }

    /** Writes the document, as this or another client would. */
    public void set(Map<String, Object> data) {
        firestore.set(path, data);
    }
}
