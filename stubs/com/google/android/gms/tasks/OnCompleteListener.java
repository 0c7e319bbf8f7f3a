/*
 * Stands in for the tasks of Google Play services: a small working replacement for what the
 * Firestore replacement returns.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
