/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the data at a path.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String path;
    private final JsonElement value;
    private final Gson gson;

    DataSnapshot(String path, JsonElement value, Gson gson) {
        this.path = path;
        this.value = value;
        this.gson = gson;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            // Children come in the order their keys were first written, not sorted by key as the
            // real client hands them out.
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(path + "/" + entry.getKey(), entry.getValue(), gson));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : gson.fromJson(value, valueType);
    }
}
