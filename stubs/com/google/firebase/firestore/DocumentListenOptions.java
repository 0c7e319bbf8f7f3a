/* Stand-in for the Cloud Firestore SDK and its server: documents in memory. */
package com.google.firebase.firestore;

public class DocumentListenOptions {
    boolean includeMetadataChanges = false;

    /** Lets a change of the metadata alone, such as the confirmation of a write, reach the listener. */
    public DocumentListenOptions includeMetadataChanges() {
        includeMetadataChanges = true;
        return this;
    }
}
