package com.valmetro.calendarapp.activity;

import android.accounts.Account;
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

import c.b.c.q;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.valmetro.lanvomex.calendar.R;

import d.b.g_2;
import d.b.k_2;
import d.b.m_2;
import d.b.n0.a0;
import d.b.o0.t;
import d.b.o0.v;
import d.c.b.c.f.l.j.i_2;
import d.c.d.p.o;
import d.c.d.s.b_2$a;
import d.c.d.s.f_2;
import d.c.d.s.h_2;
import d.c.d.s.s.r0;
import app.lanvomex.calendar.auth.SignInCompleteListener;
import app.calendar.grid.CalendarPagerAdapter;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

/**
 * Sign-in screen for Google or Facebook accounts; once signed in, local notes can be uploaded to
 * the user's cloud store.
 */
public class Login_main extends q {
    public ProgressDialog progressDialog;
    public g_2 callbackManager;
    public GoogleApiClient googleApiClient;
    public FirebaseAuth googleAuth,firebaseAuth;
    public Toolbar toolbar;
    public o currentUser;
    public NoteDatabaseHelper noteDatabase;
    public f_2 database;
    public String userId;
    public String pendingMessage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialized before super.onCreate so that its views in the layout
        // can be inflated.
        d.b.q.i(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        SignInButton btnGoogle = (SignInButton)findViewById(R.id.btnGoogle);
       firebaseAuth = FirebaseAuth.getInstance();
        callbackManager = new d.b.n0.d_2();
        // Holds the user already signed in, if any, when the screen opens.
        currentUser = firebaseAuth.f;
        noteDatabase = new NoteDatabaseHelper(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        U(toolbar);
        O().m(true);
        O().n(false);
        TextView tv = (TextView)findViewById(R.id.currentMonth);
        tv.setText(getString(R.string.backup));
        tv.setTextSize(22f);
        Typeface type = Typeface.createFromAsset(getAssets(),"kokila.ttf");
        tv.setTypeface(type,1);
        LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        // Sign-in options based on the defaults, with the web client id as server client id.
        GoogleSignInOptions defaultSignIn = GoogleSignInOptions.p;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultSignIn, "null reference");
        HashSet scopes = new HashSet<>(defaultSignIn.x);
        boolean serverAuthCodeRequested = defaultSignIn.A;
        boolean forceCodeForRefreshToken = defaultSignIn.B;
        String serverClientId = defaultSignIn.C;
        Account account = defaultSignIn.y;
        String hostedDomain = defaultSignIn.D;
        Map extensions = GoogleSignInOptions.P(defaultSignIn.E);
        String logSessionId = defaultSignIn.F;
        String webClientId = getString(R.string.default_web_client_id);
        d.c.b.c.d.a.g(webClientId);
        // Rejects a default server client id that differs from the web client id, because only one
        // can be used.
        d.c.b.c.d.a.b(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");
        scopes.add(GoogleSignInOptions.r);
        // When the broader scope is present, the narrower one it covers is dropped so the scope
        // set has no redundant entry.
        if (scopes.contains(GoogleSignInOptions.u)) {
            Scope redundantScope = GoogleSignInOptions.t;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        // When there is no preset account or the scope set is not empty, one more default scope is
        // added.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.s);
        }
        // The true argument asks for an ID token, which is needed later to build the sign-in
        // credential.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                serverAuthCodeRequested, forceCodeForRefreshToken, webClientId, hostedDomain, extensions, logSessionId);
        googleAuth = FirebaseAuth.getInstance();
        GoogleApiClient.a apiClientBuilder = new GoogleApiClient.a(this);
        GoogleApiClient.c_2 connectionFailedListener = new GoogleApiClient.c_2() {
            @Override
            public void f0(d.c.b.c.f.b_2 connectionResult) {

            }
        };
        i_2 lifecycleActivity = new i_2(this);
        // The client id is set to 0 below, which meets this non-negative check.
        d.c.b.c.d.a.b(true, "clientId must be non-negative");
        apiClientBuilder.i = 0;
        apiClientBuilder.j = connectionFailedListener;
        apiClientBuilder.h = lifecycleActivity;
        apiClientBuilder.b(d.c.b.c.c.a.a.e, googleSignInOptions);
        this.googleApiClient = apiClientBuilder.c();

        btnGoogle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog = new ProgressDialog(Login_main.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(true);
                progressDialog.show();
                // Request code 7 ties this sign-in intent to the Google branch of
                // onActivityResult.
                Intent signInIntent = d.c.b.c.c.a.d.c.g_2.a(googleApiClient.i(), googleApiClient.h(d.c.b.c.c.a.a.b).V);
                // The progress dialog shown here is dismissed only when the notes listener fires
                // in syncNotes.
                startActivityForResult(signInIntent, 7);
            }
        });
        // When the Facebook access token is cleared (logout), the calendar pager is refreshed.
        new d.b.f_2() {
            @Override
            public void a(d.b.a oldAccessToken, d.b.a newAccessToken) {
                if (newAccessToken == null) MainActivity.pagerAdapter.g();
            }
        }.b();
        loginButton.setReadPermissions("email");
        // Register the login callback with the Facebook callback manager.
        k_2<v> facebookCallback = new k_2<v>() {};
        t loginManager = loginButton.getLoginManager();
        if (!(callbackManager instanceof d.b.n0.d_2)) {
            throw new m_2("Unexpected CallbackManager, please use the provided Factory.");
        }
        d.b.n0.d_2 callbackManagerImpl = (d.b.n0.d_2) callbackManager;
        // The Facebook login result is registered under this request code, which the else branch
        // of onActivityResult looks up.
        int loginRequestCode = c.h.b.g_2.h(1);
        d.b.o0.r loginCallback = new d.b.o0.r(loginManager, facebookCallback);
        a0.c(loginCallback, "callback");
        callbackManagerImpl.b.put(loginRequestCode, loginCallback);
    }


    @Override
    public boolean T() {
        finish();
        return true;
    }

    /**
     * Code 7 carries a Google sign-in result; every other code is passed to the Facebook
     * callbacks.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {
            d.c.b.c.c.a.d.b_2 result;
            // A result with neither extra is treated as no result, and nothing happens.
            if (data != null && (data.hasExtra("googleSignInStatus") || data.hasExtra("googleSignInAccount"))) {
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                Status signInStatus = (Status) data.getParcelableExtra("googleSignInStatus");
                // A returned account counts as success even without a status extra; otherwise the
                // returned status is used.
                Status status = signInAccount != null ? Status.p : signInStatus;
                result = new d.c.b.c.c.a.d.b_2(signInAccount, status);
            } else {
                result = null;
            }
            // Firebase sign-in starts only after a successful Google result, using the account's
            // ID token as the credential.
            if (result != null && result.p.I()) {
                d.c.b.c.c.a.d.b_2 googleSignInAccount = result;
                String idToken = googleSignInAccount.q.r;
                d.c.d.p.r credential = new d.c.d.p.r(idToken,null);
               firebaseAuth.c(credential).b(this, new SignInCompleteListener(this));
            }
        }else{
            // Hand the result to the Facebook callback registered for this request code.
            d.b.n0.d_2.a callback = ((d.b.n0.d_2) callbackManager).b.get(requestCode);
            if (callback != null) {
                callback.a(resultCode, data);
            } else {
                d.b.n0.d_2.a staticCallback;
                synchronized (d.b.n0.d_2.class) {
                    staticCallback = d.b.n0.d_2.a.get(requestCode);
                }
                if (staticCallback != null) {
                    staticCallback.a(resultCode, data);
                }
            }
        }
    }

    /**
     * Uploads each local note under users/<uid>, clears the local notes, then records the sync
     * time and document count once the server answers.
     */
    public void syncNotes() {

        currentUser = firebaseAuth.f;
        Cursor cur = noteDatabase.getAllNotes();
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                // Without a signed-in user the rows are skipped but the local notes are still
                // cleared below.
                if(currentUser != null){
                    userId = currentUser.S();
                    database = h_2.a().b();
                    CalendarEvent note = new CalendarEvent(cur.getString(cur.getColumnIndex("note_title"))
                            , cur.getString(cur.getColumnIndex("note_detail"))
                            , cur.getString(cur.getColumnIndex("n_date")), cur.getString(cur.getColumnIndex("n_month"))
                            , cur.getInt(cur.getColumnIndex("n_year")), cur.getString(cur.getColumnIndex("to_date"))
                            , cur.getString(cur.getColumnIndex("to_month")), cur.getInt(cur.getColumnIndex("to_year"))
                            , cur.getString(cur.getColumnIndex("reminder")), cur.getInt(cur.getColumnIndex("note_hour"))
                            , cur.getInt(cur.getColumnIndex("note_min")), cur.getInt(cur.getColumnIndex("color")));

                    // Each note is added as a new document, so running sync again uploads the same
                    // note twice unless the local copy was cleared.
                    database.h("users").h(userId).j().k(note);
                }
                cur.moveToNext();
            }

            try {
                // Errors while clearing are ignored, so notes that were uploaded but not cleared
                // are sent again next time.
                noteDatabase.clearNotes();
            } catch (Exception e) {
            }

        }

        if(currentUser != null){
            userId = currentUser.S();
            database = h_2.a().b();

            d.c.d.s.l_2 userNotes = database.h("users").h(userId);
            d.c.d.s.o notesListener = new d.c.d.s.o() {
                        @Override
                        public void b(d.c.d.s.b_2 documentSnapshot) {
                            // Counts the documents in the snapshot; this count is stored as the
                            // number of synced notes.
                            int count=0;
                            b_2$a documents = (b_2$a) documentSnapshot.a();
                            for (Object document : documents) {
                                count++;
                            }
                            Calendar cal = Calendar.getInstance();
                            // The stored time uses the pattern day-month-year with a 12-hour clock
                            // and an AM/PM marker.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                            String currentDateTimeString = sdf.format(cal.getTime());
                            AppPreferences.putString("lastsync", "" + currentDateTimeString, getApplicationContext());
                            AppPreferences.putString("lastsyncnote", ""+count, getApplicationContext());
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(Login_main.this, "Note Sync successfully..", Toast.LENGTH_SHORT).show();
                            // Both calendar views are refreshed so the synced notes appear.
                            CalendarPagerAdapter.monthAdapter.notifyDataSetChanged();
                            MainActivity.pagerAdapter.g();
                        }

                        @Override
                        public void a(d.c.d.s.c_2 firebaseFirestoreException) {

                        }

                    };
            userNotes.a(new r0(userNotes.a_4, notesListener, userNotes.d()));
        }
    }
}
