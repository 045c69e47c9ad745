/*
 * Collects a note's title, detail, date range, time, colour, reminder choice and calendar-sync
 * choice, then on save stores the note either under the signed-in user's node in Firebase Realtime
 * Database or as a row in the local SQLite note table. onCreate fills the fields from the
 * launching intent's extras and the current clock, wires the date, time, colour and calendar
 * pickers, and installs the save handler that holds the whole save path. After storing, that
 * handler sets or cancels one alarm per day of the range, may insert an event into a device
 * calendar, refreshes the home widgets and then navigates by the static sourceScreen value. The
 * sync switch is kept equal to the "sync_google" flag in the GeneralSettings preferences, and the
 * spinner's calendar list feeds calendarId, which the calendar insert reads.
 */
package com.valmetro.calendarapp.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Events;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valmetro.calendarapp.classes.Reminder_recv;
import com.valmetro.calendarapp.widget.NewAppWidget;
import com.valmetro.lanvomex.calendar.R;

import app.calendar.grid.ColorGridAdapter;
import app.calendar.grid.CalendarGridAdapter;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.InterstitialManager;

import me.everything.providers.android.calendar.CalendarProvider;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen state lives in public fields that the anonymous listeners in onCreate read and write; the
 * save handler fills the day, month, year, hour and minute fields and reads them again later in
 * the same click, so their values only have meaning within one save.
 */
