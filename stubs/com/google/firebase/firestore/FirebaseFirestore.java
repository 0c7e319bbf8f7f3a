/* Stand-in for the Cloud Firestore SDK and its server: documents in memory. */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Documents are kept by their path. A write reaches the watches of its document first with
 * pending writes, then its confirmation, the same data without them: a change of the metadata
 * alone, which reaches only the watches that include those. Events arrive on the main thread.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    synchronized DocumentSnapshot snapshot(String path, boolean hasPendingWrites) {
        // Every snapshot here says it is not from the cache, unlike the real SDK, where a snapshot
        // served from the local cache (for instance a first one while offline) reports isFromCache
        // as true.
        return new DocumentSnapshot(documents.get(path), new SnapshotMetadata(hasPendingWrites, false));
    }

    synchronized ListenerRegistration addWatch(String path, boolean includeMetadataChanges,
                                               EventListener<DocumentSnapshot> listener) {
        Watch watch = new Watch(path, includeMetadataChanges, listener);
        watches.add(watch);
        watch.deliver(snapshot(path, false), false);
        return watch;
    }

    synchronized void set(String path, Map<String, Object> data) {
        documents.put(path, new HashMap<>(data));
        DocumentSnapshot pending = snapshot(path, true);
        DocumentSnapshot confirmed = snapshot(path, false);
        for (Watch watch : watches) {
            if (watch.path.equals(path)) {
                watch.deliver(pending, false);
                watch.deliver(confirmed, true);
            }
        }
    }

    private class Watch implements ListenerRegistration {
        final String path;
        final boolean includeMetadataChanges;
        final EventListener<DocumentSnapshot> listener;

        Watch(String path, boolean includeMetadataChanges, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.includeMetadataChanges = includeMetadataChanges;
            this.listener = listener;
        }

        void deliver(final DocumentSnapshot snapshot, boolean metadataOnly) {
            if (metadataOnly && !includeMetadataChanges) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    boolean registered;
                    synchronized (FirebaseFirestore.this) {
                        registered = watches.contains(Watch.this);
                    }
                    if (registered) {
                        listener.onEvent(snapshot, null);
                    }
                }
            });
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }
}
