/*
 * Loads one note, lets the user change its title, detail, date range, time, reminder flag and
 * color, and saves it back. With a signed-in user the note is read from and written to the
 * Firebase path users/<uid>/<key>; otherwise it comes from the local SQLite note table by its
 * integer id. onCreate fills the form and wires every listener, and the Edit button does the rest:
 * it parses the form, writes the note, sets or cancels one alarm per day of the range, can insert
 * a device calendar event, and then returns to the screen named by Note.sourceScreen. The color
 * choice reaches the save through the static selectedColor, and the spinner choice through
 * calendarId.
 */
package com.valmetro.calendarapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.classes.Reminder_recv;
import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.InterstitialManager;
import app.lanvomex.common.core.SharedData;
import app.calendar.grid.CalendarPagerAdapter;
import app.calendar.grid.ColorGridAdapter;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.common.listeners.NoteUpdateListener;

import me.everything.providers.android.calendar.CalendarProvider;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Activity that is itself the click listener for the two date fields; every other listener is an
 * anonymous class made in onCreate that reaches back into these public fields.
 */
public class Edit_Note extends AppCompatActivity implements View.OnClickListener {
    /**
     * Default shared preferences, assigned only when the color dialog opens; being static, it is
     * shared by every instance of this screen.
     */
    public static SharedPreferences prefs;
    /**
     * Taken fresh from prefs on each color pick, then committed.
     */
    public static SharedPreferences.Editor prefsEditor;

    /**
     * Note color as an ARGB int, static so it lives on after this screen closes; onCreate
     * overwrites it with the loaded note's color, the picker replaces it, and the save writes it.
     */
    public static int selectedColor;

    public AlarmManager alarmManager;
    /**
     * Rebuilt for each day in the reminder loop and used at once to set that day's alarm, so after
     * the loop it holds only the last day's intent.
     */
    public PendingIntent reminderIntent;

    public EditText titleField;
    public EditText detailField;
    public EditText fromDateField;
    public EditText toDateField;
    public EditText timeField;

    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public SimpleDateFormat dateFormat;
    /**
     * Read when the activity object is constructed, so MainActivity.notesDatabase must already be
     * set by then; both the local load and the local save use it.
     */
    public final NoteDatabaseHelper dbHelper = MainActivity.notesDatabase;

    public TimePickerDialog timePicker;
    public Switch reminderSwitch;

    public Switch syncSwitch;

    public Button editButton;

    public Button colorButton;
    public View colorPreview;

    /**
     * Local SQLite row id from the "ID" extra, used only when no user is signed in.
     */
    public int noteId;

    public Spinner calendarSpinner;

    /**
     * Device calendars listed when the sync switch turns on; a spinner position is an index into
     * this list.
     */
    public List<me.everything.providers.android.calendar.Calendar> calendarList;
    public long calendarId; // the device calendar picked in the spinner
    /**
     * Parsed from the time field on save; its hour and minute feed the note, the alarms and the
     * calendar event.
     */
    public Date selected_time = null;

    // Firebase
    public FirebaseUser currentUser;
    /**
     * Firebase uid, set only when a user is signed in.
     */
    public String userId;

    public FirebaseAuth auth;

    public DatabaseReference database;
    /**
     * Firebase child key of the note, read as a String from the "ID" extra when signed in.
     */
    public String noteKey;

    /**
     * Loaded in onCreate so that an ad is ready by the time Back is pressed.
     */
    public InterstitialManager interstitialManager;

    static {
        SharedData sharedData = MainActivity.sharedData;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back finishes the activity and shows the interstitial.
        interstitialManager.showAd();
    }

