/* Stand-in for the Firebase Realtime Database SDK and its server: a tree of values in memory. */
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A Map for a node with children, else the stored value; null where there is none. */
    public Object getValue() {
        return value;
    }
}