public class Note extends AppCompatActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Requested together whenever a check in this class finds calendar access missing; every
     * request here uses request code 1 and lists read before write, which
     * onRequestPermissionsResult relies on.
     */
    public static final String[] calendarPermissions = new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
    /**
     * Both are static and stay null until the colour image has been tapped: prefs is set to the
     * default preferences in that tap, and the editor is made from it in the colour grid's click
     * handler.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Static, so a colour picked on one Note screen stays the default for the next one opened in
     * the same process; it starts as the first entry of the first row of the adapter's colour
     * table, parsed after a '#' prefix.
     */
    public static int noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[0][0]);
    /**
     * Static and compared case-insensitively after a save with "allnote", "viewnote" and "main";
     * it is never assigned in this class, and any other value, including the empty default, leaves
     * this screen open after saving.
     */
    public static String sourceScreen = "";
    /**
     * Taken from the system alarm service in onCreate and used by the save handler both to set and
     * to cancel the per-day reminders.
     */
    public static AlarmManager alarmManager;
    public InterstitialManager interstitialManager;
    public TimePickerDialog timePickerDialog;
    public SimpleDateFormat dateFormat;
    public EditText titleField; // title value editText
    public EditText fromDateField; // from  date value editText
    public EditText toDateField; // to date value editText
    public EditText timeField; // time value editText
    public EditText detailField; // detail value editText
    public Spinner calendarSpinner;
    public View colorPreview;
    public TextView calendarLabel;
    public Button saveButton;
    public ImageView colorImage;
    public Switch reminderSwitch;
    public Switch syncSwitch;
    /**
     * Filled by the save handler: the from day and month as two-digit strings, the year, hour and
     * minute as ints, and the reminder switch as the text "true" or "false"; the same values go
     * unchanged into the cloud object, the SQL row and the alarm loop.
     */
    public String dayText;
    public String monthText;
    public int yearValue;
    public int hourValue;
    public String reminderFlag;
    public int minuteValue;
    /**
     * Holds the pending intent of the last day handled by the reminder loop; each day of the range
     * overwrites it.
     */
    public PendingIntent reminderIntent;
    public NoteDatabaseHelper noteDbHelper;
    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    /**
     * The "date" extra in dd-MM-yyyy form; null when the launching intent has none, in which case
     * today's date fills both date fields.
     */
    public String dateArg;
    public FirebaseAuth firebaseAuth;
    public FirebaseUser currentUser;
    public String userId;
    public DatabaseReference database;
    /**
     * Null until the sync switch is on at start-up or checked later; then filled from the device
     * calendars when read access is granted, or left empty.
     */
    public List<me.everything.providers.android.calendar.Calendar> calendars;
    public long calendarId; // the device calendar picked in the spinner
    /**
     * Twelve-hour pattern with an AM/PM marker in the default locale; the time field is written
     * with the same pattern, so on save "09:30 PM" parses back to hour 21, minute 30.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Replaced on every save; only its hour and minute are read.
     */
    public Date parsedTime = null;
    /**
     * Start and end instants of the device calendar event built on save; both carry the note's
     * hour and minute, so a range from day 5 to day 7 at 09:30 spans exactly two days.
     */
    public long startMillis = 0;
    public long endMillis = 0;

    /**
     * Runs the default back handling first, then calls showAd on the interstitial manager created
     * in onCreate. The save handler also calls this method after a save that started from the main
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        interstitialManager.showAd();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        // The request is made only when read and write are both missing; a state where just one of
        // them is granted asks for nothing here.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, calendarPermissions, 1);
        }
        // Helper for the local SQLite note table, used on save when no user is signed in, both to
        // insert the row and to look up its id for the reminder extras.
        noteDbHelper = new NoteDatabaseHelper(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.action);
        setSupportActionBar(toolbar);
        // Only the toolbar's home/up affordance is enabled. Pressing it lands in
        // onSupportNavigateUp(), which finishes the activity.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView currentMonth = (TextView) findViewById(R.id.currentMonth);
        // The view with id currentMonth is reused as this screen's heading.
        currentMonth.setText("Create Note");
        currentMonth.setTextSize(22);

        // Shown and hidden together with the calendar spinner, by the sync switch state.
        calendarLabel = (TextView) findViewById(R.id.txtcal);

        // initialize alarm manager
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // initialize widgets
        titleField = (EditText) findViewById(R.id.title);
        detailField = (EditText) findViewById(R.id.detail);
        // Both date fields hold dd-MM-yyyy text; the save handler splits it on '-' and reads parts
        // 0, 1 and 2 as day, month and year, so any other layout of this text makes the save
        // throw.
        fromDateField = (EditText) findViewById(R.id.date);
        toDateField = (EditText) findViewById(R.id.todate);
        timeField = (EditText) findViewById(R.id.time);

        // On save, the reminder switch decides whether each day's alarm of the range is set or
        // cancelled, and the sync switch decides whether a device calendar event is inserted.
        reminderSwitch = (Switch) findViewById(R.id.simpleSwitch);
        syncSwitch = (Switch) findViewById(R.id.syncSwitch);
        saveButton = (Button) findViewById(R.id.save);
        colorPreview = (View) findViewById(R.id.view_color);
        colorImage = (ImageView) findViewById(R.id.color);
        calendarSpinner = (Spinner) findViewById(R.id.spinCal);
        // Used by both date pickers so they write the same dd-MM-yyyy shape that the save handler
        // splits.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        colorPreview.setBackgroundColor(noteColor);
        // Registered before the preference is applied below, so a setChecked(true) there also runs
        // onCheckedChanged, which fills the spinner.
        syncSwitch.setOnCheckedChangeListener(this);
        firebaseAuth = FirebaseAuth.getInstance();
        // Read once here; signing in or out while this screen is open does not change where it
        // saves.
        currentUser = firebaseAuth.getCurrentUser();
        // Root reference of the Firebase Realtime Database; notes are pushed under users/ followed
        // by the user's uid.
        database = FirebaseDatabase.getInstance().getReference();
        // get current calendar
        Calendar calendar = Calendar.getInstance();

        interstitialManager = new InterstitialManager(getApplicationContext());
        interstitialManager.loadAd("T");

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21; the NewApi suppression on onCreate silences
        // the lint check for it.
        window.setStatusBarColor(this.getResources().getColor(R.color.ColorPrimaryDark));
        // TYPE_NULL keeps the soft keyboard away from the date and time fields, so they change
        // only through the picker dialogs their click listeners open.
        fromDateField.setInputType(InputType.TYPE_NULL);
        toDateField.setInputType(InputType.TYPE_NULL);
        timeField.setInputType(InputType.TYPE_NULL);
        String _day, _month, _year;
        // get the passed arguments
        Bundle bundle = getIntent().getExtras();

        _day = bundle.getString("day");
        _month = bundle.getString("month");
        _year = bundle.getString("year");
        // set date if it is passed with the bundle. otherwise set current
        // date
        Date d = null;
        // Assigns dateArg and tests it in the same step.
        if ((dateArg = bundle.getString("date")) != null) {

            DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            try {
                // Parsed with an English-locale dd-MM-yyyy format, so "05-03-" followed by a year
                // gives day 5 of month 3; d later seeds both date pickers.
                d = format.parse(dateArg);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A French locale does not change a purely numeric pattern, so the fields get the same
            // dd-MM-yyyy text the date pickers write.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.FRENCH);
            fromDateField.setText(sdf.format(d));
            toDateField.setText(sdf.format(d));

        } else {
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                calendar.clear(Calendar.HOUR_OF_DAY);
                calendar.clear(Calendar.MINUTE);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
                // Builds today's date without zero padding, such as "5-3-" followed by the year,
                // which the lenient dd-MM-yyyy parser still accepts; the result only seeds the
                // pickers through d.
                String todayText = "" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);

                d = format.parse(todayText + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.FRENCH);
            // The fields take the calendar's date directly rather than d, in the same dd-MM-yyyy
            // shape.
            fromDateField.setText(sdf.format(calendar.getTime()));
            toDateField.setText(sdf.format(calendar.getTime()));
        }

        try {
            // The switch starts from the saved "sync_google" flag, false when absent; any
            // exception here leaves the switch at its layout default.
            boolean is_sync = this.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).getBoolean("sync_google", false);
            if (is_sync) {
                syncSwitch.setChecked(true);
            } else {
                syncSwitch.setChecked(false);
            }
        } catch (Exception e) {

        }

        // date picker dialog
        fromDateField.setOnClickListener(this);
        toDateField.setOnClickListener(this);
        Calendar initialDate = Calendar.getInstance();
        // Both pickers open on d, the passed or current date; Calendar months are zero-based, as
        // DatePickerDialog expects.
        initialDate.setTime(d);
        // One final calendar reused by every from-date choice; only year, month and day are set,
        // so its time of day stays as created, which the date-only format ignores.
        final Calendar selected = Calendar.getInstance();
        // Picking a from date also overwrites the to date, so the range shrinks to one day until a
        // to date is picked after it.
        fromDatePicker = new DatePickerDialog(this,
                com.valmetro.lanvomex.calendar.R.style.TimePicker,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        selected.set(year, monthOfYear, dayOfMonth);
                        fromDateField.setText(dateFormat.format(selected.getTime()));
                        toDateField.setText(dateFormat.format(selected.getTime()));
                    }
                }, initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH));

        // Picking a to date changes only the to field; if it ends up before the from date, the
        // reminder loop on save runs zero times.
        toDatePicker = new DatePickerDialog(this,
                com.valmetro.lanvomex.calendar.R.style.TimePicker,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        toDateField.setText(dateFormat.format(calendar.getTime()));
                    }
                }, initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH));

        int hour = calendar.get(calendar.HOUR_OF_DAY);
        int m = calendar.get(calendar.MINUTE);
        // create a new date and time
        String am_pm = DateFormat.getTimeInstance().format(
                Calendar.getInstance().getTime());
        // set the time to the EditText
        Time t = new Time(hour, m, 0);
        // java.sql.Time built from hour, minute and second is a Date on the epoch day at that
        // clock time, so hh:mm a shows only the clock part, e.g. hour 15, minute 5 becomes "03:05
        // PM".
        String curTime = new SimpleDateFormat("hh:mm a").format(t);
        timeField.setText(curTime);

        // Each tap builds a new picker set to the current clock time, not to the time already in
        // the field, in 12-hour mode as the false argument asks.
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // get the current time
                Calendar mcurrentTime = Calendar.getInstance();
                int currentHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int currentMinute = mcurrentTime.get(Calendar.MINUTE);
                // create a time pick dialog
                timePickerDialog = new TimePickerDialog(Note.this,
                        com.valmetro.lanvomex.calendar.R.style.TimePicker,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker,
                                                  int selectedHour, int selectedMinute) {
                                // set the time to the EditText
                                Time t = new Time(selectedHour, selectedMinute,
                                        0);
                                // Same pattern as timeFormat, so the save handler can parse this
                                // text back into hour and minute.
                                String curTime = new SimpleDateFormat("hh:mm a")
                                        .format(t);
                                timeField.setText(curTime);

                            }
                        }, currentHour, currentMinute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });
        // Same preference write, visibility and list setup as onCheckedChanged, applied once for
        // the state loaded above, so the saved flag and the switch match from the start.
        if (syncSwitch.isChecked()) {
            SharedPreferences.Editor editor = this.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit();
            editor.putBoolean("sync_google", true);
            editor.apply();
            calendarSpinner.setVisibility(View.VISIBLE);
            calendarLabel.setVisibility(View.VISIBLE);
            CalendarProvider calendarHelper = new CalendarProvider(Note.this);
            // The provider throws without the calendar grant, so no calendar is listed until it
            // is given.
            calendars = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    ? new ArrayList<me.everything.providers.android.calendar.Calendar>() : calendarHelper.getCalendars().getList();
            // calendarNames follows the calendar list's order, so spinner position i maps to
            // calendars.get(i).
            String[] calendarNames = new String[calendars.size()];
            long[] calendarsId = new long[calendars.size()];
            for (int i = 0; i < calendars.size(); i++) {
                calendarNames[i] = calendars.get(i).displayName;
                calendarsId[i] = calendars.get(i).id;
            }
            // With an empty list the spinner has no entries, so onItemSelected never runs and
            // calendarId stays 0.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.valmetro.lanvomex.calendar.R.layout.spinner_item, calendarNames);
            calendarSpinner.setAdapter(adapter);
        } else {
            SharedPreferences.Editor editor = this.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit();
            editor.putBoolean("sync_google", false);
            editor.apply();
            // With sync off the chooser stays hidden and calendars is not filled here.
            calendarSpinner.setVisibility(View.GONE);
            calendarLabel.setVisibility(View.GONE);
        }
        // set Onclick Listener on color Image
        colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // prefs is set only when the colour image is tapped; the grid handler below
                    // edits it.
                    prefs = PreferenceManager.getDefaultSharedPreferences(Note.this);
                    final Dialog dialog = new Dialog(Note.this);
                    dialog.setTitle("Pick a color");
                    dialog.setContentView(com.valmetro.lanvomex.calendar.R.layout.color_picker);
                    dialog.show();
                    GridView gridView = (GridView) dialog.findViewById(R.id.gridViewColors);
                    // Grid positions 0 to 8 map row by row onto the first three rows and columns
                    // of the adapter's colour table.
                    gridView.setAdapter(new ColorGridAdapter(getApplicationContext()));
                    // perform set on item click event on grid view colors
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Position p picks hexColors[p / 3][p % 3], e.g. position 5 gives row
                            // 1, column 2; any other position dismisses the dialog and then stores
                            // the current colour unchanged.
                            if (position == 0) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[0][0]);
                            } else if (position == 1) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[0][1]);
                            } else if (position == 2) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[0][2]);
                            } else if (position == 3) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[1][0]);
                            } else if (position == 4) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[1][1]);
                            } else if (position == 5) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[1][2]);
                            } else if (position == 6) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[2][0]);
                            } else if (position == 7) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[2][1]);
                            } else if (position == 8) {
                                noteColor = android.graphics.Color.parseColor("#" + ColorGridAdapter.hexColors[2][2]);
                            } else {
                                dialog.dismiss();
                            }
                            // set the selected color for calendar
                            prefsEditor = prefs.edit();
                            prefsEditor.putInt("PREF_TEXTCOLOR", noteColor);
                            colorPreview.setBackgroundColor(noteColor);
                            // commit writes synchronously, unlike the apply used for the sync
                            // flag.
                            prefsEditor.commit();
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        calendarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes calendars directly because the adapter was built from that
                // list in the same order; the chosen id is read by the calendar insert on save.
                calendarId = calendars.get(position).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A spinner keeps one selection listener, so this one replaces the listener set just
        // above; both store the picked calendar's id.
        calendarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calendarId = calendars.get(position).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // set save button onClick Listener
        saveButton.setOnClickListener(new View.OnClickListener() {
            // Holds the Firebase child pushed during a signed-in user's save; the reminder loop
            // later in the same click takes its key as the note id.
            public DatabaseReference userDoc = null;

            @Override
            public void onClick(View v) {
                String sTitle = titleField.getText().toString();
                // An empty title only shows a toast; the widget and pager refresh at the end of
                // onClick still run.
                if (TextUtils.isEmpty(sTitle)) {
                    Toast.makeText(Note.this, "Enter title",
                            Toast.LENGTH_SHORT).show();
                } else {

                    String date = fromDateField.getText().toString();

                    // The from date is split on '-'; day and month are reformatted to two digits,
                    // so a part "7" becomes "07", while the year is kept as an int.
                    String dates[] = date.split("-");

                    dayText = String.format("%02d", Integer.parseInt("" + dates[0]));
                    monthText = String.format("%02d", Integer.parseInt("" + dates[1]));
                    yearValue = Integer.parseInt("" + dates[2]);
                    String toDate = toDateField.getText().toString();
                    String toDates[] = toDate.split("-");
                    // The to day and month are kept exactly as the field holds them, without the
                    // reformatting used for the from date; the fields written by this screen
                    // already carry two digits.
                    String toDay = "" + toDates[0];
                    String toMonth = "" + toDates[1];
                    int toYear = Integer.parseInt("" + toDates[2]);
                    String dateTime = timeField.getText().toString();
                    try {
                        // On a parse failure the stack trace is printed and parsedTime keeps its
                        // value from the previous save.
                        parsedTime = timeFormat.parse(dateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The deprecated Date getters read the parsed clock in the default time zone,
                    // so "09:30 PM" gives 21 and 30.
                    hourValue = parsedTime.getHours();
                    minuteValue = parsedTime.getMinutes();
                    // Kept as text so both the cloud object and the SQL row carry "true" or
                    // "false".
                    if (reminderSwitch.isChecked()) {
                        reminderFlag = "true";
                    } else {
                        reminderFlag = "false";
                    }
                    // A signed-in user's note goes only to the cloud; otherwise it goes only to
                    // the local table.
                    if (currentUser != null) {
                        userId = currentUser.getUid();
                        CalendarEvent note = new CalendarEvent(titleField.getText().toString(), detailField.getText().toString(), dayText, monthText, yearValue, toDay, toMonth, toYear, reminderFlag, hourValue, minuteValue, noteColor);
                        // push() makes a new unique child under the user's node, so each save
                        // creates a new cloud entry even for an identical note; setValue writes
                        // asynchronously and nothing here waits for its result.
                        userDoc = database.child("users").child(userId).push();
                        userDoc.setValue(note);
                    } else {
                        String noteTitle = titleField.getText().toString();
                        String noteDetail = detailField.getText().toString();
                        try {
                            // All twelve values are bound as strings, including year, hour, minute
                            // and colour, and appear twice, once for the insert and once for the
                            // NOT EXISTS check, so both halves of the array must follow the SQL
                            // column order; saving an identical note again adds no row, yet the
                            // reminder and calendar steps below still run.
                            SQLiteDatabase db = noteDbHelper.getWritableDatabase();
                            // insert the note unless an identical one already exists
                            db.execSQL("INSERT INTO note(note_title, note_detail,n_date, n_month, n_year,to_date,to_month,to_year,note_hour, note_min, reminder,color)SELECT ?,?,?,?,?,?,?,?,?,?,?,?"
                                            + " WHERE NOT EXISTS (SELECT 1 FROM note WHERE note_title=? AND note_detail=? AND n_date=? AND n_month=?"
                                            + " AND n_year=? AND to_date=? AND to_month=? AND to_year=? AND note_hour=? AND note_min=?"
                                            + " AND reminder=? AND color=?)",
                                    new Object[]{
                                            noteTitle, noteDetail, dayText, monthText, String.valueOf(yearValue), toDay, toMonth,
                                            String.valueOf(toYear), String.valueOf(hourValue), String.valueOf(minuteValue),
                                            reminderFlag, String.valueOf(noteColor),
                                            noteTitle, noteDetail, dayText, monthText, String.valueOf(yearValue), toDay, toMonth,
                                            String.valueOf(toYear), String.valueOf(hourValue), String.valueOf(minuteValue),
                                            reminderFlag, String.valueOf(noteColor)});
                            db.close();
                        } catch (Exception e) {
                            // A failed insert is printed and reported; nothing below runs.
                            e.printStackTrace();
                            Toast.makeText(Note.this, "Note not saved", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (reminderSwitch.isChecked()) {
                        // The reminder range is rebuilt as dd/MM/yyyy strings so it can be walked
                        // one day at a time. The cursor is advanced with plusDays(1) on each pass.
                        String date_from = dayText + "/" + monthText + "/" + yearValue;
                        String date_to = toDay + "/" + toMonth + "/" + toYear;
                        DateTimeFormatter df = DateTimeFormat.forPattern("dd/MM/yyyy");
                        LocalDate currentDay = df.parseLocalDate(date_from);
                        LocalDate d2 = df.parseLocalDate(date_to);
                        // The end day is included, so a range from day 5 to day 7 sets three
                        // alarms, and an end before the start sets none.
                        while (currentDay.isBefore(d2) || currentDay.isEqual(d2)) {
                            String text = currentDay.toString("dd/MM/yyyy");
                            String dates_1[] = text.split("/");
                            int day1 = Integer.parseInt("" + dates_1[0]);
                            // Calendar months are zero-based, so the month from the text is
                            // reduced by one; the "date" extra shows the month one-based.
                            int month1 = Integer.parseInt("" + dates_1[1]) - 1;
                            int yearval = Integer.parseInt("" + dates_1[2]);
                            // initiate the calendar object
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.set(Calendar.DAY_OF_MONTH, day1);
                            calendar1.set(Calendar.MONTH, month1);
                            calendar1.set(Calendar.YEAR, yearval);
                            calendar1.set(Calendar.HOUR_OF_DAY, hourValue);
                            calendar1.set(Calendar.MINUTE, minuteValue);
                            // Day-month-year without padding and with the month one-based again,
                            // e.g. day 7 of month index 2 gives "7-3-" followed by the year.
                            String date_val = day1 + "-" + (month1 + 1) + "-" + yearval;
                            // The request code is the decimal concatenation of day, zero-based
                            // month, hour and minute: day 7, month index 2, 9:05 gives "7295", so
                            // 7295; it has at most eight digits, so it always fits an int, and
                            // different days can share one, as day 1 with month index 11 and day
                            // 11 with month index 1 both start "111".
                            int id = Integer.parseInt("" + day1 + month1 + hourValue + minuteValue);
                            Intent myIntent = new Intent(Note.this,
                                    Reminder_recv.class);
                            // The receiver gets the request code, the display date, the title, the
                            // class "note" and, below, the note id as n_id.
                            myIntent.putExtra("id", id);
                            myIntent.putExtra("date", date_val);
                            myIntent.putExtra("title", titleField.getText()
                                    .toString());
                            myIntent.putExtra("class", "note");
                            if (currentUser != null) {
                                // userDoc was set earlier in this click for a signed-in user, so
                                // its key names the cloud entry just pushed.
                                myIntent.putExtra("n_id", userDoc.getKey());
                            } else {
                                // A local note's reminder carries its row id, found by its
                                // stored fields.
                                myIntent.putExtra("n_id", "" + noteDbHelper.findNoteId(dayText, monthText, yearValue, toDay, toMonth, toYear, hourValue, minuteValue, reminderFlag, titleField.getText().toString(), detailField.getText().toString()));
                            }
                            // The note and the day in the data keep each note's alarm of each day
                            // apart, whatever the request code.
                            myIntent.setData(Uri.parse("note:" + myIntent.getStringExtra("n_id") + "/" + currentDay));
                            // FLAG_UPDATE_CURRENT makes a repeat save of the same note and day
                            // replace the extras of the matching pending intent instead of adding
                            // one; set() schedules one alarm, inexact on newer platforms, at the
                            // day's hour and minute with seconds taken from the current clock.
                            reminderIntent = PendingIntent.getBroadcast(
                                    getApplicationContext(), id, myIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            // Set the alarm to start at the set date and time
                            alarmManager.set(AlarmManager.RTC_WAKEUP,
                                    calendar1.getTimeInMillis(), reminderIntent);
                            // move one day forward
                            currentDay = currentDay.plusDays(1);
                        }
                    } else {
                        // When reminders are off, the alarm of each day of the range is cancelled:
                        // same target and request code as the ones set above; a new note has no
                        // alarm yet, and with no note in its data this matches no other note's.
                        for (LocalDate day = DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(dayText + "/" + monthText + "/" + yearValue);
                             !day.isAfter(DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(toDay + "/" + toMonth + "/" + toYear)); day = day.plusDays(1)) {
                            Intent myIntent = new Intent(getApplicationContext(), Reminder_recv.class);
                            // Flags 0 returns the matching pending intent or creates one; either
                            // way cancel then removes any alarm scheduled with it.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                    getApplicationContext(), Integer.parseInt("" + day.getDayOfMonth() + (day.getMonthOfYear() - 1) + hourValue + minuteValue), myIntent, 0);
                            alarmManager.cancel(pendingIntent);
                        }
                    }
                    // Two permission checks follow: the first, on API 23 and above, asks when
                    // either permission is missing, the second only when both are; each uses
                    // request code 1.
                    if (syncSwitch.isChecked()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                                    || checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Note.this,
                                        new String[]{android.Manifest.permission.READ_CALENDAR,
                                                android.Manifest.permission.WRITE_CALENDAR},
                                        1);
                            }
                        }
                        if (ContextCompat.checkSelfPermission(Note.this.getApplicationContext(), android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Note.this.getApplicationContext(), android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Note.this, calendarPermissions, 1);
                        }
                        Calendar cal = Calendar.getInstance(); // Creates calendar
                        // Calendar months are zero-based, so the two-digit month text is reduced
                        // by one, e.g. "03" becomes 2; seconds and milliseconds keep the current
                        // clock's values.
                        cal.set(yearValue, Integer.parseInt(monthText) - 1,
                                Integer.parseInt(dayText), hourValue, minuteValue); // Sets date
                        startMillis = cal.getTimeInMillis(); // Get milliseconds
                        // from calendar
                        Calendar cal1 = Calendar.getInstance(); // Creates calendar
                        cal1.set(toYear, Integer.parseInt(toMonth) - 1,
                                Integer.parseInt(toDay), hourValue, minuteValue); // Sets date
                        endMillis = cal1.getTimeInMillis(); // Get milliseconds from calendar
                        // The event's zone is the device default, the same zone the two Calendar
                        // instances above used.
                        TimeZone timeZone = TimeZone.getDefault();
                        // Insert Event
                        ContentResolver cr = getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put(Events.DTSTART, startMillis);
                        values.put(Events.DTEND, endMillis);
                        values.put(Events.TITLE, titleField.getText().toString());
                        values.put(Events.DESCRIPTION, detailField.getText()
                                .toString());
                        // Comes from the spinner; it is 0 if no calendar was ever selected on this
                        // screen.
                        values.put(Events.CALENDAR_ID, calendarId);
                        values.put(Events.EVENT_TIMEZONE, timeZone.getID());
                        // The permission request above is asynchronous; without the grant the
                        // provider throws, so no event is inserted on this save.
                        if (ContextCompat.checkSelfPermission(Note.this, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                            cr.insert(Events.CONTENT_URI, values);
                        }
                    }
                    // Shown after every path that did not return early, including a local insert
                    // that skipped a duplicate row.
                    Toast.makeText(Note.this, "Note saved successfully",
                            Toast.LENGTH_SHORT).show();
                    // With CLEAR_TOP, if the target screen is already in the task, the activities
                    // above it, this one included, are closed.
                    if (sourceScreen.equalsIgnoreCase("allnote")) {
                        Intent i = new Intent(Note.this, All_Note.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else if (sourceScreen.equalsIgnoreCase("viewnote")) {
                        Intent i = new Intent(Note.this, Month_Note.class);
                        // The list screen receives the two-digit month and the year as strings.
                        i.putExtra("month", monthText + "");
                        i.putExtra("year", yearValue + "");
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else if (sourceScreen.equalsIgnoreCase("main")) {
                        try {
                            // Any exception from the static showDayDetails call is ignored, so the
                            // screen still closes afterwards.
                            CalendarGridAdapter.showDayDetails("" + dayText, "" + monthText, "" + yearValue);
                        } catch (Exception e) {

                        }
                        // Going back here also runs the showAd call in onBackPressed.
                        onBackPressed();
                    }
                    // send updates to the widget
                }
                // Runs on every click, even after an empty-title toast: every NewAppWidget
                // instance is told its calendar_grid data changed.
                AppWidgetManager man = AppWidgetManager.getInstance(getApplicationContext());
                int[] ids = man.getAppWidgetIds(new ComponentName(getApplicationContext(), NewAppWidget.class));
                man.notifyAppWidgetViewDataChanged(ids, R.id.calendar_grid);
                // refresh the main pager after changes
                MainActivity.pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles only the two date fields registered in onCreate; each opens its pre-built dialog,
     * which shows the date it was created with or last set to.
     */
    @Override
    public void onClick(View v) {
        if (v == fromDateField) {
            fromDatePicker.show();
        } else if (v == toDateField) {
            toDatePicker.show();
        }
    }

    /**
     * Receives the outcome of the request code 1 asks made in onCreate and on save; the spinner is
     * not refilled here, so newly granted read access lists calendars only once the sync switch is
     * checked again or the screen reopens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Index 0 is the read-calendar result, because both requests on this screen list read
        // before write.
        // A dismissed or interrupted request gives empty results.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int writeResult = grantResults[1];
        }

    }

    /**
     * Keeps the "sync_google" preference equal to the switch and shows or hides the calendar
     * chooser; each check reads the device calendars again, and setting a non-empty adapter
     * selects its first entry, which the selection listener turns into calendarId.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            SharedPreferences.Editor editor = this.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit();
            editor.putBoolean("sync_google", true);
            editor.apply();
            calendarSpinner.setVisibility(View.VISIBLE);
            calendarLabel.setVisibility(View.VISIBLE);
            CalendarProvider calendarHelper = new CalendarProvider(this);
            // The provider throws without the calendar grant, so no calendar is listed until it
            // is given.
            calendars = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    ? new ArrayList<me.everything.providers.android.calendar.Calendar>() : calendarHelper.getCalendars().getList();
            String[] calendarNames = new String[calendars.size()];
            long[] calendarsId = new long[calendars.size()];
            for (int i = 0; i < calendars.size(); i++) {
                calendarNames[i] = calendars.get(i).displayName;
                calendarsId[i] = calendars.get(i).id;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.valmetro.lanvomex.calendar.R.layout.spinner_item, calendarNames);
            calendarSpinner.setAdapter(adapter);
        } else {
            // Unchecking hides the chooser but leaves calendarId as it was; it is read only when
            // sync is on.
            SharedPreferences.Editor editor = this.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit();
            editor.putBoolean("sync_google", false);
            editor.apply();
            calendarSpinner.setVisibility(View.GONE);
            calendarLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar's up button finishes the screen without going through onBackPressed, so the
     * showAd call there does not run on this path.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

    /**
     * Adds nothing to the default start.
     */
    @Override
    public void onStart() {
        super.onStart();

    }
}
