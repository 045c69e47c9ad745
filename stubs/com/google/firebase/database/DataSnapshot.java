// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database, not served here):
// a copy of the data at a path of the in-memory tree when a listener is called.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A Map for a node, or the String, Long, Double or Boolean at a leaf; null when absent. */
    public Object getValue() {
        return value;
    }

    /** Builds the class back from the stored map (no-arg constructor, public setters or fields). */
    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.fromTree(value, valueType);
    }
}
