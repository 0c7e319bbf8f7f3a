/*
 * Stands in for the Cloud Firestore SDK and its server: a small working replacement that keeps
 * documents in memory.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
