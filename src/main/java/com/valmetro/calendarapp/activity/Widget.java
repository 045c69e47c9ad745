/*
 * Draws the home-screen widget: today's date and weekday, the day's calendar entry, sunrise and
 * sunset for the saved location, and a note whose date range covers today. onUpdate builds one
 * RemoteViews per widget id into the static field v, reading events and notes from the local
 * databases. For a signed-in user it also attaches a Firebase listener that rewrites the note text
 * in v and pushes it to every instance. onEnabled and onDisabled start and stop UpdateTimeService,
 * which sends v to all widgets again on each clock tick or time change.
 */
package com.valmetro.calendarapp.activity;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.ItemInfo;
import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.NoteDatabaseHelper;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Widget extends AppWidgetProvider
{
    public static CalendarDatabaseHelper eventHelper;
    public static NoteDatabaseHelper noteDatabase;
    /**
     * These static fields keep the state of the last onUpdate; the Firebase listener and
     * UpdateTimeService read them after onUpdate has returned.
     */
    public static Calendar calendar;
    public static Context appContext;
    public static ItemInfo todayEvent;
    public static int yearValue;
    /**
     * Views of the widget drawn last, reused by the note listener and the time service.
     */
    public static RemoteViews v;
    /**
     * dayText and monthText are zero-padded to two digits, so strings built from them compare
     * equal to dates formatted with Joda's dd and MM.
     */
    public static String dayText,monthText,sunrise,sunset;
    public FirebaseAuth auth;
    public FirebaseUser currentUser;
    public DatabaseReference database;
    public String userId;
    /** The notes listener the last update attached, and the node it listens to. */
    public static ValueEventListener noteListener;
    public static DatabaseReference noteReference;

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // New helpers on each update; the static fields are replaced, not reused.
        eventHelper= new CalendarDatabaseHelper(context);
        noteDatabase = new NoteDatabaseHelper(context);
        Typeface.createFromAsset(context.getAssets(), "kokila.ttf");

        new CalendarDatabaseHelper(context);
        try {
            // Copies both databases on the first use, as MainActivity does, so a widget added
            // before the app's first start reads the bundled data.
            eventHelper.createDataBase();
            noteDatabase.copyNoteDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        appContext=context;
        calendar = Calendar.getInstance(Locale.getDefault());
        // Example: day 5 gives "05"; Calendar.MONTH is zero-based, so month index 2 becomes "03"
        // after the +1.
        dayText = String.format("%02d",Integer.parseInt(calendar.get(Calendar.DATE)+""));
        monthText = String.format("%02d",Integer.parseInt((calendar.get(Calendar.MONTH)+1)+""));
        yearValue= calendar.get(Calendar.YEAR);

        // Firebase Authentication
        auth= FirebaseAuth.getInstance();
        currentUser= auth.getCurrentUser();

        // Each widget id gets a fresh RemoteViews in v, so after the loop v holds the views of the
        // last id.
        for (int appWidgetId : appWidgetIds)
        {

            v=new RemoteViews(context.getPackageName(), R.layout.widget);
            PendingIntent pendingIntent;
            Intent intent = new Intent(context, MainActivity.class);
            // With the same intent, request code 0 and flags 0, every widget gets the same
            // PendingIntent, which opens MainActivity.
            pendingIntent=  PendingIntent.getActivity(context, 0, intent, 0);
            v.setOnClickPendingIntent(R.id.l1, pendingIntent);



            // Looks up today's entry with the padded strings; its subtitle is shown as today's
            // event.
            todayEvent = eventHelper.queryDay(("") + dayText, ("") + monthText, ("") + yearValue);


            String weekdayName;
            // Joins the parts as dd-MM-yyyy and parses them with Joda only to get the English
            // weekday name, such as "Monday".
            weekdayName = DateTimeFormat.forPattern("dd-MM-yyyy")
                    .parseLocalDate(("") + dayText + "-" + monthText + "-" + yearValue)
                    .dayOfWeek()
                    .getAsText(Locale.ENGLISH);
            v.setTextViewText(R.id.txtdate, ("") + dayText + "-" + monthText + "-" + yearValue);

            v.setTextViewText(R.id.txteng,weekdayName);
            v.setTextViewText(R.id.event,todayEvent.subtitle);

                /* Sun Rise Sun Set*/
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            try {
                calendar.setTime(sdf.parse(dayText+"-"+monthText+"-"+yearValue));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            SharedPreferences generalPrefs;
            generalPrefs=context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
            // Floats written by Splash; the defaults match its first-run values.
            double latitude =(double) generalPrefs.getFloat("latitude",28.7041f); // saved latitude
            double longitude =(double) generalPrefs.getFloat("longitude",77.1025f); // saved longitude
            String timezone = generalPrefs.getString("Timezone","Asia/Calcutta");

            // Stores the saved location in Search_City's static fields, which the calculator below
            // is built from.
            Search_City.latitude = latitude;
            Search_City.longitude = longitude;
            Search_City.timeZoneId = timezone;

            SolarEventCalculator sunTimeCalculator = new SolarEventCalculator(new Location(Search_City.latitude, Search_City.longitude), Search_City.timeZoneId);
            // Zenith.OFFICIAL is the standard sunrise and sunset angle; times come back as text in
            // the saved timezone, read below with an H:mm parser.
            sunrise = sunTimeCalculator.computeSunriseTime(Zenith.OFFICIAL, calendar);
            sunset = sunTimeCalculator.computeSunsetTime(Zenith.OFFICIAL, calendar);

            Date sunsetTime = null;
            Date sunriseTime = null;
            try {
                // Turns 24-hour text into 12-hour text: for example "18:42" becomes "06:42 PM",
                // with the AM/PM marker following the default locale.
                SimpleDateFormat parser = new SimpleDateFormat("H:mm");
                sunsetTime = parser.parse(sunset);
                sunriseTime = parser.parse(sunrise);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            v.setTextViewText(R.id.sunrise,("")+ new SimpleDateFormat("hh:mm aa").format(sunriseTime));
            v.setTextViewText(R.id.sunset,("")+ new SimpleDateFormat("hh:mm aa").format(sunsetTime));

            // note show code
            // Firebase Authentication
            auth= FirebaseAuth.getInstance();
            currentUser= auth.getCurrentUser();
            if(currentUser !=null)
            {
                userId=currentUser.getUid();
                database= FirebaseDatabase.getInstance().getReference();

                // A signed-in user's notes live under users/<uid>, and each child is read as a
                // CalendarEvent.
                DatabaseReference databaseReference= database.child("users").child(userId);
                // The listener stays attached after onUpdate returns, so a note change redraws the
                // widget; each update first removes the one the last update attached.
                if (noteListener != null) noteReference.removeEventListener(noteListener);
                noteReference = databaseReference;
                // addValueEventListener calls onDataChange once with the current data and again
                // after every change, on the main thread.
                noteListener = databaseReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                    }
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // "Note not found" stands until a note whose range covers today is found.
                        String defaultTitle = "Note not found";
                        String defaultDetails = "";

                        if (v != null)
                        {
                            // The default is pushed first, so a user with no note for today still
                            // sees it when no child matches.
                            v.setTextViewText(R.id.Note, defaultTitle);
                            v.setTextViewText(R.id.detail, defaultDetails);

                            // Widget.this.getClass() names this provider, so all of its widget ids
                            // receive the same views.
                            ComponentName theWidget = new ComponentName(appContext.getPackageName(), Widget.this.getClass().getName());
                            AppWidgetManager manager = AppWidgetManager.getInstance(appContext);
                            manager.updateAppWidget(manager.getAppWidgetIds(theWidget), v);

                        }

                        for (DataSnapshot data : dataSnapshot.getChildren()) {

                            CalendarEvent appEvents = data.getValue(CalendarEvent.class);
                            // The start date is built from description, date and categoryId joined
                            // by "/", and the end date from startTime, endTime and priority; both
                            // are parsed as dd/MM/yyyy.
                            String startDateText= appEvents.description+"/"+appEvents.date+"/"+ appEvents.categoryId;
                            String endDateText= appEvents.startTime+"/"+appEvents.endTime+"/"+appEvents.priority;

                            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                            LocalDate startDate = formatter.parseLocalDate(startDateText);
                            LocalDate endDate = formatter.parseLocalDate(endDateText);
                            // Steps day by day from start to end inclusive and compares each day
                            // with today; when the end is before the start, no day is checked.
                            // Example: with a range from 04/03 to 06/03 and today 05/03, the
                            // second pass matches.
                            while (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
                                String localDate=startDate.toString("dd/MM/yyyy");
                                String[] splitDate=localDate.split("/");
                                String dayT= splitDate[0]+"";
                                String monthT= splitDate[1]+"";
                                String yearT= splitDate[2]+"";
                                // Joda pads day and month to two digits, so these strings line up
                                // with dayText and monthText.
                                String current=dayText+"-"+monthText+"-"+yearValue;
                                String comparedate = dayT + "-" + monthT + "-" + yearT;
                                if (current.equals(comparedate))
                                {

                                    String title = appEvents.title;
                                    String Details= appEvents.subtitle;
                                    if (v != null)
                                    {
                                        v.setTextViewText(R.id.Note, title);
                                        v.setTextViewText(R.id.detail, Details);

                                        ComponentName theWidget = new ComponentName(appContext.getPackageName(), Widget.this.getClass().getName());
                                        AppWidgetManager manager = AppWidgetManager.getInstance(appContext);
                                        // Each match pushes to all instances, so when several
                                        // notes cover today, the last child read wins.
                                        manager.updateAppWidget(manager.getAppWidgetIds(theWidget), v);



                                    }
                                }
                                startDate = startDate.plusDays(1);
                            }// end of pick date
                        }// end of 1st for loop
                    }
                });

            }
            else
            {
                // Without a signed-in user, the local notes database is asked for notes on today's
                // date.
                Cursor cursor =noteDatabase.getNotesForDate(dayText, monthText,(""+yearValue));

                // Only an empty result changes the views here; when a note is found, the loop over
                // all notes below sets the text.
                if (cursor.getCount() != 0)
                {
                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                    String Details = cursor.getString(cursor.getColumnIndex("note_detail"));
                    String n_sday = cursor.getString(cursor.getColumnIndex("n_date"));
                    String n_smonth = cursor.getString(cursor.getColumnIndex("n_month"));
                    int n_syear = cursor.getInt(cursor.getColumnIndex("n_year"));
                    String n_eday = cursor.getString(cursor.getColumnIndex("to_date"));
                    String n_emonth = cursor.getString(cursor.getColumnIndex("to_month"));
                    int n_eyear = cursor.getInt(cursor.getColumnIndex("to_year"));
                    int n_from_hour = cursor.getInt(cursor.getColumnIndex("note_hour"));
                    int n_from_min = cursor.getInt(cursor.getColumnIndex("note_min"));
                    String n_remind = cursor.getString(cursor.getColumnIndex("reminder"));

                  int note_id=noteDatabase.findNoteId(n_sday, n_smonth, n_syear, n_eday, n_emonth, n_eyear, n_from_hour, n_from_min, n_remind, title, Details);
                  Cursor cursor_two=noteDatabase.getNoteById("" + note_id);
                  cursor_two.moveToPosition((0));
                  cursor_two.close();

                } else
                {
                    String defaultTitle = "Note not found";
                    String defaultDetails = "";

                    v.setTextViewText(R.id.Note, defaultTitle);
                    v.setTextViewText(R.id.detail, defaultDetails);

                }
                cursor.close();

            }

            // notes saved in the local database
            Cursor cursor=noteDatabase.getAllNotes();
            // On an empty table the loop does not run, because isAfterLast is true when there are
            // no rows.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {


                String n_sday = cursor.getString(cursor.getColumnIndex("n_date"));
                String n_smonth = cursor.getString(cursor.getColumnIndex("n_month"));
                int n_syear = cursor.getInt(cursor.getColumnIndex("n_year"));
                String n_eday = cursor.getString(cursor.getColumnIndex("to_date"));
                String n_emonth = cursor.getString(cursor.getColumnIndex("to_month"));
                int n_eyear = cursor.getInt(cursor.getColumnIndex("to_year"));
                DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                // Each note stores its start and end as separate day, month and year columns,
                // which are joined into dd/MM/yyyy for Joda.
                LocalDate startDate = formatter.parseLocalDate(n_sday + "/" + n_smonth + "/" + n_syear);
                LocalDate endDate = formatter.parseLocalDate(n_eday + "/" + n_emonth + "/" + n_eyear);
                while (startDate.isBefore(endDate) || startDate.isEqual(endDate))
                {
                    String localDate = startDate.toString("dd/MM/yyyy");
                    String[] splitDate = localDate.split("/");
                    String dayT = splitDate[0] + "";
                    String monthT = splitDate[1] + "";
                    String yearT = splitDate[2] + "";
                    String current = dayText + "-" + monthText + "-" + yearValue;
                    String comparedate = dayT + "-" + monthT + "-" + yearT;
                    // When several notes cover today, the last one read is the one left in the
                    // views.
                    if (current.equals(comparedate)) {

                        String title = cursor.getString(cursor.getColumnIndex("note_title"));
                        String Details = cursor.getString(cursor.getColumnIndex("note_detail"));
                        // Set note in Widget
                       v.setTextViewText(R.id.Note, title);
                        v.setTextViewText(R.id.detail, Details);
                    }
                    startDate = startDate.plusDays(1);
                }

            }// end of for loop
            cursor.close();



            // Starting on every update keeps the time service running; starting a service that
            // already runs only calls its onStartCommand again.
            context.startService(new Intent(context, UpdateTimeService.class));

            // Pushes to this id only, whereas the listener pushes to all ids.
            appWidgetManager.updateAppWidget(appWidgetId, v);


        }// end of for loop
    }



    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        // Called when the last widget instance is removed; this stops the clock refresh.
        Intent intent = new Intent(context, UpdateTimeService.class);
        context.stopService(intent);

    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        // Called when the first widget instance is added.
        Intent intent = new Intent(context, UpdateTimeService.class);
        context.startService(intent);
    }

    /**
     * Keeps a receiver for time broadcasts registered while the service runs; each broadcast calls
     * refreshTime.
     */
    public static final class UpdateTimeService extends Service
    {
        public Calendar calendar;

        public final void refreshTime()
        {
            calendar.setTimeInMillis(System.currentTimeMillis());

            // The shared views built by the last update are pushed again to all widgets, so the
            // tick keeps their content. The formatted time is not set on any view.


            CharSequence time = new DateFormat().format("hh:mm a", calendar);


            ComponentName theWidget = new ComponentName(this, Widget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // v is null until onUpdate has run in this process, so a tick before that sends
            // nothing.
            if (v != null) manager.updateAppWidget(manager.getAppWidgetIds(theWidget), v);

        }

        public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on the main thread every minute, and on each change of clock or timezone.
                refreshTime();
            }
        };

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means the service cannot be bound; it is only started and stopped.
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            calendar = Calendar.getInstance();

            // ACTION_TIME_TICK is delivered only to receivers registered in code, so the receiver
            // is registered here and not in the manifest.
            registerReceiver(timeReceiver, timeFilter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreate.
            unregisterReceiver(timeReceiver);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            super.onStartCommand(intent, flags, startId);

            final String action = (intent != null) ? intent.getAction() : null;
            // An intent with this action refreshes at once; other starts, such as the one from
            // onUpdate, only keep the receiver running.
            if ("com.hindi.calender.activity.Widget.UPDATE_TIME".equals(action)) {
                refreshTime();
            }

            // If the process is killed, the service is restarted and the last intent is delivered
            // again.
            return START_REDELIVER_INTENT;
        }

        public static final IntentFilter timeFilter;

        static {
            // Built once in the static block and shared by every service instance.
            timeFilter = new IntentFilter();
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        }
    }
}
