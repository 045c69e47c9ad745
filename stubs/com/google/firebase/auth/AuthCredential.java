// Stand-in for Firebase Authentication's AuthCredential (firebase-auth, not served here): the
// provider and the ID token handed to signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }
}
