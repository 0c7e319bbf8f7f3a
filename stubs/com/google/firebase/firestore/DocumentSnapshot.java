/* Stand-in for the Cloud Firestore SDK and its server: documents in memory. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(Map<String, Object> data, SnapshotMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public boolean exists() {
        return data != null;
    }

    /** The document's fields; null for a missing document. */
    public Map<String, Object> getData() {
        return data;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
