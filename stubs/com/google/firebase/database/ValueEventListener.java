/* Stand-in for the Firebase Realtime Database SDK and its server: a tree of values in memory. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
