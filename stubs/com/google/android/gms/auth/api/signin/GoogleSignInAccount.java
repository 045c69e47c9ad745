// Stand-in for play-services-auth's GoogleSignInAccount (not served here): the signed-in Google
// account, known here by its ID token (which carries the account's claims, see FirebaseUser).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
