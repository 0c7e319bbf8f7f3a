/*
 * Forwards every child-level event on one database location to a single callback, with an event
 * name string first so one function can tell additions, changes, removals, moves and cancellation
 * apart. The listener attaches itself when constructed and stays attached until
 * removeEventListener detaches it from the same reference.
 */
package plugin.firebase_database;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import org.love2d.android.Callback;

import plugin.firebase_common.RemovableEventListener;

class FirebaseDatabaseChildEventListener implements ChildEventListener, RemovableEventListener {
    private DatabaseReference reference;
    private Callback callback;

    FirebaseDatabaseChildEventListener(DatabaseReference reference, Callback callback) {
        this.reference = reference;
        this.callback = callback;

        // Both fields are assigned before this call, so events that arrive right after
        // registration find them set.
        reference.addChildEventListener(this);
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
        callback.invokeWith("added", dataSnapshot.getKey(), dataSnapshot.getValue(), previousChildName);
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
        callback.invokeWith("changed", dataSnapshot.getKey(), dataSnapshot.getValue(), previousChildName);
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        // A removal carries no previous-child name, so the callback gets three arguments here
        // instead of four.
        callback.invokeWith("removed", dataSnapshot.getKey(), dataSnapshot.getValue());
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        callback.invokeWith("moved", dataSnapshot.getKey(), dataSnapshot.getValue(), previousChildName);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Cancellation passes only the error message, with no key or value.
        callback.invokeWith("cancelled", databaseError.getMessage());
    }

    @Override
    public void removeEventListener() {
        reference.removeEventListener(this);
    }
}
