/* Stand-in for the Cloud Firestore SDK and its server: documents in memory. */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** No event reaches the listener afterwards. */
    void remove();
}
