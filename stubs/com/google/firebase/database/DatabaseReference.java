// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database, not served
// here): a path in the in-memory tree; writes apply at once and complete their Task at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static final int[] lastRandomChars = new int[12];
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        // Any path string is taken here, with only the slashes at its ends trimmed, while the real
        // SDK throws a DatabaseException for a path holding '.', '#', '$', '[' or ']'.
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child with a new key: 8 characters of time, then 12 that grow within one millisecond. */
    public DatabaseReference push() {
        return child(pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, ValueMapper.toTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    private static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now <= lastPushTime;
        if (sameTime) {
            now = lastPushTime;
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (sameTime) {
            int i = 11;
            while (lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            lastRandomChars[i]++;
        } else {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }
}
