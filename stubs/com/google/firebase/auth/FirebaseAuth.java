// Stand-in for Firebase Authentication (firebase-auth, not served here): an in-process auth. No one
// is signed in until signInWithCredential completes; it signs in the user its credential names
// (see FirebaseUser) and completes its Task on the main Looper, as the real SDK does.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (credential.idToken == null || credential.idToken.isEmpty()) {
                    source.setException(new Exception("The supplied auth credential is malformed or has expired."));
                    return;
                }
                currentUser = FirebaseUser.fromIdToken(credential.getProvider(), credential.idToken);
                source.setResult(new AuthResult() {
                });
            }
        });
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }
}
