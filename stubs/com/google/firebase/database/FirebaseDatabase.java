// Stand-in for Firebase Realtime Database, which no registry here serves: one in-memory database
// shared by the whole process. It contacts no server.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    // Children in key order; a leaf holds the value that was set.
    final TreeMap<String, Object> root = new TreeMap<>();
    final List<Runnable> onDisconnectOperations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path.split("/"));
    }

    /** Drops the connection: the server then runs the OnDisconnect operations. */
    public void goOffline() {
        for (Runnable operation : onDisconnectOperations) {
            operation.run();
        }
        onDisconnectOperations.clear();
    }
}
