// Stand-in for Firebase Realtime Database's Query (firebase-database, not served here): a view of
// one path of the in-memory tree, optionally ordered by a child and filtered by equalTo.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    private static final Object ANY = new Object();

    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final Object equalTo;

    Query(FirebaseDatabase database, String path, String orderByChild, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    Query(FirebaseDatabase database, String path) {
        this(database, path, null, ANY);
    }

    /**
     * Calling this on a query that already has an order replaces that order here, while the real
     * SDK throws instead.
     */
    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** The data this query sees now: the children ordered by the child value, kept if equal. */
    Object evaluate() {
        Object value = database.read(path);
        // With no orderByChild, equalTo is ignored here and all children come back, while the real
        // SDK then filters by priority.
        if (orderByChild == null || !(value instanceof Map)) {
            return value;
        }
        final Map<?, ?> children = (Map<?, ?>) value;
        List<String> keys = new ArrayList<>();
        for (Object key : children.keySet()) {
            if (equalTo == ANY || same(childValue(children.get(key)), equalTo)) {
                keys.add((String) key);
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = compareValues(childValue(children.get(a)), childValue(children.get(b)));
                // Ties fall back to plain string order of the keys, whereas the real SDK puts keys
                // that parse as integers first, in numeric order.
                return c != 0 ? c : a.compareTo(b);
            }
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : keys) {
            result.put(key, children.get(key));
        }
        return result.isEmpty() ? null : result;
    }

    private Object childValue(Object child) {
        for (String segment : FirebaseDatabase.segments(orderByChild)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
        }
        return child;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    /** The server's order: missing, false, true, numbers, strings, then nodes. */
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) {
            return c;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
