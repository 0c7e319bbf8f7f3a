package plugin.firebase_firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * A completion listener of one task that can be cancelled. cancel takes the listener's own lock,
 * which onComplete holds while it checks isCancelled and calls back, so no callback runs after a
 * cancel.
 */
abstract class CancellableOnCompleteListener<T> implements OnCompleteListener<T> {
    private Task<T> task;
    private boolean cancelled = false;

    void setTask(Task<T> task) {
        this.task = task;
    }

    void addOnCompleteListenerToTask(OnCompleteListener<T> listener) {
        task.addOnCompleteListener(listener);
    }

    synchronized void cancel() {
        cancelled = true;
    }

    synchronized boolean isCancelled() {
        return cancelled;
    }
}
