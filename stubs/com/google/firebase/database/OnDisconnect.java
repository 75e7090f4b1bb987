// Stand-in for Firebase Realtime Database's OnDisconnect: operations that run when the connection
// drops (FirebaseDatabase.goOffline), which within one process it does not by itself.
package com.google.firebase.database;

public class OnDisconnect {
    private final FirebaseDatabase database;
    private final DatabaseReference reference;

    OnDisconnect(FirebaseDatabase database, DatabaseReference reference) {
        this.database = database;
        this.reference = reference;
    }

    public void removeValue() {
        database.onDisconnectOperations.add(new Runnable() {
            @Override
            public void run() {
                reference.setValue(null);
            }
        });
    }
}
