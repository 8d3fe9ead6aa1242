/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the tree.
 */
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // The path is joined unchecked, where Firebase rejects invalid keys.
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Writes the value (mapped with Gson) at this path; null removes it. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    /** Tells the listener of the data now and after every change under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        database.post(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