    /**
     * All setup happens here: view lookup, Firebase handles, the one-time load of the note, and
     * the listeners that the save step depends on.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__note);
        Toolbar toolbar = findViewById(R.id.action);
        setSupportActionBar(toolbar);
        // The built-in title is hidden; the currentMonth view set below carries the heading
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView monthtitle = findViewById(R.id.currentMonth);
        monthtitle.setText("Edit Note");
        monthtitle.setTextSize(22);

        this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        this.titleField = (EditText) findViewById(R.id.title);
        this.detailField = (EditText) findViewById(R.id.detail);
        this.fromDateField = (EditText) findViewById(R.id.date);
        this.toDateField = (EditText) findViewById(R.id.todate);
        this.timeField = (EditText) findViewById(R.id.time);
        this.reminderSwitch = (Switch) findViewById(R.id.simpleSwitch);

        this.syncSwitch = (Switch) findViewById(R.id.syncSwitch);

        // Same dd-MM-yyyy form the save step splits on "-", so a picked 5 March 2024 shows as
        // "05-03-2024" and splits into "05", "03" and "2024".
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        this.editButton = (Button) findViewById(R.id.edit);

        this.colorButton = (Button) findViewById(R.id.color);
        this.colorPreview = (View) findViewById(R.id.view_color);

        this.calendarSpinner = (Spinner) findViewById(R.id.spinCal);

        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        interstitialManager = new InterstitialManager(getApplicationContext());
        interstitialManager.loadAd("T");

        if (currentUser != null) {
            userId = currentUser.getUid();
            database = FirebaseDatabase.getInstance().getReference();
        }

        Window window = getWindow();

        // setStatusBarColor takes effect only when the window draws system bar backgrounds, so the
        // flag is set first; these calls need API 21, which the NewApi suppression on onCreate
        // covers.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.ColorPrimaryDark));

        // TYPE_NULL keeps the soft keyboard from opening on the date and time fields, so they are
        // set through the pickers.
        this.fromDateField.setInputType(InputType.TYPE_NULL);
        this.toDateField.setInputType(InputType.TYPE_NULL);
        this.timeField.setInputType(InputType.TYPE_NULL);
        try {
            if (currentUser != null) {
                // When signed in, the "ID" extra is read as a String key; a missing extras Bundle
                // throws and lands in the catch below.
                noteKey = getIntent().getExtras().getString("ID");

                userId = currentUser.getUid();
                database = FirebaseDatabase.getInstance().getReference();

                // A single-value listener reads the node once and then detaches, so later changes
                // on the server do not refill the form.
                database.child("users").child(userId).child(noteKey)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // This callback runs after onCreate has returned, so the fields
                                // stay empty until the read completes.
                                CalendarEvent ce = dataSnapshot.getValue(CalendarEvent.class);
                                if (ce == null) {
                                    // The note is gone: back to the note list, as the catch below does.
                                    Intent myIntent = new Intent(Edit_Note.this, All_Note.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myIntent);
                                    return;
                                }

                                titleField.setText(ce.title);
                                detailField.setText(ce.subtitle);
                                // The from field joins the event's description, date and
                                // categoryId with dashes, the same three-part form the save step
                                // splits into day, month and year.
                                String fromDate = ce.description + "-" + ce.date + "-"
                                        + ce.categoryId;
                                fromDateField.setText(fromDate);

                                // Likewise startTime, endTime and priority become the three
                                // dash-separated parts of the to field.
                                String toDate = ce.startTime + "-" + ce.endTime + "-"
                                        + ce.priority;
                                toDateField.setText(toDate);

                                // Values 14 and 5 give a Time of 14:05:00, shown with pattern
                                // hh:mm a as "02:05 PM"; the save step parses the text back with
                                // the same pattern.
                                Time times = new Time(ce.year, ce.month, 0);
                                SimpleDateFormat dt = new SimpleDateFormat("hh:mm a");
                                String time = dt.format(times);
                                timeField.setText(time);
                                // Boolean.valueOf is true only for "true", ignoring case; null or
                                // any other text unchecks the switch.
                                if (Boolean.valueOf(ce.location)) {
                                    reminderSwitch.setChecked(true);
                                } else {
                                    reminderSwitch.setChecked(false);
                                }

                                // The stored int goes straight into selectedColor, so saving
                                // without opening the picker keeps the note's color.
                                selectedColor = ce.day;
                                colorPreview.setBackgroundColor(selectedColor);
                            }

                            // onCancelled does nothing, so a denied or failed read leaves the form
                            // empty.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            } else {
                // Without a signed-in user the extra is read as an int row id; Bundle.getInt
                // yields 0 when the key is absent.
                this.noteId = this.getIntent().getExtras().getInt("ID");

                // moveToPosition(0) on an empty cursor leaves it unpositioned, so the first
                // getString throws and the catch sends the user to the note list.
                Cursor rs = dbHelper.getNoteById(this.noteId + "");
                rs.moveToPosition(0);
                this.titleField.setText(rs.getString(rs.getColumnIndex("note_title")));
                this.detailField.setText(rs.getString(rs.getColumnIndex("note_detail")));
                // Day and month are read as strings and the year as an int, giving for example
                // "5-3-2024"; the save step reads each part with Integer.parseInt, so leading
                // zeros are optional.
                String fromDate = rs.getString(rs.getColumnIndex("n_date")) +
                        "-" + rs.getString(rs.getColumnIndex("n_month")) +
                        "-" + rs.getInt(rs.getColumnIndex("n_year"));
                this.fromDateField.setText(fromDate);

                String toDate = rs.getString(rs.getColumnIndex("to_date")) +
                        "-" + rs.getString(rs.getColumnIndex("to_month")) +
                        "-" + rs.getInt(rs.getColumnIndex("to_year"));
                this.toDateField.setText(toDate);

                // Stored 24-hour fields; 9 and 30 show as "09:30 AM".
                int hours = rs.getInt(rs.getColumnIndex("note_hour"));
                int minutes = rs.getInt(rs.getColumnIndex("note_min"));
                Time times = new Time(hours, minutes, 0);
                SimpleDateFormat dt = new SimpleDateFormat("hh:mm a");
                String time = dt.format(times);

                this.timeField.setText(time);

                if (Boolean.valueOf(rs.getString(rs.getColumnIndex("reminder")))) {
                    this.reminderSwitch.setChecked(true);
                } else {
                    this.reminderSwitch.setChecked(false);
                }

                // The column holds the ARGB int that the save step writes as
                // String.valueOf(selectedColor).
                selectedColor = rs.getInt(rs.getColumnIndex("color"));
                this.colorPreview.setBackgroundColor(selectedColor);
            }
        } catch (Exception e) {
            // Any failure in either load path clears the activities above All_Note and starts it,
            // but onCreate still goes on to wire the listeners below.
            Intent myIntent = new Intent(this, All_Note.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
        final Calendar cal = Calendar.getInstance();
        this.timeField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                // The picker opens at the current time, not at the note's stored time; the final
                // false argument selects 12-hour mode.
                timePicker = new TimePickerDialog(Edit_Note.this,R.style.TimePicker, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hour,
                            int minute) {

                        // The picker gives 24-hour values, so 13 and 45 show as "01:45 PM".
                        Time times = new Time(hour, minute, 0);
                        SimpleDateFormat dt = new SimpleDateFormat("hh:mm a");
                        String time = dt.format(times);
                        Edit_Note.this.timeField.setText(time);
                    }
                }, hour, minute, false);
                    timePicker.setTitle("Select Time");
                    timePicker.show();
            }
        });
        // Both date fields route to onClick at the end of the class, which shows the matching
        // picker.
        this.fromDateField.setOnClickListener(this);
        this.toDateField.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        // Both pickers open at today's date, not the note's dates; a pick rewrites the field in
        // dateFormat, replacing whatever form the loaded text had.
        this.fromDatePicker = new DatePickerDialog(this, R.style.TimePicker, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // set changes only the date and keeps the current time of day; only the date part
                // is formatted.
                newDate.set(year, monthOfYear, dayOfMonth);
                Edit_Note.this.fromDateField.setText(Edit_Note.this.dateFormat.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        this.toDatePicker = new DatePickerDialog(this, R.style.TimePicker, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                Edit_Note.this.toDateField.setText(Edit_Note.this.dateFormat.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                        // Preferences are fetched when the dialog opens, so prefs is non-null by
                        // the time an item click uses it.
                        Edit_Note.prefs = PreferenceManager.getDefaultSharedPreferences(Edit_Note.this);
                        final Dialog d = new Dialog(Edit_Note.this);
                        d.setTitle("Pick a color");
                        d.setContentView(R.layout.color_picker);
                        // The dialog is shown before its grid is filled; the adapter and click
                        // listener are attached to the live view.
                        d.show();
                        GridView gridView = (GridView) d.findViewById(R.id.gridViewColors);
                        gridView.setAdapter(new ColorGridAdapter(Edit_Note.this.getApplicationContext()));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    String colorHex = null;
                                    // Positions map row by row onto the 3x3 hexColors table, so
                                    // position p reads hexColors[p / 3][p % 3]; position 5 reads
                                    // [1][2]. Each entry gets "#" prepended for Color.parseColor.
                                    if (position == 0) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[0][0];
                                    } else if (position == 1) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[0][1];
                                    } else if (position == 2) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[0][2];
                                    } else if (position == 3) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[1][0];
                                    } else if (position == 4) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[1][1];
                                    } else if (position == 5) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[1][2];
                                    } else if (position == 6) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[2][0];
                                    } else if (position == 7) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[2][1];
                                    } else if (position == 8) {
                                        colorHex = "#" + ColorGridAdapter.hexColors[2][2];
                                    } else {
                                        // Any other position dismisses at once, yet the lines
                                        // below still run: they store and show the unchanged
                                        // selectedColor and call dismiss again.
                                        d.dismiss();
                                    }

                                    // an unknown position keeps the previous color
                                    if (colorHex != null) {
                                        Edit_Note.selectedColor =  Color.parseColor(colorHex);
                                    }

                                    // The choice is also saved under PREF_TEXTCOLOR; commit writes
                                    // synchronously on the main thread.
                                    Edit_Note.prefsEditor = Edit_Note.prefs.edit();
                                    Edit_Note.prefsEditor.putInt("PREF_TEXTCOLOR", Edit_Note.selectedColor);
                                    Edit_Note.this.colorPreview.setBackgroundColor(Edit_Note.selectedColor);
                                    Edit_Note.prefsEditor.commit();
                                    d.dismiss();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.syncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Edit_Note.this.calendarSpinner.setVisibility(View.VISIBLE);
                    CalendarProvider calenderHelper = new CalendarProvider(Edit_Note.this);
                    // The provider throws without the calendar grant, so no calendar is listed
                    // until it is given.
                    Edit_Note.this.calendarList = ActivityCompat.checkSelfPermission(Edit_Note.this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                            ? new ArrayList<me.everything.providers.android.calendar.Calendar>() : calenderHelper.getCalendars().getList();

                    // Display names fill the spinner in list order, so spinner index i matches
                    // calendarList index i, which onItemSelected relies on.
                    String[] items = new String[Edit_Note.this.calendarList.size()];
                    long[] ids = new long[Edit_Note.this.calendarList.size()];

                    for (int i = 0; i < Edit_Note.this.calendarList.size(); i++) {
                        items[i] = Edit_Note.this.calendarList.get(i).displayName;
                        ids[i] = Edit_Note.this.calendarList.get(i).id;
                    }

                    ArrayAdapter adapter = new ArrayAdapter(Edit_Note.this, R.layout.spinner_item, items);
                    Edit_Note.this.calendarSpinner.setAdapter(adapter);
                    return;
                }
                // INVISIBLE hides the spinner but keeps its layout space; calendarList and
                // calendarId keep their last values.
                Edit_Note.this.calendarSpinner.setVisibility(View.INVISIBLE);
            }
        });
        this.calendarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the calendarList built when the switch turned on; the id
                // becomes CALENDAR_ID on save.
                Edit_Note.this.calendarId =  Edit_Note.this.calendarList.get(i).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        this.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast toast;
                // An empty title stops the save: only this toast is shown and nothing is written.
                if (TextUtils.isEmpty(Edit_Note.this.titleField.getText().toString())) {
                    toast = Toast.makeText(Edit_Note.this, "Enter title !", Toast.LENGTH_LONG);
                } else {
                    // Day and month are zero-padded to two digits, so "5-3-2024" gives "05", "03"
                    // and 2024; text without three dash-separated numbers throws here.
                    String[] fromDateParts = Edit_Note.this.fromDateField.getText().toString().split("-");
                    String frm_day = String.format("%02d", Integer.parseInt(fromDateParts[0] + ""));
                    String frm_month = String.format("%02d", Integer.parseInt(fromDateParts[1] + ""));
                    int frm_year = Integer.parseInt(fromDateParts[2] + "");

                    // The to parts stay unpadded ints, so the same text gives 5, 3 and 2024.
                    String[] toDateParts = Edit_Note.this.toDateField.getText().toString().split("-");
                    int toDay = Integer.parseInt(toDateParts[0] + "");
                    int toMonth = Integer.parseInt(toDateParts[1] + "");
                    int toYear = Integer.parseInt(toDateParts[2] + "");

                    String in_time = Edit_Note.this.timeField.getText().toString();
                    // Parsed with the same pattern used for display, so "02:05 PM" yields hour 14
                    // and minute 5 through the Date getters.
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    try {
                        Edit_Note.this.selected_time = sdf.parse(in_time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int hours = Edit_Note.this.selected_time.getHours();
                    int minutes = Edit_Note.this.selected_time.getMinutes();

                    // Stored as the text "true" or "false", which both load paths read back with
                    // Boolean.valueOf.
                    String reminder = "false";
                    if (Edit_Note.this.reminderSwitch.isChecked()) {
                        reminder = "true";
                    }

                    if (Edit_Note.this.currentUser != null) {
                        // The arguments follow the constructor's order; the event then goes to
                        // NoteUpdateListener together with the note's path.
                        CalendarEvent cevent = new CalendarEvent(
                                Edit_Note.this.titleField.getText().toString(),
                                Edit_Note.this.detailField.getText().toString(),
                                frm_day,
                                frm_month,
                                frm_year,
                                toDay + "",
                                toMonth + "",
                                toYear,
                                reminder,
                                hours,
                                minutes,
                                selectedColor
                        );

                        if (currentUser != null) {
                            userId = currentUser.getUid();
                            database = FirebaseDatabase.getInstance().getReference();

                            // The write is left to NoteUpdateListener on a one-shot read of
                            // users/<uid>/<noteKey>, and the code below runs before that callback
                            // fires.
                            database.child("users").child(userId).child(noteKey).addListenerForSingleValueEvent(new NoteUpdateListener(Edit_Note.this, cevent));
                        }
                    } else {
                        SQLiteDatabase writableDatabase = Edit_Note.this.dbHelper.getWritableDatabase();
                        try {
                            // The values bind in order to the thirteen placeholders, with the row
                            // id last for the WHERE clause; all but the id go in as strings.
                            writableDatabase.execSQL("update note SET note_title=?, note_detail=?,  n_date=?, n_month=?, n_year=?, to_date=?, to_month=?, to_year=?,note_hour=?, note_min=?, reminder=?,color=? Where n_id=?",
                                    new Object[]{
                                            Edit_Note.this.titleField.getText().toString(),
                                            Edit_Note.this.detailField.getText().toString(),
                                            frm_day, frm_month, String.valueOf(frm_year),
                                            String.valueOf(toDay), String.valueOf(toMonth), String.valueOf(toYear),
                                            String.valueOf(hours), String.valueOf(minutes),
                                            reminder, String.valueOf(selectedColor),
                                            Edit_Note.this.noteId});
                            writableDatabase.close();
                        } catch (Exception e) {
                            // An update error is only printed, and the save goes on to the alarms.
                            e.printStackTrace();
                        }
                    }
                    // With the reminder on, one alarm is set for each day from the from date to
                    // the to date, both ends included, so 5 to 7 March sets three; if the to date
                    // is before the from date, the loop runs zero times.
                    if (Edit_Note.this.reminderSwitch.isChecked()) {
                        String startdate = frm_day + "/" + frm_month + "/" + frm_year;
                        String enddate = toDay + "/" + toMonth + "/" + toYear;
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                        LocalDate start = formatter.parseLocalDate(startdate);
                        for (LocalDate stop = formatter.parseLocalDate(enddate); start.isBefore(stop) || start.isEqual(stop); start = start.plusDays(1)) {
                            // Each day is formatted and split back into numbers; monthIndex is
                            // zero-based to suit Calendar.MONTH.
                            String[] split = start.toString("dd/MM/yyyy").split("/");
                            int day = Integer.parseInt(("" + split[0]) + "");
                            int monthIndex = (Integer.parseInt(("" + split[1]) + "") - 1);
                            int year = Integer.parseInt(("" + split[2]) + "");
                            // Only the date, hour and minute are set, so seconds and milliseconds
                            // keep their values from the moment of saving.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            calendar.set(Calendar.MONTH, monthIndex);
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.HOUR_OF_DAY, hours);
                            calendar.set(Calendar.MINUTE, minutes);
                            Intent intent = new Intent(Edit_Note.this, Reminder_recv.class);
                            // The extra carries the one-based month, so 5 March is sent as
                            // "5-3-2024".
                            intent.putExtra("date", day + "-" + (monthIndex + 1) + "-" + year);
                            intent.putExtra("title", Edit_Note.this.titleField.getText().toString());
                            intent.putExtra("class", "note");
                            // The n_id extra is the Firebase key when signed in and the SQLite id
                            // otherwise; the data URI below reuses it.
                            intent.putExtra("n_id", Edit_Note.this.currentUser != null ? noteKey : "" + Edit_Note.this.noteId);
                            // The note and the day in the data keep each note's alarm of each day apart.
                            intent.setData(Uri.parse("note:" + intent.getStringExtra("n_id") + "/" + start));
                            // The request code joins day, zero-based month, hour and minute, as Note
                            // sets it and the delete paths cancel it, so each day keeps its own alarm.
                            Edit_Note.this.reminderIntent = PendingIntent.getBroadcast(Edit_Note.this, Integer.parseInt("" + day + monthIndex + hours + minutes), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // Type RTC takes wall-clock milliseconds and does not wake the device;
                            // the alarm is delivered when the device is next awake.
                            Edit_Note.this.alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), Edit_Note.this.reminderIntent);
                        }
                    } else {
                        // Each day's cancel matches the alarm set above: same target, Reminder_recv,
                        // the same request code and the same data.
                        for (LocalDate day = DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(frm_day + "/" + frm_month + "/" + frm_year);
                             !day.isAfter(DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(toDay + "/" + toMonth + "/" + toYear)); day = day.plusDays(1)) {
                            // The request code is built the same way, with getMonthOfYear() - 1 as
                            // the zero-based month, and flag 0 returns the matching PendingIntent;
                            // extras are left off because PendingIntent matching ignores them.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(Edit_Note.this.getApplicationContext(), Integer.parseInt("" + day.getDayOfMonth() + (day.getMonthOfYear() - 1) + hours + minutes), new Intent(Edit_Note.this.getApplicationContext(), Reminder_recv.class)
                                    .setData(Uri.parse("note:" + (Edit_Note.this.currentUser != null ? noteKey : "" + Edit_Note.this.noteId) + "/" + day)), 0);

                            Edit_Note.this.alarmManager.cancel(pendingIntent);
                        }
                    }

                    // With sync on, the note is also added to the device calendar.
                    if (Edit_Note.this.syncSwitch.isChecked()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Edit_Note.this.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED || Edit_Note.this.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                String[] permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
                                // The request is asynchronous, so without the grant no event is
                                // inserted on this save.
                                ActivityCompat.requestPermissions(Edit_Note.this, permissions, 1);
                            }
                        }

                        long start_date = 0;
                        long end_date = 0;

                        Calendar cal1 = Calendar.getInstance();
                        // Calendar months are zero-based, so "03" becomes 2, March; start and end
                        // share the note's hour and minute, so a one-day note gives a zero-length
                        // event.
                        cal1.set(frm_year, Integer.parseInt(frm_month) - 1, Integer.parseInt(frm_day), hours, minutes);
                        start_date = cal1.getTimeInMillis();

                        cal1 = Calendar.getInstance();
                        cal1.set(toYear, toMonth - 1, toDay, hours, minutes);
                        end_date = cal1.getTimeInMillis();

                        // The device default zone is the one the Calendar instances above used to
                        // build the millisecond values.
                        TimeZone timeZone = TimeZone.getDefault();

                        ContentResolver cr = Edit_Note.this.getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Events.DTSTART, start_date);
                        values.put(CalendarContract.Events.DTEND, end_date);
                        values.put(CalendarContract.Events.TITLE, Edit_Note.this.titleField.getText().toString());
                        values.put(CalendarContract.Events.DESCRIPTION, Edit_Note.this.detailField.getText().toString());

                        // The event goes into the calendar picked in the spinner.
                        values.put(CalendarContract.Events.CALENDAR_ID, Edit_Note.this.calendarId);
                        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

                        // The insert runs only with WRITE_CALENDAR granted, and cr.insert adds a
                        // new row to the Events table each time.
                        if (ActivityCompat.checkSelfPermission(Edit_Note.this.getApplicationContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR};

                            ActivityCompat.requestPermissions(Edit_Note.this, permissions, 1);
                        } else {
                            cr.insert(CalendarContract.Events.CONTENT_URI, values);
                        }
                    }

                    // The return target comes from the static Note.sourceScreen, compared ignoring
                    // case; any other value leaves this screen open.
                    if (Note.sourceScreen.equalsIgnoreCase("allnote")) {
                        Edit_Note.this.finish();
                        Intent myIntent = new Intent(Edit_Note.this, All_Note.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Edit_Note.this.startActivity(myIntent);
                    } else if (Note.sourceScreen.equalsIgnoreCase("viewnote")) {
                        Edit_Note.this.finish();
                        Intent myIntent = new Intent(Edit_Note.this, Month_Note.class);
                        // Month_Note gets the padded from month, such as "03", and the year, both
                        // as text.
                        myIntent.putExtra("month", frm_month+"");
                        myIntent.putExtra("year", frm_year+"");
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Edit_Note.this.startActivity(myIntent);
                    } else if (Note.sourceScreen.equalsIgnoreCase("main")) {
                        // From the main screen the back handler runs, which finishes this screen
                        // and shows the interstitial.
                        Edit_Note.this.onBackPressed();
                    }

                    // The static month adapter is refreshed so the month grid redraws.
                    CalendarPagerAdapter.monthAdapter.notifyDataSetChanged();

                    // finish() only queues the close, so this toast is still built and shown
                    // below.
                    toast = Toast.makeText(Edit_Note.this, "Note Updated successfully", Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow only finishes, skipping the ad that Back shows.
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Matches by identity against the two fields that registered this activity as their
        // listener.
        if (view == this.fromDateField) {
            this.fromDatePicker.show();
        } else if (view == this.toDateField) {
            this.toDatePicker.show();
        }
    }
}
