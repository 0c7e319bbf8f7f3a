/*
 * Watches one Firestore document and passes each snapshot to a success callback as a data map plus
 * a metadata map, or an error message to an error callback. Registration with Firestore runs on a
 * background thread, so removal can be requested before the registration exists. The isFinished
 * flag, together with synchronizing on this listener object, lets removeEventListener and the
 * background task agree on whether to register, and onEvent drops events once removal has begun.
 */
package plugin.firebase_firestore;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.google.firebase.firestore.DocumentListenOptions;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SnapshotMetadata;

import java.util.List;
import java.util.Map;

import org.love2d.android.Callback;
import org.love2d.android.GameActivity;

import plugin.firebase_common.RemovableEventListener;

class FirestoreDocumentSnapshotEventListener implements
        EventListener<DocumentSnapshot>, RemovableEventListener {
    private ListenerRegistration listenerRegistration = null;
    /**
     * Set only by removeEventListener and never cleared; once true, later events are ignored.
     */
    private boolean isFinished = false;
    private final Callback successCallback;
    private final Callback errorCallback;

    FirestoreDocumentSnapshotEventListener(
            @NonNull List<String> documentPath,
            @NonNull final DocumentListenOptions options,
            @NonNull Callback successCallback,
            @NonNull Callback errorCallback
    ) {
        final DocumentReference documentReference = Utils.getDocumentReference(documentPath);
        // Read on the constructing thread and captured for the background task, where
        // addSnapshotListener ties the registration to this activity.
        final GameActivity activity = TPNEnvironment.getActivity();
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FirestoreDocumentSnapshotEventListener.this) {
                    // If removal has already run, registering here would leave a listener that
                    // nothing could remove, so the registration is skipped.
                    if (! isFinished) {
                        listenerRegistration = documentReference.addSnapshotListener(
                                activity, options, FirestoreDocumentSnapshotEventListener.this);
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(@Nullable DocumentSnapshot documentSnapshot,
                        @Nullable FirebaseFirestoreException exception) {
        if (isFinished)
            return;

        if (exception != null) {
            errorCallback.invokeWith(exception.getMessage());
        } else {
            Utils.assertIsNonNull(documentSnapshot);
            assert documentSnapshot != null;

            if (documentSnapshot.exists()) {
                SnapshotMetadata metadata = documentSnapshot.getMetadata();
                Map<String, Object> metadataMap = Utils.buildMetadataMap(metadata);

                successCallback.invokeWith(documentSnapshot.getData(), metadataMap);
            } else {
                // A document that does not exist is reported as two nil values rather than as an
                // error.
                successCallback.invokeWith(null, null);
            }
        }
    }

    @Override
    public void removeEventListener() {
        synchronized (this) {
            isFinished = true;

            // The registration is null when the background task has not run yet; that task will
            // then find isFinished set and will not register.
            if (listenerRegistration != null) {
                listenerRegistration.remove();
            }
        }
    }
}
