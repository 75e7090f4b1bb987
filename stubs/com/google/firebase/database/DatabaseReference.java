// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** Stores the value at this path, making the parents it needs; null removes it. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> parent = database.root;
        for (int i = 0; i < path.length - 1; i++) {
            Object node = parent.get(path[i]);
            if (!(node instanceof Map)) {
                if (value == null) {
                    return;
                }
                node = new TreeMap<String, Object>();
                parent.put(path[i], node);
            }
            parent = (Map<String, Object>) node;
        }
        if (value == null) {
            parent.remove(path[path.length - 1]);
        } else {
            parent.put(path[path.length - 1], value);
        }
    }

    /** Answers once, on the main thread, after this call returns, with the data stored then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot = new DataSnapshot(null, database.root);
                for (String key : path) {
                    snapshot = snapshot.child(key);
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Everything is in memory, so the data is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(database, this);
    }
}
