/*
 * Shows one note read-only. When a user is signed in, the note is loaded from that user's Firebase
 * database node; otherwise it comes from the local note table by row id. Both paths take the
 * note's key from the "ID" intent extra and fill the same five fields, and each field's input type
 * is set to none so it cannot be typed into. If the Firebase note is missing, or loading the local
 * one throws, the screen opens the note list and closes itself.
 */
package com.valmetro.calendarapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.lanvomex.calendar.R;

import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.AppPreferences;

import java.sql.Time;
import java.text.SimpleDateFormat;

public class Show_Reminder extends AppCompatActivity {

    public FirebaseAuth firebaseAuth;
    public FirebaseUser firebaseUser;
    public DatabaseReference userRef;
    public String userId;

    public EditText titleField;
    public EditText detailField;
    public EditText dateField;
    public EditText toDateField;
    public EditText timeField;
    public Button editButton;
    /**
     * Local row id parsed from the "ID" extra; used only when no user is signed in.
     */
    public int noteId;
    /**
     * Child key under users/<uid> that identifies the note on the signed-in path.
     */
    public String noteKey;
    /**
     * Opened in onCreate, once the context is there, so the note loads in a new process too.
     */
    public NoteDatabaseHelper dbHelper;

    // reads MainActivity's shared preferences when this class is initialized
    static {
        AppPreferences prefs = MainActivity.appPreferences;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new NoteDatabaseHelper(this);
        setContentView(R.layout.show_reminder);

        Toolbar toolbar = findViewById(R.id.action);
        setSupportActionBar(toolbar);
        // The toolbar's title is hidden so the custom TextView shows "View Note" instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView txtitle = findViewById(R.id.currentMonth);
        txtitle.setText("View Note");
        txtitle.setTextSize(22);
        // Find View by Id from layout
        titleField = findViewById(R.id.title);
        detailField = findViewById(R.id.detail);
        dateField = findViewById(R.id.date);
        toDateField = findViewById(R.id.todate);
        timeField = findViewById(R.id.time);
        editButton = findViewById(R.id.edit);

        // firebase authentication
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();

        // Without a signed-in user these fields stay null and the note is loaded from the local
        // database below.
        if (firebaseUser != null) {
            userId = firebaseUser.getUid();
            //store fire base details in database reference
            userRef = FirebaseDatabase.getInstance().getReference();
        }

        Window window = getWindow();

        // let the window draw the system bar background so the status bar can be colored
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        // The color only applies because of the flag added just above.
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));

        //setting input type to none
        titleField.setInputType(InputType.TYPE_NULL);
        detailField.setInputType(InputType.TYPE_NULL);
        dateField.setInputType(InputType.TYPE_NULL);
        toDateField.setInputType(InputType.TYPE_NULL);
        timeField.setInputType(InputType.TYPE_NULL);
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button only closes this screen; no editor is opened from here.
                finish();
            }
        });


        // The catch below handles any exception from either path, including a missing extras
        // bundle.
        try {
            if (firebaseUser != null) {
                // In this path the "ID" extra is a String key; in the local path it is the row id
                // as text.
                noteKey = getIntent().getExtras().getString("ID");
                userId = firebaseUser.getUid();
                userRef = FirebaseDatabase.getInstance().getReference();
                // Reads users/<uid>/<noteKey> once; the callback runs later on the main thread,
                // after onCreate has returned, so exceptions inside it are not caught by this try.
                userRef.child("users").child(userId).child(noteKey).addListenerForSingleValueEvent(new ValueEventListener() {


                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Maps the node onto CalendarEvent; a missing node gives null.
                        final CalendarEvent singlePost = snapshot.getValue(CalendarEvent.class);
                        if (singlePost == null) {
                            // The note is gone: the note list opens, as for a missing local note.
                            startActivity(new Intent(Show_Reminder.this, All_Note.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                            return;
                        }
                        titleField.setText(singlePost.title);
                        detailField.setText(singlePost.subtitle);
                        // The field shows description, date and categoryId joined with dashes, and
                        // the next field joins startTime, endTime and priority the same way.
                        dateField.setText(singlePost.description + "-" + singlePost.date + "-" + singlePost.categoryId);
                        toDateField.setText(singlePost.startTime + "-" + singlePost.endTime + "-" + singlePost.priority);
                        // java.sql.Time's three-int constructor takes hour, minute and second, so
                        // year and month are formatted as a 12-hour time; for example 14 and 5
                        // give 02:05 PM.
                        Time t = new Time(singlePost.year, singlePost.month, 0);
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                        String s = format.format(t);
                        timeField.setText(s);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            } else {

                // getting intent data
                noteId = Integer.parseInt(getIntent().getExtras().getString("ID"));

                // Getting the cursor
                Cursor cursor = dbHelper.getNoteById(noteId + "");


                // Moving the cursor to first position and reading data
                cursor.moveToPosition(0);
                titleField.setText(cursor.getString(cursor.getColumnIndex("note_title")));
                detailField.setText(cursor.getString(cursor.getColumnIndex("note_detail")));
                String d1 = cursor.getString(cursor.getColumnIndex("n_date"));
                String m1 = cursor.getString(cursor.getColumnIndex("n_month"));
                int y1 = cursor.getInt(cursor.getColumnIndex("n_year"));
                dateField.setText(d1 + "-" + m1 + "-" + y1);
                d1 = cursor.getString(cursor.getColumnIndex("to_date"));
                m1 = cursor.getString(cursor.getColumnIndex("to_month"));
                y1 = cursor.getInt(cursor.getColumnIndex("to_year"));
                toDateField.setText(d1 + "-" + m1 + "-" + y1);
                int h = cursor.getInt(cursor.getColumnIndex("note_hour"));
                int min = cursor.getInt(cursor.getColumnIndex("note_min"));
                // Pads both values to two digits; for example, 9 and 5 give 09:05.
                String time = String.format("%02d:%02d", h, min);
                timeField.setText(time);
                cursor.close();

            }
        } catch (Exception e) {
            //If we are here, then the note could not be loaded
            Intent intent = new Intent(this, All_Note.class);
            // CLEAR_TOP brings back an existing note list and drops the activities above it,
            // rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }


}
