/*
 * Backs up local notes to Firebase Realtime Database after signing in with Google through Firebase
 * Auth. The screen also carries a Facebook login button. Tapping the Google button shows a
 * progress dialog and starts the sign-in intent with request code 7. onActivityResult turns the
 * returned ID token into a Firebase credential and passes the sign-in outcome to
 * SignInCompleteListener, or closes the dialog on failure. syncNotes pushes each local note under
 * users/<uid>, deletes the local copy once the write succeeds, then reads that node once. It
 * counts the children, stores the sync time and count in preferences, and refreshes the calendar
 * views. Results with other request codes go to the Facebook callback manager.
 */
package com.valmetro.calendarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.calendar.auth.SignInCompleteListener;
import app.calendar.grid.CalendarPagerAdapter;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Login_main extends AppCompatActivity {
    /**
     * Created only when the Google button is tapped, so it may be null in the other paths; every
     * use checks it first.
     */
    public ProgressDialog progressDialog;
    public CallbackManager callbackManager;
    public GoogleApiClient googleApiClient;
    /**
     * Both are assigned FirebaseAuth.getInstance(), which returns the default app's single
     * instance, so they refer to the same object.
     */
    public FirebaseAuth googleAuth,firebaseAuth;
    public Toolbar toolbar;
    /**
     * Read in onCreate and read again at the start of syncNotes, because sign-in may complete in
     * between.
     */
    public FirebaseUser currentUser;
    public NoteDatabaseHelper noteDatabase;
    public DatabaseReference database;
    public String userId;
    public String pendingMessage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView, so the SDK is set up before the layout holding the Facebook
        // LoginButton is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        SignInButton btnGoogle = (SignInButton)findViewById(R.id.btnGoogle);
       firebaseAuth = FirebaseAuth.getInstance();
        callbackManager = CallbackManager.Factory.create();
        // Null when nobody is signed in yet.
        currentUser = firebaseAuth.getCurrentUser();
        noteDatabase = new NoteDatabaseHelper(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView)findViewById(R.id.currentMonth);
        tv.setText(getString(R.string.backup));
        tv.setTextSize(22f);
        Typeface type = Typeface.createFromAsset(getAssets(),"kokila.ttf");
        tv.setTypeface(type, Typeface.BOLD);
        LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        // Sign-in options based on the defaults, with the web client id as server client id.
        String webClientId = getString(R.string.default_web_client_id);
        // requestIdToken asks for an ID token, which is needed later to build the sign-in
        // credential.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId).requestEmail().build();
        googleAuth = FirebaseAuth.getInstance();
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {

            }
        };
        // Auto-manage connects and disconnects the client with this activity's lifecycle;
        // connection failures go to the empty listener, so they show nothing.
        apiClientBuilder.enableAutoManage(this, connectionFailedListener);
        apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
        this.googleApiClient = apiClientBuilder.build();

        btnGoogle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog = new ProgressDialog(Login_main.this);
                progressDialog.setMessage("Please wait...");
                // The user can cancel the dialog with back, which hides it without stopping the
                // sign-in flow.
                progressDialog.setCancelable(true);
                progressDialog.show();
                // The intent uses the options built above, so the returned account carries an ID
                // token and an email.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // The progress dialog shown here is dismissed only when the notes listener fires
                // in syncNotes, or when sign-in fails.
                startActivityForResult(signInIntent, 7);
            }
        });
        // The tracker is started without keeping a reference. It refreshes MainActivity's static
        // pagerAdapter when the Facebook token becomes null, so it needs that field to be set.
        new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                if (newAccessToken == null) MainActivity.pagerAdapter.notifyDataSetChanged();
            }
        }.startTracking();
        // Only the email permission is requested from Facebook.
        loginButton.setReadPermissions("email");
        // Register the login callback with the Facebook callback manager.
        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
            // All three Facebook outcomes are ignored, so a Facebook login starts no sync and
            // shows no message here.
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        };
        // The Facebook login result comes back to the else branch of onActivityResult.
        loginButton.registerCallback(callbackManager, facebookCallback);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7 matches the request code used when the Google sign-in intent was started.
        if (requestCode == 7) {
            // A result with neither extra is treated as no result, a failed sign-in.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // The result is null when the returned data cannot be read, and it falls through to
            // the failure branch.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount googleSignInAccount = result.getSignInAccount();
                // The token is present because requestIdToken was set with the web client id in
                // onCreate.
                String idToken = googleSignInAccount.getIdToken();
                // Only the ID token is passed; the access token argument is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(idToken,null);
               // Passing the activity scopes the listener, so it is removed when this activity
               // stops.
               firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new SignInCompleteListener(this));
            } else if (progressDialog != null) {
                // Cancelled or failed: no sync follows to close the dialog.
                progressDialog.dismiss();
                Toast.makeText(this, "Authentication failed.", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Hand the result to the Facebook callback registered for this request code.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads each local note under users/<uid> and deletes it once stored, then records the sync
     * time and document count once the server answers.
     */
    public void syncNotes() {

        // Re-read so that a user who signed in after onCreate is picked up.
        currentUser = firebaseAuth.getCurrentUser();
        // If the cursor is empty the loop is skipped, but the cursor is still closed and the
        // server read below still runs.
        Cursor cur = noteDatabase.getAllNotes();
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                // Without a signed-in user the rows are skipped but the local notes are still
                // kept.
                if(currentUser != null){
                    userId = currentUser.getUid();
                    database = FirebaseDatabase.getInstance().getReference();
                    CalendarEvent note = new CalendarEvent(cur.getString(cur.getColumnIndex("note_title"))
                            , cur.getString(cur.getColumnIndex("note_detail"))
                            , cur.getString(cur.getColumnIndex("n_date")), cur.getString(cur.getColumnIndex("n_month"))
                            , cur.getInt(cur.getColumnIndex("n_year")), cur.getString(cur.getColumnIndex("to_date"))
                            , cur.getString(cur.getColumnIndex("to_month")), cur.getInt(cur.getColumnIndex("to_year"))
                            , cur.getString(cur.getColumnIndex("reminder")), cur.getInt(cur.getColumnIndex("note_hour"))
                            , cur.getInt(cur.getColumnIndex("note_min")), cur.getInt(cur.getColumnIndex("color")));
                    // Copied into a final local so the asynchronous success callback can delete
                    // the right row after the cursor has moved on.
                    final String noteId = cur.getString(cur.getColumnIndex("n_id"));

                    // Each note is added as a new document, so running sync again uploads the same
                    // note twice unless the local copy was cleared.
                    // The local note is deleted once the server has it.
                    database.child("users").child(userId).push().setValue(note).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            try {
                                // A failed delete is swallowed, so that note stays local and would
                                // be pushed again on the next sync.
                                noteDatabase.deleteNote(noteId);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                cur.moveToNext();
            }
        }
        // The push callbacks may run after this close; they use only the captured noteId, not the
        // cursor.
        cur.close();

        if(currentUser != null){
            userId = currentUser.getUid();
            database = FirebaseDatabase.getInstance().getReference();

            // This reads the same node the notes were pushed under above.
            Query userNotes = database.child("users").child(userId);
            ValueEventListener notesListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot documentSnapshot) {
                            // Counts every child under the user's node, not just the notes pushed
                            // in this run; a node holding four children stores "4".
                            int count=0;
                            Iterable<DataSnapshot> documents = documentSnapshot.getChildren();
                            for (Object document : documents) {
                                count++;
                            }
                            Calendar cal = Calendar.getInstance();
                            // A 12-hour clock with an AM/PM marker, day first; the result is
                            // stored as text.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                            String currentDateTimeString = sdf.format(cal.getTime());
                            AppPreferences.putPreferenceString("lastsync", "" + currentDateTimeString, getApplicationContext());
                            AppPreferences.putPreferenceString("lastsyncnote", ""+count, getApplicationContext());
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(Login_main.this, "Note Sync successfully..", Toast.LENGTH_SHORT).show();
                            // Both adapters are reached through static fields so the month grid
                            // and main pager redraw with the synced state.
                            CalendarPagerAdapter.monthAdapter.notifyDataSetChanged();
                            MainActivity.pagerAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On cancellation no preferences are written; only the dialog is
                            // closed and a failure message is shown.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(Login_main.this, "Note Sync failed..", Toast.LENGTH_SHORT).show();
                        }

                    };
            // A single-value listener fires once and is then removed, so later changes under the
            // node do not re-run this handler.
            userNotes.addListenerForSingleValueEvent(notesListener);
        }
    }
}
