/* Stand-in for the tasks of Google Play services, as the Firestore stand-in returns them. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
