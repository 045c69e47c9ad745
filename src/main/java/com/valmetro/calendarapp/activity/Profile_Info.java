/*
 * Shows the signed-in account's provider label, email, display name and the last sync time and
 * note count kept in preferences, and offers logout and sync. Sync uploads each row of the local
 * note table to the realtime database under users/<uid>, deleting each local row once its upload
 * succeeds. It then reads that node once, counts its children, stores the count and a formatted
 * time in preferences, and refreshes the calendar adapters and the on-screen labels. Logout resets
 * both sync preferences to "Not Sync", signs out of Firebase and the Facebook login manager, and
 * restarts MainActivity in a fresh task. The static dbHelper and preferences are set in onCreate,
 * and syncNotes also needs auth from there.
 */
package com.valmetro.calendarapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.widget.NewAppWidget;
import com.valmetro.lanvomex.calendar.R;

import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.CalendarPagerAdapter;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

public class Profile_Info extends AppCompatActivity {
    public Toolbar toolbar;
    public FirebaseAuth auth;
    public FirebaseUser currentUser;
    public String userId;
    public TextView userNameText;
    public TextView userIdText;
    public TextView nameText;
    public TextView syncText;
    public TextView totalNoteText;
    public Button logoutButton;
    public Button syncButton;
    /**
     * A new dialog is created on each sync tap, and either database callback may dismiss it.
     */
    public ProgressDialog progressDialog;

