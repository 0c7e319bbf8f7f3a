/*
 * Exposes Firestore document watching and fetching to Lua as a module table of four functions.
 * Each takes a single options table, or a handle string for the remove and abort calls. Live
 * watches and pending fetches are kept in two separate maps, each keyed by a random UUID string
 * that is returned to Lua. A fetch entry leaves its map either when abortFetchDocument cancels it
 * or when its task completes, so a fetch handle is only meaningful while the fetch is pending.
 */
package plugin.firebase_firestore;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.love2d.android.LuaCallback;

public class LuaLoader implements JavaFunction {

    private Map<String, FirestoreDocumentSnapshotEventListener> documentSnapshotListeners =
            new HashMap<>();

    private Map<String, CancellableOnCompleteListener<DocumentSnapshot>> documentFetchListeners =
            new HashMap<>();

    @Override
    public int invoke(LuaState L) {
        return L.pushModuleTable(
                new ModuleFunction("addDocumentWatch", new JavaFunction() {
                    @Override
                    public int invoke(@NonNull LuaState L) {
                        return addDocumentWatch(L);
                    }
                }),
                new ModuleFunction("removeDocumentWatch", new JavaFunction() {
                    @Override
                    public int invoke(@NonNull LuaState L) {
                        return removeDocumentWatch(L);
                    }
                }),
                new ModuleFunction("fetchDocument", new JavaFunction() {
                    @Override
                    public int invoke(@NonNull LuaState L) {
                        return fetchDocument(L);
                    }
                }),
                new ModuleFunction("abortFetchDocument", new JavaFunction() {
                    @Override
                    public int invoke(@NonNull LuaState L) {
                        return abortFetchDocument(L);
                    }
                })
        );
    }

    private int addDocumentWatch(@NonNull LuaState L) {
        // Only the options table at index 1 is kept; extra arguments are dropped and a missing one
        // becomes nil.
        L.setTop(1);

        L.getField(1, "documentPath");
        List<String> documentPath = L.checkArray(-1, String.class);
        L.getField(1, "onSuccess");
        LuaCallback successCallback = LuaCallback.fromLua(L, -1);
        L.getField(1, "onError");
        LuaCallback errorCallback = LuaCallback.fromLua(L, -1);
        L.getField(1, "notifyMetadataChanges");
        // notifyMetadataChanges defaults to false when the field is absent.
        boolean notifyMetadataChanges = L.checkBoolean(-1, false);
        // The four values pushed by getField are popped together, after all of them have been read
        // into Java.
        L.pop(4);

        FirestoreDocumentSnapshotEventListener listener = TPNFirebaseFirestore.addDocumentWatch(
                documentPath, successCallback, errorCallback, notifyMetadataChanges);

        String uuid = UUID.randomUUID().toString();
        documentSnapshotListeners.put(uuid, listener);

        L.pushString(uuid);
        return 1;
    }

    private int removeDocumentWatch(@NonNull LuaState L) {
        L.setTop(1);

        String uuid = L.checkString(1);

        // Removing the entry drops the handle, so Lua can no longer reach this watch.
        FirestoreDocumentSnapshotEventListener listener =
                documentSnapshotListeners.remove(uuid);

        TPNFirebaseFirestore.removeDocumentWatch(listener);
        return 0;
    }

    private int fetchDocument(@NonNull LuaState L) {
        L.setTop(1);

        L.getField(1, "documentPath");
        List<String> documentPath = L.checkArray(-1, String.class);
        L.pop(1);
        L.getField(1, "onSuccess");
        final LuaCallback successCallback = LuaCallback.fromLua(L, -1);
        L.pop(1);
        L.getField(1, "onError");
        LuaCallback errorCallback = LuaCallback.fromLua(L, -1);
        L.pop(1);

        final CancellableOnCompleteListener<DocumentSnapshot> listener =
                TPNFirebaseFirestore.fetchDocument(documentPath, successCallback, errorCallback);

        final String uuid = UUID.randomUUID().toString();
        documentFetchListeners.put(uuid, listener);
        // This second completion hook on the same task clears the map entry when the fetch
        // finishes, whether it succeeded or failed, so finished handles do not pile up.
        listener.addOnCompleteListenerToTask(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                documentFetchListeners.remove(uuid);
            }
        });

        L.pushString(uuid);
        return 1;
    }

    private int abortFetchDocument(LuaState L) {
        L.setTop(1);

        String uuid = L.checkString(1);

        // An unknown handle, or one whose fetch has already completed, does nothing.
        if (documentFetchListeners.containsKey(uuid)) {
            CancellableOnCompleteListener<DocumentSnapshot> listener =
                    documentFetchListeners.remove(uuid);
            // The success-path listener checks isCancelled under its own lock before invoking
            // either callback.
            listener.cancel();
        }

        return 0;
    }
}
