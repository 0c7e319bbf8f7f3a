/* Stand-in for the tasks of Google Play services, as the Firestore stand-in returns them. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls its listeners on the main thread when it completes, and those added after that at once on
 * the main thread. The in-memory replacement never fails, so a task has no exception.
 */
public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;

    /** Completes the task; runs on the main thread. */
    public void setResult(T result) {
        List<OnCompleteListener<T>> waiting;
        synchronized (this) {
            this.result = result;
            complete = true;
            waiting = new ArrayList<>(listeners);
        }
        for (OnCompleteListener<T> listener : waiting) {
            listener.onComplete(this);
        }
    }

    public synchronized boolean isSuccessful() {
        return complete;
    }

    public synchronized T getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }

    public synchronized Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Task.this);
                }
            });
        } else {
            listeners.add(listener);
        }
        return this;
    }
}
