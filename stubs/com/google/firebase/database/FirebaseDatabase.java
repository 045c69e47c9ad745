// Stand-in for Firebase Realtime Database (firebase-database, not served here): one in-memory tree
// for the whole process plays the server's part. Listeners are called on the main Looper, as the
// real SDK calls them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree: a TreeMap per inner node, String, Long, Double or Boolean at the leaves. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A copy of the value at path, or null when nothing is there. */
    synchronized Object read(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    /** Replaces the value at path (null removes it) and tells the listeners whose data it touches. */
    void write(String path, Object value) {
        List<Registration> touched = new ArrayList<>();
        synchronized (this) {
            root = put(root, segments(path), 0, value);
            for (Registration registration : registrations) {
                String other = registration.query.path;
                if (other.isEmpty() || path.isEmpty() || other.equals(path)
                        || other.startsWith(path + "/") || path.startsWith(other + "/")) {
                    touched.add(registration);
                }
            }
        }
        for (Registration registration : touched) {
            post(registration);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(segments[i]), segments, i + 1, value);
        if (child == null) {
            map.remove(segments[i]);
        } else {
            map.put(segments[i], child);
        }
        // An empty node does not exist, as on the server.
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        synchronized (this) {
            registrations.add(registration);
        }
        post(registration);
    }

    /** Drops the listener's registrations on the query's path; it is called no more. */
    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registrations.remove(i);
            }
        }
    }

    private void post(final Registration registration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(registration);
            }
        });
    }

    /** Calls the listener with the query's data, unless it already has this very data. */
    private void deliver(Registration registration) {
        Object value;
        synchronized (this) {
            if (!registrations.contains(registration)) {
                return;
            }
            value = registration.query.evaluate();
            if (registration.delivered && Objects.equals(value, registration.last)) {
                return;
            }
            registration.delivered = true;
            registration.last = value;
            if (registration.once) {
                registrations.remove(registration);
            }
        }
        registration.listener.onDataChange(new DataSnapshot(registration.query.getRef(), value));
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean delivered;
        Object last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