    public DatabaseReference database;
    /**
     * Static, so each onCreate replaces it; syncNotes and the upload callbacks use whichever
     * helper was created last.
     */
    public static NoteDatabaseHelper dbHelper;
    public static AppPreferences preferences;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_info);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        // Both helpers must exist before the click listeners run, because the logout and sync
        // paths read them through the static fields.
        preferences = new AppPreferences(getApplicationContext());
        dbHelper = new NoteDatabaseHelper(this);
        toolbar = findViewById(R.id.action);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Title text is set in code rather than from resources, and its font is loaded from the
        // bundled asset file on each creation.
        TextView  current_M = (TextView) findViewById(R.id.currentMonth);
        current_M.setText("Online synthesis");
        current_M.setTextSize(22);
        Typeface kokila = Typeface
                .createFromAsset(getAssets(), "kokila.ttf");
        current_M.setTypeface(kokila, Typeface.BOLD);

        nameText = (TextView) findViewById(R.id.name);
        userNameText = (TextView) findViewById(R.id.p_name);
        userIdText = (TextView) findViewById(R.id.p_id);
        syncText = (TextView) findViewById(R.id.sync);
        totalNoteText = (TextView) findViewById(R.id.totalnote);
        logoutButton = (Button) findViewById(R.id.btnlogout);
        syncButton = (Button) findViewById(R.id.btnsync);


        auth = FirebaseAuth.getInstance();
        // getCurrentUser() is read once here, so the on-screen account details reflect the session at
        // creation; syncNotes reads it again because the user may have signed in since.
        currentUser = auth.getCurrentUser();
        // When signed out, the labels keep their layout defaults, and only the buttons are wired.
        if (currentUser != null) {

            // getProviders() is compared against the literal "[facebook.com]" after string conversion; any
            // other value, including multiple providers, is labelled Google.
            if(("" + currentUser.getProviders()).equalsIgnoreCase("[facebook.com]")){
                nameText.setText("Facebook");

            }else{

                nameText.setText("Google");
            }
            // Concatenating with "" turns a null email, name or preference value into the text
            // "null" instead of throwing.
            userIdText.setText("" + auth.getCurrentUser().getEmail());
            userNameText.setText("" + auth.getCurrentUser().getDisplayName());
            totalNoteText.setText(""+preferences.getPreferenceString("lastsyncnote",getApplicationContext()));
            syncText.setText(""+preferences.getPreferenceString("lastsync",getApplicationContext()));

        }





        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(Profile_Info.this)
                        .setTitle("Logout")
                        .setMessage("Do you really want to Logout?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The labels are reset before sign-out, so the next account starts
                                // with "Not Sync" rather than the previous user's figures.
                                preferences.putPreferenceString("lastsync", "Not Sync", getApplicationContext());
                                preferences.putPreferenceString("lastsyncnote", "Not Sync", getApplicationContext());
                                FirebaseAuth.getInstance().signOut();
                                LoginManager.getInstance().logOut();
                                Toast.makeText(Profile_Info.this, "logout successfully…", Toast.LENGTH_SHORT).show();


                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // Back from MainActivity cannot return to this signed-out profile.
                                Intent mIntent = new Intent(Profile_Info.this, MainActivity.class);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mIntent);

                                // Ask the home screen widget to refresh
                                Intent intent = new Intent(Profile_Info.this, NewAppWidget.class);
                                CalendarDatabaseHelper calendarData = NewAppWidget.calendarData;
                                intent.setAction("update");
                                sendBroadcast(intent);
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // Choosing no does nothing further; the builder's button already
                            // closes the dialog.
                            public void onClick(DialogInterface dialog, int whichButton) {


                            }
                        }).show();


            }
        });






        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the user captured in onCreate, so a sign-in made elsewhere since
                // then still sends the user to Login_main here.
                if (Profile_Info.this.currentUser == null) {
                    Intent intent = new Intent(Profile_Info.this, Login_main.class);
                    startActivity(intent);

                } else {

                    progressDialog =new ProgressDialog(Profile_Info.this);
                    progressDialog.setMessage("Please wait...");
                    // The user can cancel the dialog, which is why the callbacks check isShowing
                    // before dismissing it.
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    userId = Profile_Info.this.currentUser.getUid();
                    database = FirebaseDatabase.getInstance().getReference();

                    syncNotes();


                }
            }
        });






    }


    /**
     * Uploads each local note under users/<uid> and deletes it once stored, then counts the server
     * copies to record the sync time and note total.
     */
    public void syncNotes() {

        currentUser = auth.getCurrentUser();
        CalendarEvent note;
        // The cursor is closed right after the loop, while the deletes run later in success
        // callbacks and so work from copied ids, not the cursor.
        final Cursor cs = dbHelper.getAllNotes();
        // An empty table skips the loop, but the server count below still runs and still updates
        // the sync time.
        if (cs.getCount() > 0) {
            cs.moveToFirst();
            while (!cs.isAfterLast()) {
                // Rows are walked even when signed out, but nothing is uploaded then; the table is
                // still kept.
                if (currentUser != null) {
                    userId = currentUser.getUid();
                    database = FirebaseDatabase.getInstance().getReference();
                    // Columns map positionally onto the constructor: title, detail, from day,
                    // month and year, to day, month and year, reminder, hour, minute, colour.
                    note = new CalendarEvent(
                            cs.getString(cs.getColumnIndex("note_title")),
                            cs.getString(cs.getColumnIndex("note_detail")),
                            cs.getString(cs.getColumnIndex("n_date")),
                            cs.getString(cs.getColumnIndex("n_month")),
                            cs.getInt(cs.getColumnIndex("n_year")),
                            cs.getString(cs.getColumnIndex("to_date")),
                            cs.getString(cs.getColumnIndex("to_month")),
                            cs.getInt(cs.getColumnIndex("to_year")),
                            cs.getString(cs.getColumnIndex("reminder")),
                            cs.getInt(cs.getColumnIndex("note_hour")),
                            cs.getInt(cs.getColumnIndex("note_min")),
                            cs.getInt(cs.getColumnIndex("color")));
                    // The id is copied into a final string because the callback runs after the
                    // cursor has moved on or been closed.
                    final String noteId = cs.getString(cs.getColumnIndex("n_id"));
                    // push() creates a new unique key for each upload, so a row that stays in the
                    // local table is added again as a separate server entry on the next sync.
                    database.child("users").child(userId).push().setValue(note).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            // Clearing happens for each note once the server has it; any
                            // exception from clearing is swallowed.
                            try {
                                dbHelper.deleteNote(noteId);
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                cs.moveToNext();
            }
        }
        cs.close();


        // Counting and recording the sync time happen only for a signed-in user.
        if (currentUser != null) {

            userId = currentUser.getUid();

            database = FirebaseDatabase.getInstance().getReference();


            Query ref = database.child("users").child(userId);
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    Iterator<DataSnapshot> iterator = children.iterator();
                    // Only direct children of users/<uid> are counted; for example, four earlier
                    // entries plus two just pushed give i = 6, stored as "6".
                    int i = 0;
                    while (iterator.hasNext()) {
                        DataSnapshot dataSnapshot = iterator.next();
                        i = i + 1;
                    }
                    Calendar now = Calendar.getInstance();
                    // hh is the 12-hour field, so 14:07 is written as 02:07 followed by the PM
                    // marker, with the day before the month.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    String currentTimeStamp = formatter.format(now.getTime());
                    preferences.putPreferenceString("lastsync", currentTimeStamp, getApplicationContext());
                    preferences.putPreferenceString("lastsyncnote", String.valueOf(i), getApplicationContext());
                    if (Profile_Info.this.progressDialog != null && Profile_Info.this.progressDialog.isShowing()) {
                        Profile_Info.this.progressDialog.dismiss();
                    }

                    Toast.makeText(Profile_Info.this, "Note Sync successfully..", Toast.LENGTH_SHORT).show();


                    // These static adapter references belong to other screens; notifying them
                    // makes those screens rebind their views.
                    CalendarPagerAdapter.monthAdapter.notifyDataSetChanged();
                    MainActivity.pagerAdapter.notifyDataSetChanged();


                    // The labels are read back from preferences rather than taken from i, so they
                    // show exactly what was stored.
                    totalNoteText.setText(""+preferences.getPreferenceString("lastsyncnote",getApplicationContext()));
                    syncText.setText(""+preferences.getPreferenceString("lastsync",getApplicationContext()));

                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    // On failure the stored sync time and count are left unchanged, so the labels
                    // keep their earlier values.
                    if (Profile_Info.this.progressDialog != null && Profile_Info.this.progressDialog.isShowing()) {
                        Profile_Info.this.progressDialog.dismiss();
                    }
                    Toast.makeText(Profile_Info.this, "Note Sync failed..", Toast.LENGTH_SHORT).show();
                }
            };
            // Counts the user's notes on the server and updates the sync info
            ref.addListenerForSingleValueEvent(listener);


        }

    }

    /**
     * Up closes this screen; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


}
