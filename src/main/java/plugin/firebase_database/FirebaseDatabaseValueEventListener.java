/*
 * Delivers each snapshot of one database location to a callback as a pair: true with the current
 * value on a data change, or false with the error message on cancellation. It attaches itself in
 * the constructor and detaches through removeEventListener.
 */
package plugin.firebase_database;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.love2d.android.Callback;

import plugin.firebase_common.RemovableEventListener;

class FirebaseDatabaseValueEventListener implements ValueEventListener, RemovableEventListener {
    private DatabaseReference reference;
    private Callback callback;

    FirebaseDatabaseValueEventListener(DatabaseReference reference, Callback callback) {
        this.reference = reference;
        this.callback = callback;

        reference.addValueEventListener(this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // getValue gives null when nothing is stored at the location, so the callback then
        // receives true with no value.
        callback.invokeWith(true, dataSnapshot.getValue());
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        callback.invokeWith(false, databaseError.getMessage());
    }

    @Override
    public void removeEventListener() {
        reference.removeEventListener(this);
    }
}
