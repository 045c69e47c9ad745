/*
 * Builds the day cells of a month grid and turns each one into the RemoteViews of a collection
 * widget. The constructor takes day, month and year strings from the intent, prepares two local
 * databases, reads the signed-in Firebase user and fills the cell list, which onCreate and
 * onDataSetChanged clear and refill. fillCalendar appends leading fillers, one cell per day from
 * the calendar database, then trailing fillers; getViewAt styles one cell and marks note days.
 * Notes come from a Realtime Database listener cached in shared preferences when a user is signed
 * in, otherwise from a local note cursor that onCreate must open first.
 */
package app.lanvomex.calendar.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.lanvomex.calendar.R;

import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.ConfigData;
import app.lanvomex.core.ItemInfo;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The widget host drives this factory: onCreate first, then getCount and getViewAt for each
 * position, onDataSetChanged on each refresh and onDestroy at the end. All state lives in the
 * public fields below and is shared between these calls.
 */
public class MonthGridFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Indexed by zero-based month, the form fillCalendar converts its month argument to.
     */
    public static final String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
    /**
     * Day counts for a non-leap year, indexed by zero-based month; fillCalendar adds the leap day
     * to its own copy in daysInMonth, so this array is never changed.
     */
    public final int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Day count of the month last built by fillCalendar, leap day included, e.g. 29 for February
     * 2024.
     */
    public int daysInMonth;
    /**
     * Result of the latest queryDay call; it is overwritten for every day, so it only means
     * something inside fillCalendar's day loop.
     */
    public ItemInfo dayInfo;
    public Context context;
    /**
     * The three selected* strings come from the intent extras "month", "date" and "year" and are
     * parsed with Integer.parseInt, so they must hold plain decimal numbers.
     */
    public String selectedMonth;
    public String selectedDay;
    public String selectedYear;
    /**
     * Cursor over all local notes, opened in onCreate and reopened in onDataSetChanged;
     * getViewAt's signed-out branch walks it for every cell, so it has to be open before any view
     * is requested.
     */
    public Cursor cursor;
    public AppPreferences prefs;
    public RemoteViews widgetViews;
    /**
     * One-based month number; fillCalendar takes it in this form and converts it to zero-based
     * itself.
     */
    public int monthNumber;
    public NoteDatabaseHelper noteDb;
    public CalendarDatabaseHelper lanvomexDb;
    /**
     * Replaced on every signed-in getViewAt call by the list read back from shared preferences.
     */
    public ArrayList<CalendarEvent> notes = new ArrayList<>();
    /**
     * Grid cells in display order, one per adapter position; getCount returns its size and
     * getViewAt indexes it. fillCalendar only appends, so every caller clears the list first.
     */
    public ArrayList<ConfigData> cells;
    public FirebaseAuth auth;
    public DatabaseReference database;
    public String userId;
    public FirebaseUser user;
    /**
     * Registration handle of the Realtime Database listener; while it is non-null, getViewAt adds
     * no further listener, and onDestroy uses it to detach.
     */
    public ValueEventListener noteListener;


    /**
     * The order here matters: monthNumber is parsed before fillCalendar reads it, and both
     * databases are copied before fillCalendar queries the calendar database.
     */
    public MonthGridFactory(Context context, Intent intent) {
        this.context = context;
        this.prefs = new AppPreferences(context);
        ArrayList<ConfigData> cells = new ArrayList<>();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.month_grid_widget);

        int mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        this.selectedDay = (intent.getStringExtra("date"));
        this.selectedMonth = (intent.getStringExtra("month"));
        this.selectedYear = (intent.getStringExtra("year"));

        // Integer.parseInt throws NumberFormatException when the "month" extra is missing or not
        // numeric, so construction fails for such an intent.
        this.monthNumber = Integer.parseInt(this.selectedMonth);

        this.cells = new ArrayList<>();
        this.lanvomexDb = new CalendarDatabaseHelper(context);
        this.noteDb = new NoteDatabaseHelper(context);

        // A failed copy is only logged, and construction goes on to fill the calendar anyway.
        try {
            this.noteDb.copyNoteDatabase();
            this.lanvomexDb.copyFromAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.auth = FirebaseAuth.getInstance();
        // The user is read once here. A null user sends getViewAt down the local-cursor branch for
        // the life of this factory, and a later sign-in is not picked up.
        this.user = this.auth.getCurrentUser();
        this.database = FirebaseDatabase.getInstance().getReference();
        this.cells.clear();

        // These cells are discarded by onCreate, which clears the list and builds it again.
        fillCalendar(monthNumber, Integer.parseInt(this.selectedYear));


    }

    /**
     * Appends cells for a one-based month and year. Trace for March 2023: month becomes 2,
     * daysInMonth is 31, and March 1 2023 is a Wednesday, so DAY_OF_WEEK is 4 and firstDayOffset
     * is 3. That gives three leading fillers tagged with month 1 and year 2023, followed by day
     * cells 1 to 31. Filler cells store the zero-based month index, while day cells store month +
     * 1.
     */
    public final void fillCalendar(int month, int year) {

        // From here on month is zero-based, as monthNames, daysPerMonth and GregorianCalendar
        // expect; an argument outside 1 to 12 throws ArrayIndexOutOfBoundsException at the next
        // line.
        month -= 1;
        String monthName = monthNames[month];

        // month and year attached to the filler cells before and after the days of this month
        int prevMonth = 11;
        int prevYear;
        int nextMonth;
        int nextYear;


        daysInMonth = daysPerMonth[month];

        int cellCount = 0;

        GregorianCalendar cal = new GregorianCalendar(year, month, 1);

        // For December the previous month is November of the same year and the next month is
        // January of year + 1. For January, prevMonth keeps its initial 11 and prevYear becomes
        // year - 1.
        if (month == 11) {

            prevMonth = month - 1;
            nextYear = year + 1;
            prevYear = year;
            nextMonth = 0;

        } else if (month == 0) {
            prevYear = year - 1;
            nextYear = year;
            nextMonth = 1;

        } else {
            prevMonth = month - 1;
            nextMonth = month + 1;
            prevYear = (year);
            nextYear = (year);
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the offset is the number of
        // blank columns, 0 to 6, before day 1 in a grid whose rows start on Sunday.
        int firstDayOffset = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // GregorianCalendar applies the Gregorian leap rules: February 2024 gets 29 days and
        // February 1900 keeps 28.
        if ((cal.isLeapYear(cal.get(Calendar.YEAR)) && month == 1)) {
            this.daysInMonth = (this.daysInMonth + 1);
        }

        int i;

        // Leading filler cells carry day 0 and event code 100 and are tagged with the previous month
        // and year.
        for (i = 0; i < firstDayOffset; i++) {
            this.cells.add(new ConfigData(0, "",
                    false, 100, false,
                    false, prevMonth, prevYear));
            cellCount++;
        }

        i = 1;
        // For each day, the calendar database supplies the subtitle and the event code. Any
        // exception in the body is swallowed: that day then gets no cell and firstDayOffset does
        // not advance, while cellCount has already been incremented.
        while (i <= this.daysInMonth) {
            cellCount++;
            try {
                this.dayInfo = this.lanvomexDb.queryDay("" +
                        i, "" + (month + 1), "" + year);
                // firstDayOffset is now the day's column counted from the grid start, so modulo 7
                // gives 0 for Sunday and 6 for Saturday. In March 2023, day 4 has offset 3 + 3 =
                // 6, a Saturday.
                boolean sunday = firstDayOffset % 7 == 0;
                boolean saturday = firstDayOffset % 7 == 6;
                boolean currentDay = false;
                // Only the day number is compared. selectedDay is parsed inside the try, so a
                // missing or non-numeric "date" extra makes every day throw and be skipped.
                if (i == Integer.parseInt(this.selectedDay)) {
                    currentDay = true;
                }
                int dayMode = this.dayInfo.eventCode;
                this.cells.add(new ConfigData(i, this.dayInfo.subtitle, saturday, dayMode, currentDay, sunday, month + 1, year));
                firstDayOffset++;
            } catch (Exception e) {

            }
            i++;
        }

        // A single ConfigData instance, tagged with the next month and year, is appended for every
        // trailing filler.
        ConfigData trailInfo = new ConfigData(0, "",
                false, 100, false,
                false, nextMonth, nextYear);

        // cells.size() is read again after each append, so the loop pads to the next multiple of
        // 7. With 34 cells (March 2023), i = 0 < 6 adds one cell, then 35 % 7 is 0 and the loop
        // stops. A size that is already a multiple of 7 adds nothing.
        for (i = 0; i < (cells.size() % 7); i++) {

            this.cells.add(trailInfo);
            cellCount++;

        }

        // i runs from 36 to 42 inclusive, so a grid that has at most 36 cells gets seven more
        // fillers: March 2023 grows from 35 to 42. A 28-day February starting on Sunday goes from
        // 28 to 35, and a grid already padded to 42 gets none.
        if (cellCount <= 36) {
            for (i = 36; i <= 42; i++) {

                this.cells.add(trailInfo);
            }

        }

    }

    @Override
    public RemoteViews getViewAt(int position) {

        // A new RemoteViews is built on each call so that settings made for an earlier position
        // never carry over; widgetViews only ever holds the view being built.
        widgetViews = new RemoteViews(context.getPackageName(), R.layout.month_grid_widget);

        // position must be below getCount, that is cells.size().
        ConfigData config = cells.get(position);
        Typeface.createFromAsset(context.getAssets(), "kokila.ttf");


        // A formattedDay of "00" is shown as an empty date text.
        if (config.formattedDay.equals("00")) {
            widgetViews.setTextViewText(R.id.date, "");
        } else {
            widgetViews.setTextViewText(R.id.date, config.formattedDay);
        }
        widgetViews.setTextViewText(R.id.tithi, config.label);


        // For a signed-in user, notes come from the user's Realtime Database node. The listener
        // stores them in default shared preferences under "noteList".
        if (user != null) {
            userId = user.getUid();

            DatabaseReference noteRef = database.child("users").child(userId);

            // A fresh listener object is built on every signed-in call, but it is registered only
            // while noteListener is null.
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Fills a new list from this snapshot's children, so the notes field that
                    // getViewAt iterates on the widget's thread is not changed under it.
                    ArrayList<CalendarEvent> notes = new ArrayList<>();
                    for (DataSnapshot child : snapshot.getChildren()) {

                        // The copy keeps exactly eight fields of each child mapped to
                        // CalendarEvent; any other field is not carried into the cache.
                        CalendarEvent cnote = child.getValue(CalendarEvent.class);

                        CalendarEvent note = new CalendarEvent();
                        note.description = cnote.description;
                        note.startTime = cnote.startTime;
                        note.date = cnote.date;
                        note.endTime = cnote.endTime;
                        note.categoryId = cnote.categoryId;
                        note.priority = cnote.priority;
                        note.day = cnote.day;
                        note.title = cnote.title;

                        notes.add(note);

                    }

                    SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);

                    SharedPreferences.Editor ed = defaultPrefs.edit();
                    try {
                        // The whole list is stored as one string. If serialization throws, only
                        // the stack trace is logged and commit writes the editor without the key.
                        ed.putString("noteList", ObjectSerializer.serialize(notes));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // commit writes synchronously. getViewAt reads the new value on its next call,
                    // not in the call that registered the listener.
                    ed.commit();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            // The first getViewAt call for a signed-in user registers the listener; onDestroy
            // removes it.
            if (noteListener == null) noteListener = noteRef.addValueEventListener(listener);
        }

        // These strings form the key each note day is compared with, so they must match the
        // two-digit day, two-digit month and four-digit year that toString("dd/MM/yyyy") produces,
        // e.g. "04", "03", "2023".
        String day = config.formattedDay;
        String month = config.formattedMonth;
        String year = "" + config.year;

        Context c = context;
        RemoteViews v = widgetViews;


        if (user != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);
            try {
                // When the key is absent, the default is a serialized empty list, so no note is
                // marked. Otherwise the notes come from the last snapshot delivered to the
                // listener.
                notes = (ArrayList<CalendarEvent>) ObjectSerializer.deserialize(pref.getString("noteList",
                        ObjectSerializer.serialize(new ArrayList<CalendarEvent>())));

                for (int i = 0; i < notes.size(); i++) {

                    CalendarEvent n = notes.get(i);
                    // The note's color is kept in its day field.
                    int color = n.day;

                    // The start date is built from description/date/categoryId and the end date from
                    // startTime/endTime/priority, each read as dd/MM/yyyy.
                    String startInput = n.description + "/" + n.date + "/" + n.categoryId;
                    String endInput = n.startTime + "/" + n.endTime + "/" + n.priority;

                    // parseLocalDate throws IllegalArgumentException for a string that does not
                    // fit dd/MM/yyyy. The catch below only handles IOException, so such a note
                    // makes getViewAt throw.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                    LocalDate date1 = formatter.parseLocalDate(startInput);
                    LocalDate date2 = formatter.parseLocalDate(endInput);

                    // mark the cell if it falls inside the note's date range
                    while (date1.isBefore(date2) || date1.isEqual(date2)) {

                        // Each day from start to end inclusive is formatted and compared with the
                        // cell's date; an end before the start matches nothing. A ten-day note
                        // costs ten string comparisons for every cell.
                        String dat = date1.toString("dd/MM/yyyy");
                        String[] date = dat.split("/");

                        String day1 = "" + date[0];
                        String month1 = "" + date[1];
                        String year1 = "" + date[2];

                        String s = day1 + "-" + month1 + "-" + year1;

                        // The stored int is compared with each resolved color resource in turn,
                        // and the first equal one picks the triangle drawable; a color equal to
                        // none leaves the note image unchanged. A later matching note overwrites
                        // the image, so the last match decides the color.
                        if (s.equals(day + "-" + month + "-" + year)) {


                            if (color == c.getResources().getColor(R.color.pink)) {
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_pink);
                            }
                            else if(color == c.getResources().getColor(R.color.purple)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_purple);

                            }
                            else if(color == c.getResources().getColor(R.color.l_green)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_l_green);

                            }
                            else if(color == c.getResources().getColor(R.color.sky_note)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_sky);

                            }
                            else if(color == c.getResources().getColor(R.color.yellow)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_yellow);

                            }
                            else if(color == c.getResources().getColor(R.color.saffron)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_saff);

                            }
                            else if(color == c.getResources().getColor(R.color.grey)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_grey);

                            }
                            else if(color == c.getResources().getColor(R.color.green)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_green);

                            }
                            else if(color == c.getResources().getColor(R.color.violet)){
                                v.setImageViewResource(R.id.note, R.drawable.note_tringle_vio);

                            }

                        }

                        date1 = date1.plusDays(1);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Every cell walks all rows of the shared cursor. The previous call left it after the
            // last row, so it is rewound to the first row each time.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                // Start and end are rebuilt from separate day, month and year columns into
                // dd/MM/yyyy strings, with the year columns read as ints.
                String day1 = cursor.getString(cursor.getColumnIndex("n_date"));
                String month1 = cursor.getString(cursor.getColumnIndex("n_month"));
                int year1 = cursor.getInt(cursor.getColumnIndex("n_year"));

                String day2 = cursor.getString(cursor.getColumnIndex("to_date"));
                String month2 = cursor.getString(cursor.getColumnIndex("to_month"));
                int year2 = cursor.getInt(cursor.getColumnIndex("to_year"));

                // The color is an int compared with resolved color resources, as in the signed-in
                // branch.
                int color = cursor.getInt(cursor.getColumnIndex("color"));

                String startInput = day1 + "/" + month1 + "/" + year1;
                String endInput = day2 + "/" + month2 + "/" + year2;


                DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                LocalDate date1 = formatter.parseLocalDate(startInput);
                LocalDate date2 = formatter.parseLocalDate(endInput);


                while (date1.isBefore(date2) || date1.isEqual(date2)) {
                    String dat = date1.toString("dd/MM/yyyy");
                    String[] date = dat.split("/");

                    String day3 = "" + date[0];
                    String month3 = "" + date[1];
                    String year3 = "" + date[2];

                    // The matching and the choice of color work as in the signed-in branch: the
                    // last matching row decides the note image.
                    if ((day + "-" + month + "-" + year).equals(day3 + "-" + month3 + "-" + year3)) {

                        if (color == (c.getResources().getColor(R.color.pink))) {
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_pink);
                        }
                        else if(color == (c.getResources().getColor(R.color.purple))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_purple);

                        }
                        else if(color == (c.getResources().getColor(R.color.l_green))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_l_green);

                        }
                        else if(color == (c.getResources().getColor(R.color.sky_note))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_sky);

                        }
                        else if(color == (c.getResources().getColor(R.color.yellow))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_yellow);

                        }
                        else if(color == (c.getResources().getColor(R.color.saffron))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_saff);

                        }
                        else if(color == (c.getResources().getColor(R.color.grey))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_grey);

                        }
                        else if(color == (c.getResources().getColor(R.color.green))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_green);

                        }
                        else if(color == (c.getResources().getColor(R.color.violet))){
                            v.setImageViewResource(R.id.note, R.drawable.note_tringle_vio);

                        }

                    }
                    // The range loop ends once date1 has moved past date2.
                    date1 = date1.plusDays(1);
                }


                // After the last row, isAfterLast turns true and the row loop ends, leaving the
                // cursor there for the next call to rewind.
                cursor.moveToNext();

            }
        }


        // Filler cells carry event code 100, which no case below matches, so they always take the
        // default path.
        int mode = config.eventCode;


        // isToday was set in fillCalendar when the day number equals selectedDay.
        boolean currentDay = config.isToday;
        boolean saturday = config.isSaturday;
        boolean sunday = config.isSunday;
        RemoteViews views = widgetViews;
        // Sundays and Saturdays get the sun color for both texts. All other cells get black.
        if (sunday || saturday == true) {
            views.setTextColor(R.id.tithi, prefs.context.getResources().getColor(R.color.sun));
            widgetViews.setTextColor(R.id.date, prefs.context.getResources().getColor(R.color.sun));
        } else {
            views.setTextColor(R.id.tithi, prefs.context.getResources().getColor(R.color.black));
            widgetViews.setTextColor(R.id.date, prefs.context.getResources().getColor(R.color.black));

        }

        // the selected day gets the highlighted cell background
        if (currentDay) {
            // setInt with "setBackgroundResource" calls that method on the view when the host
            // applies the RemoteViews. It runs after the weekend coloring, so the selected day's
            // date text is white even on Saturday or Sunday.
            widgetViews.setInt(R.id.grid_widget_layout, "setBackgroundResource",
                    R.drawable.cur_grid_widget_size);
            widgetViews.setTextColor(R.id.date, prefs.context.getResources().getColor(R.color.white));
        }

        // the event mode of the day selects the icon behind the tithi text
        switch (mode) {

            // Each listed code sets an icon as the tithi background, and after the switch the
            // tithi text is cleared so only the icon shows. Some codes share an icon, such as 12
            // and 47, or 49, 50 and 72; unlisted codes such as 13, 20 and 100 fall to default.
            case 1:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.punam);
                break;

            case 2:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.amas);
                break;

            case 3:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.dhanteras);
                break;

            case 4:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.narakchaturdashi);
                break;

            case 5:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.diwali);
                break;

            case 6:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.padvo);
                break;

            case 7:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.bhaibij);
                break;

            case 8:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.labh_pancham);
                break;

            case 9:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.milad);
                break;

            case 10:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.christmas);
                break;

            case 11:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.makersankrati);
                break;

            case 12:
            case 47:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.nation_day);
                break;

            case 14:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.baisakhi);
                break;

            case 15:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.new_year);
                break;

            case 16:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.lohdi);
                break;

            case 17:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.vastnat_panchmi);
                break;

            case 18:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.holikadahan);
                break;

            case 19:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.holi);
                break;

            case 21:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.ramnavmi);
                break;

            case 22:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.jagnath_yatra);
                break;

            case 23:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.hanumanjayanti);
                break;

            case 24:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.naagpanchami);
                break;

            case 25:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.rakshabandhan);
                break;

            case 26:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.janmasthmi);
                break;

            case 27:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.ganeshchaturti);
                break;

            case 28:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.onam);
                break;

            case 29:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.navratri);
                break;

            case 30:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.akshyatritiya);
                break;

            case 31:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.dusshera1);
                break;

            case 32:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.kadva_choth);
                break;

            case 33:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.good_friday);
                break;

            case 41:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.shivratri);
                break;

            case 44:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.mahavir);
                break;

            case 49:
            case 50:
            case 72:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.ramjan_ead);
                break;

            case 52:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.paryushn);
                break;

            case 55:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.gandhi);
                break;

            case 56:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.buddha);
                break;

            case 57:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.gudi_padvo);
                break;

            case 67:
            case 68:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.jaya_parvati);
                break;

            case 71:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.parshi);
                break;

            case 74:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.shitla_satam);
                break;

            case 80:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.kabir);
                break;

            case 81:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.gurunank);
                break;

            case 83:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.laber);
                break;

            case 84:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.shivling);
                break;

            case 85:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.pitrupaksha1);
                break;

            case 86:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.ekadashi);
                break;

            case 87:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.ahoiashtami);
                break;

            case 88:
                widgetViews.setInt(R.id.tithi, "setBackgroundResource", R.drawable.sharadpurnima);
                break;

            default:
                // no event: the tithi text stays visible
                if (currentDay) {
                    // Returning here skips the line that clears the label, so a day without an
                    // event keeps its tithi text, in white on the selected day.
                    widgetViews.setTextColor(R.id.tithi, prefs.context.getResources().getColor(R.color.white));
                }
                return widgetViews;
        }
        // Reached only when the event code matched a case.
        widgetViews.setTextViewText(R.id.tithi, "");


        return widgetViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view while getViewAt runs.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // The host reserves this many view types, while getViewAt builds every view from the
        // single month_grid_widget layout.
        return 7;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id. Because hasStableIds is false, the host does not keep ids
        // from one refresh to the next.
        return (long) i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getCount() {
        // With no skipped days this is 42 in most months, and 35 when a 28-day February starts on
        // a Sunday.
        return this.cells.size();
    }

    @Override
    public void onCreate() {
        // The constructor's cells are cleared and rebuilt, then the note cursor that getViewAt's
        // signed-out branch needs is opened.
        this.cells.clear();
        fillCalendar(monthNumber, Integer.parseInt(this.selectedYear));
        this.cursor = this.noteDb.getAllNotes();
    }

    @Override
    public void onDataSetChanged() {
        // The grid is rebuilt for the same month and year fields. The old cursor is closed before
        // being replaced, so at most one stays open.
        this.cells.clear();
        fillCalendar(monthNumber, Integer.parseInt(this.selectedYear));
        if (this.cursor != null) this.cursor.close();
        this.cursor = this.noteDb.getAllNotes();
    }

    @Override
    public void onDestroy() {
        // Both null checks cover a factory whose onCreate never ran, or where no signed-in
        // getViewAt call registered a listener. The listener is removed from the same users/userId
        // path it was added to.
        if (this.cursor != null) this.cursor.close();
        if (noteListener != null) database.child("users").child(userId).removeEventListener(noteListener);
    }
}
