/*
 * Stands in for the Firebase Realtime Database SDK and its server: a small working replacement that
 * keeps one tree of values in memory.
 */
package com.google.firebase.database;

/** Reaches a listener that is cancelled; the replacement, which has no access rules, cancels none. */
public abstract class DatabaseError {
    public abstract String getMessage();
}
