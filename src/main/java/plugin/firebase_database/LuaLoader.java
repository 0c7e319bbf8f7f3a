/*
 * Exposes the Realtime Database to Lua as a module table of five functions. A path arrives as a
 * Lua array of segment strings, which getPathFromLua reads and getReference chains into a
 * reference starting from the database root. A watch creates a value or child listener and stores
 * it in eventListeners under a random UUID string that is returned to Lua; removeWatch takes that
 * string back to detach it. Writes return nothing at once and report completion later through a
 * callback; a push also reports its generated key.
 */
package plugin.firebase_database;

import android.support.annotation.NonNull;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.love2d.android.LuaCallback;

import plugin.firebase_common.RemovableEventListener;

public class LuaLoader implements JavaFunction {
    private FirebaseDatabase database;
    /**
     * Maps each handle string given to Lua to its live listener; an entry leaves the map only
     * through removeWatch.
     */
    private HashMap<String, RemovableEventListener> eventListeners = new HashMap<>();

    @Override
    public int invoke(LuaState L) {
        database = FirebaseDatabase.getInstance();
        return L.pushModuleTable(
                new ModuleFunction("addValueWatch", new JavaFunction() {
                        @Override
                        public int invoke(LuaState L) {
                            return addValueWatch(L);
                        }
                }),
                new ModuleFunction("addChildWatch", new JavaFunction() {
                        @Override
                        public int invoke(LuaState L) {
                            return addChildWatch(L);
                        }
                }),
                new ModuleFunction("removeWatch", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return removeWatch(L);
                    }
                }),
                new ModuleFunction("writeValue", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return writeValue(L);
                    }
                }),
                new ModuleFunction("pushAndWriteValue", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return pushAndWriteValue(L);
                    }
                })
        );
    }

    private List<String> getPathFromLua(LuaState L, int idx) {
        int numPaths = L.tableSize(idx);
        // A relative index such as -1 would point somewhere else once rawGet pushes values, so it
        // is turned into an absolute index first.
        final int normalizedIndex = L.normalizeIndex(idx);

        ArrayList<String> paths = new ArrayList<>();

        for (int i = 1; i <= numPaths; i++) {
            L.rawGet(normalizedIndex, i);
            // Elements are read in order from 1 to numPaths, so {"users", "42"} gives ["users",
            // "42"]; the pop keeps the stack at the same height for the next element.
            paths.add(L.checkString(-1));
            L.pop(1);
        }

        return paths;
    }

    private DatabaseReference getReference(List<String> paths) {
        // With an empty path list the loop does nothing and the root reference is returned.
        DatabaseReference reference = this.database.getReference();

        for (String path : paths) {
            reference = reference.child(path);
        }

        return reference;
    }

    @NonNull
    private RemovableEventListener createEventListener(LuaState L, boolean isChild) {
        // Setting the top to 2 drops extra arguments and pads missing ones with nil, so the path
        // table is at index 1 and the callback at index 2.
        L.setTop(2);

        DatabaseReference reference = this.getReference(this.getPathFromLua(L, 1));
        LuaCallback callback = LuaCallback.fromLua(L, 2);

        return isChild
                ? new FirebaseDatabaseChildEventListener(reference, callback)
                : new FirebaseDatabaseValueEventListener(reference, callback);
    }

    private int saveEventListener(LuaState L, RemovableEventListener listener) {
        String uuid = UUID.randomUUID().toString();
        this.eventListeners.put(uuid, listener);

        L.pushString(uuid);

        return 1;
    }

    private int addValueWatch(LuaState L) {
        return saveEventListener(L, this.createEventListener(L, false));
    }

    private int addChildWatch(LuaState L) {
        return saveEventListener(L, this.createEventListener(L, true));
    }

    private int removeWatch(LuaState L) {
        String uuid = L.checkString(1);
        // The handle is taken out of the map as its listener is detached, so it no longer refers
        // to anything after this call.
        this.eventListeners.remove(uuid).removeEventListener();

        return 0;
    }

    private int writeValue(LuaState L) {
        // Fixes the arguments at path table, value and callback.
        L.setTop(3);

        List<String> paths = this.getPathFromLua(L, 1);
        Object value = L.checkJavaObject(2, Object.class);
        final LuaCallback callback = LuaCallback.fromLua(L, 3);

        this.getReference(paths).setValue(value, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // On success errorMessage stays null, so the callback receives a single nil; on
                // failure it receives the message.
                String errorMessage = null;

                if (databaseError != null) {
                    errorMessage = databaseError.getMessage();
                }

                callback.invokeWith(errorMessage);
            }
        });

        return 0;
    }

    private int pushAndWriteValue(LuaState L) {
        L.setTop(3);

        List<String> paths = this.getPathFromLua(L, 1);
        Object value = L.checkJavaObject(2, Object.class);
        final LuaCallback callback = LuaCallback.fromLua(L, 3);

        // push() creates a child with a generated unique key below the path; the key is read from
        // this reference when the write completes and passed to the callback together with any
        // error message.
        final DatabaseReference reference = this.getReference(paths).push();
        reference.setValue(value, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                String errorMessage = null;

                if (databaseError != null) {
                    errorMessage = databaseError.getMessage();
                }

                callback.invokeWith(reference.getKey(), errorMessage);
            }
        });

        return 0;
    }
}
