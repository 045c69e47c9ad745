/*
 * Runs Google sign-in end to end under Robolectric: the Login_main button starts the sign-in
 * intent, the test answers it with a crafted ID token, and the main Looper is idled. That lets the
 * Firebase sign-in and the note upload it starts complete. Local notes are seeded through
 * NoteFixture and read back with titlesUnder from the Firebase database under the signed-in user's
 * uid. Other tests cover a cancelled sign-in, logout from Profile_Info through its confirm dialog
 * (with the preferences, navigation and widget broadcast it leaves behind), and a manual sync
 * whose note count must stop changing once the screen is destroyed.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.widget.NewAppWidget;
import com.valmetro.lanvomex.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

/** Google sign-in through Login_main with the note sync it starts, and logout from Profile_Info. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // NoteFixture must be started before any test inserts or counts local notes.
        NoteFixture.start();
    }

    /** An ID token shaped like Google's: its claims name the user. */
    private static String idToken(String sub, String email, String name) {
        // The claims JSON is built by plain concatenation with no escaping, so the arguments must
        // not contain quotes or backslashes.
        String claims = "{\"sub\":\"" + sub + "\",\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        // Three dot-separated segments in the shape of a JWT. Only the middle one, the claims
        // encoded as URL-safe, unwrapped, unpadded Base64, carries data; the first and last are
        // fixed text.
        return "e30." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }

    /** Taps the Google button and answers the sign-in intent as the account picker would. */
    private static Login_main signIn(Intent answer) {
        Login_main login = Robolectric.buildActivity(Login_main.class).setup().get();
        ((ViewGroup) login.findViewById(R.id.btnGoogle)).getChildAt(0).performClick();
        // The started activity must be a sign-in request. receiveResult then hands back the answer
        // intent with RESULT_OK, as the picker would.
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, answer);
        // Runs the callbacks from the Firebase sign-in and the note sync it starts before the
        // caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static List<String> titlesUnder(String uid) {
        final List<String> titles = new ArrayList<>();
        // Reads users/<uid> once. Each child is decoded into a CalendarEvent, and only its title
        // is kept.
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot note : snapshot.getChildren()) {
                    titles.add(note.getValue(CalendarEvent.class).title);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener's callback runs on the main Looper, so idling here fills titles before it
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }

    @Test
    public void signInResultSignsInAndMovesLocalNotesUnderTheUser() {
        // Two local notes with distinct titles. After sign-in, both must sit under the user, the
        // local table must be empty, and "lastsyncnote" must read "2".
        NoteFixture.insert("Exam", "05", "03", 2025);
        NoteFixture.insert("Trip", "10", "04", 2025);

        Login_main login = signIn(new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, idToken("asha-1", "asha@example.com", "Asha")));

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("asha@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        List<String> titles = titlesUnder(uid);
        assertTrue(titles.contains("Exam") && titles.contains("Trip"));
        assertEquals(2, titles.size());
        assertEquals(0, NoteFixture.rows().getCount());
        assertEquals("2", AppPreferences.getPreferenceString("lastsyncnote", app));
        // lastsync must hold a timestamp shaped like dd-MM-yyyy hh:mm followed by AM or PM.
        assertTrue(AppPreferences.getPreferenceString("lastsync", app).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void cancelledSignInSignsNobodyInAndKeepsTheNotes() {
        NoteFixture.insert("Exam", "05", "03", 2025);

        // An answer with no EXTRA_ID_TOKEN plays a cancelled pick: no current user, and the one
        // local note stays.
        signIn(new Intent());

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(1, NoteFixture.rows().getCount());
    }

    @Test
    public void logoutSignsOutAndClearsTheSyncFields() {
        facebookReady();
        // Signs in directly with a credential from a crafted token, bypassing Login_main. The idle
        // lets getCurrentUser return the user before the profile is built.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("ravi-2", "ravi@example.com", "Ravi"), null));
        shadowOf(Looper.getMainLooper()).idle();
        // Seeds the two sync fields that logout must reset.
        AppPreferences.putPreferenceString("lastsync", "01-01-2025 10:00 AM", app);
        AppPreferences.putPreferenceString("lastsyncnote", "3", app);

        Profile_Info profile = Robolectric.buildActivity(Profile_Info.class).setup().get();
        // The profile shows the provider label "Google", the name claim from the token, and the
        // stored note count "3".
        assertEquals("Google", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Ravi", ((TextView) profile.findViewById(R.id.p_name)).getText().toString());
        assertEquals("3", ((TextView) profile.findViewById(R.id.totalnote)).getText().toString());

        profile.findViewById(R.id.btnlogout).performClick();
        // The logout button only opens a confirm dialog; its positive button performs the logout.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Not Sync", AppPreferences.getPreferenceString("lastsync", app));
        assertEquals("Not Sync", AppPreferences.getPreferenceString("lastsyncnote", app));
        Intent main = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getFlags is compared with equals, so MainActivity must be started with exactly NEW_TASK
        // and CLEAR_TASK and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The last broadcast the app sent must be the "update" action aimed explicitly at
        // NewAppWidget.
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("update", update.getAction());
        assertEquals(NewAppWidget.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void profileSyncDropsEachLocalNoteOnceTheServerHasItAndCountsOnce() {
        // The user is signed in before the profile screen is built, so the sync uploads under this
        // uid.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("mira-3", "mira@example.com", "Mira"), null));
        shadowOf(Looper.getMainLooper()).idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        NoteFixture.insert("Exam", "05", "03", 2025);
        NoteFixture.insert("Trip", "10", "04", 2025);
        ActivityController<Profile_Info> controller = Robolectric.buildActivity(Profile_Info.class).setup();

        controller.get().findViewById(R.id.btnsync).performClick();
        assertEquals(2, NoteFixture.rows().getCount()); // the server has not answered yet
        // Idling delivers the database's answers: both local notes are dropped and the count is
        // written once as "2".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NoteFixture.rows().getCount());
        assertEquals(2, titlesUnder(uid).size());
        assertEquals("2", AppPreferences.getPreferenceString("lastsyncnote", app));

        // Once the screen is gone, later changes on the server no longer reach it.
        controller.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).push()
                .setValue(new CalendarEvent("Call", "", "01", "05", 2025, "01", "05", 2025, "false", 9, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Still "2", not "3": the pushed Call note must not be counted after the screen is
        // destroyed.
        assertEquals("2", AppPreferences.getPreferenceString("lastsyncnote", app));
    }

    /** As facebook-core's init provider does at app start, so LoginManager can log out. */
    private void facebookReady() {
        FacebookSdk.sdkInitialize(app);
    }
}
