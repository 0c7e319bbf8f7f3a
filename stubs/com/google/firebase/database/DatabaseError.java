/* Stand-in for the Firebase Realtime Database SDK and its server: a tree of values in memory. */
package com.google.firebase.database;

/** Reaches a listener that is cancelled; the replacement, which has no access rules, cancels none. */
public abstract class DatabaseError {
    public abstract String getMessage();
}
