/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves here: one
 * in-process JSON tree with the members the app calls. Values are mapped with Gson, listeners are
 * told of changes on the main thread, and with persistence on the tree is kept in the app's files.
 */
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static final String FILE_NAME = "firebase_database.json";
    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>(); // {path, ValueEventListener}
    private JsonObject root = new JsonObject();
    private File file;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** With persistence on, the tree is read from and written to the app's files. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        // Unlike the real client, which throws once the database is in use, this may be called at
        // any time: it swaps the in-memory tree for the file's contents, or for an empty tree when
        // persistence is off.
        file = enabled ? new File(applicationContext().getFilesDir(), FILE_NAME) : null;
        root = new JsonObject();
        if (file != null && file.exists()) {
            try (Reader reader = new FileReader(file)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                root = new JsonObject();
            }
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized DataSnapshot snapshot(String path) {
        JsonElement node = root;
        for (String part : path.split("/")) {
            if (node == null || !node.isJsonObject()) return new DataSnapshot(path, null, gson);
            node = node.getAsJsonObject().get(part);
        }
        return new DataSnapshot(path, node == null ? null : node.deepCopy(), gson);
    }

    void set(String path, Object value) {
        synchronized (this) {
            String[] parts = path.split("/");
            JsonObject node = root;
            for (int i = 0; i < parts.length - 1; i++) {
                JsonElement next = node.get(parts[i]);
                if (next == null || !next.isJsonObject()) {
                    if (value == null) return;
                    next = new JsonObject();
                    node.add(parts[i], next);
                }
                node = next.getAsJsonObject();
            }
            if (value == null) {
                // Removing a parent's last child leaves an empty object behind here, while in the
                // real database a node with no children no longer exists.
                node.remove(parts[parts.length - 1]);
            } else {
                node.add(parts[parts.length - 1], gson.toJsonTree(value));
            }
            save();
        }
        for (Object[] listener : listenersOf(path)) {
            post((String) listener[0], (ValueEventListener) listener[1]);
        }
    }

    private synchronized List<Object[]> listenersOf(String changedPath) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] listener : listeners) {
            String path = (String) listener[0];
            if (path.equals(changedPath) || changedPath.startsWith(path + "/") || path.startsWith(changedPath + "/")) {
                found.add(listener);
            }
        }
        return found;
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[1] == listener) listeners.remove(i);
        }
    }

    /** Hands the listener the data at the path as it is now, on the main thread. */
    void post(final String path, final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot(path);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private void save() {
        if (file == null) return;
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
