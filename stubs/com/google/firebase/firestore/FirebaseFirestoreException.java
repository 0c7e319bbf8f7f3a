/* Stand-in for the Cloud Firestore SDK and its server: documents in memory. */
package com.google.firebase.firestore;

/** Reaches a listener that fails; the in-memory replacement fails none. */
public class FirebaseFirestoreException extends Exception {
}
