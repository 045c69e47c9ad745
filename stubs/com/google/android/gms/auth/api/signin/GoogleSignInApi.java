// Stand-in for play-services-auth's GoogleSignInApi (not served here). No sign-in activity is on
// this machine: whoever answers the sign-in intent puts the account's ID token in the result
// Intent's extra EXTRA_ID_TOKEN ("idToken"); a result with an ID token is a success.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** In the sign-in intent: the server client id the ID token is for. */
    String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    /** In the result Intent: the signed-in account's ID token. */
    String EXTRA_ID_TOKEN = "idToken";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
