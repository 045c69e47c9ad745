/*
 * Builds a month grid for a calendar screen and serves it to a GridView, one ConfigData per cell:
 * blank cells before day one, one cell per day filled from CalendarDatabaseHelper.queryDay, then
 * blank cells to finish the rows. getView draws each cell's number, label, weekend color, festival
 * icon and today highlight, then calls setNoteMarker to mark dates covered by a note. Notes come
 * from the signed-in user's Firebase node, or from NoteDatabaseHelper when no user is signed in.
 * Tapping a cell opens showPopup, a dialog with the day's texts, its note, and sunrise and sunset
 * computed from saved coordinates and time zone; a long press offers to add a note. State is
 * shared through static fields set by the constructor (context, databases, preferences, user) and
 * by showPopup (its TextViews), so the constructor must run before the static methods, and
 * showDayDetails writes into views that showPopup creates.
 */
package app.calendar.grid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.valmetro.calendarapp.activity.Note;
import com.valmetro.calendarapp.activity.Search_City;
import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.ConfigData;
import app.lanvomex.core.InterstitialManager;
import app.lanvomex.core.ItemInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Serves the cells list to a GridView; getCount, getItem and getItemId are plain reads of that
 * list by position, and all cell content is fixed once the constructor finishes.
 */
public class CalendarGridAdapter extends BaseAdapter {
    /**
     * One entry per grid square in row order, seven per row starting on Sunday, so a position from
     * a click listener indexes straight into it. Only the constructor adds to it.
     */
    public final List<ConfigData> cells;
    /**
     * Indexed by month minus one; the constructor reads it for the shown month, which must
     * therefore be 1 to 12.
     */
    public static final String[] monthNames = { "January", "February", "March",
            "April", "May", "June", "July", "August", "September", "October",
            "November", "December" };
    /**
     * Days per month, indexed by month minus one, with February at 28; the constructor adds the
     * leap day itself.
     */
    public final int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
            30, 31 };
    /**
     * Static, so each new adapter replaces it for every static method here; showPopup,
     * showDayDetails and the dialogs resolve resources and start activities through whichever
     * context was stored last.
     */
    public static Context context;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MMM-yyyy");
    public View dia;
    /**
     * Day-month-year key of the last long-pressed cell, also copied to selectedDate and
     * AppPreferences.defaultKey.
     */
    public String selectedDateKey;
    /**
     * today is the device's day of month at construction; monthLength is the shown month's day
     * count after the leap-year adjustment.
     */
    public int today, monthLength;
    /**
     * Current time at construction; its month and year, together with today, decide which cell
     * gets the today flag.
     */
    public Calendar calendar;
    public static FirebaseAuth auth;
    /**
     * Read once at the end of the constructor; each note lookup branches on it, using Firebase
     * under users/<uid> when set and the local NoteDatabaseHelper when null.
     */
    public static FirebaseUser currentUser;

    public static String userId;
    /**
     * Both userId and databaseReference are reassigned on every Firebase lookup before a query is
     * built.
     */
    public static DatabaseReference databaseReference;
    public GridView mygrid;
    public static ItemInfo dayInfo;
    /**
     * Source of each day's title, description, subtitle and event code; static so the static popup
     * methods can query it, which means an adapter must have been constructed first.
     */
    public static CalendarDatabaseHelper Datadb;
    /**
     * Local note store, used only when no user is signed in.
     */
    public static NoteDatabaseHelper Notedb;
    public static String selectedDate;
    /**
     * Set by showPopup from the popup layout, except dayView, which the grid click listener takes
     * from dia; showDayDetails writes into these, so it works only after a popup has been built.
     */
    public static TextView dayView, daksinView, eventView, NoteTitle, Detail, txtdate, txtday, txteng;
    /**
     * Assigned from dia in the grid click listener; showDetailForDay writes the tapped date into
     * it.
     */
    public static TextView detailview;
    /**
     * Supplies the context used for colors in getView and, through its layout field, the cell
     * being drawn.
     */
    public static AppPreferences state;
    public static Dialog dialog;
    /**
     * Time strings from SolarEventCalculator for the last date shown, parsed with pattern H:mm
     * before display.
     */
    public static String ssunrise, ssunset;
    /**
     * Year of the most recently constructed adapter; used only in a view tag.
     */
    public static int YEAR;
    public static TextView sunrise, sunset;
    /**
     * Created per adapter and asked to load in the constructor; each grid tap adds one to its
     * count.
     */
    public InterstitialManager interstitialManager;

    /**
     * Builds every cell up front: month is 1-based, dia is the view holding the screen's detail
     * TextViews, and grid is the GridView that getView wires listeners onto. Besides filling
     * cells, it stores the context, both databases, preferences and the signed-in user in static
     * fields that the static methods rely on.
     */
    public CalendarGridAdapter(Context mcontext, int month, int year, View dia,
			GridView grid) {
		CalendarGridAdapter.context = mcontext;
		// Sets a static field on Note before any Note activity is started from this grid.
		Note.sourceScreen = "main";

		this.dia = dia;
		cells = new ArrayList<ConfigData>();
		calendar = Calendar.getInstance();
		// Compared with each day number in the loop; the month check beside it adds 1 to
		// calendar.get(MONTH) because Calendar months count from 0.
		today = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.get(Calendar.DAY_OF_WEEK);
		mygrid = grid;
		YEAR = year;
		state = new AppPreferences(context);
		interstitialManager = new InterstitialManager(context);
		interstitialManager.loadAd("T");
		// Both databases are created here, before the day loop, because the loop queries Datadb
		// for every day.
		Notedb = new NoteDatabaseHelper(context);
		Datadb = new CalendarDatabaseHelper(context);
		int prev, next, next_year, prev_year;
		int daysInPrevMonth;
		// month must lie in 1..12: 0 or 13 makes these indexes throw
		// ArrayIndexOutOfBoundsException before any cell exists.
		String currentMonthName = monthNames[(month - 1)];
		monthLength = daysInMonth[month - 1];

		// GregorianCalendar takes a 0-based month, hence month - 1; this is the first of the shown
		// month, used for its weekday and leap year.
		GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
		// prev and next are 0-based indexes of the neighbouring months, with the year rolled at
		// the ends: for December (index 11) next is 0 in year + 1, for January prev is 11 in year
		// - 1. They go into the blank leading and trailing cells, while day cells store the
		// 1-based month.
		if ((month - 1) == 11) {
			prev = 10;
			daysInPrevMonth = daysInMonth[(prev)];
			next = 0;
			prev_year = year;
			next_year = year + 1;
		} else if ((month - 1) == 0) {
			prev = 11;
			prev_year = year - 1;
			daysInPrevMonth = daysInMonth[(prev)];
			next = 1;
			next_year = year;
		} else {
			prev = month - 2;
			prev_year = year;
			next_year = year;
			daysInPrevMonth = daysInMonth[(prev)];
			next = month;
		}
		/*
		 * day of week of the first day is numbered from 1..7, the grid
		 * column is 0..6
		 */
		int trailingSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;

		// February has one more day in a leap year
		if (cal.isLeapYear(cal.get(Calendar.YEAR)) && month == 2) {
			// Only February changes: isLeapYear is asked about the shown year, so a leap February
			// gets 29 day cells.
			++monthLength;
		}

		// Counts intended cells, including a day whose query throws and so adds no cell, so it can
		// exceed cells.size(); the extra-row test below uses this count.
		int cellcount = 0;
		// empty cells before the first day of the month
		for (int i = 0; i < trailingSpaces; i++) {
			// Blank cell with day 0 and code 100, which the switch in getView leaves without an
			// icon. Example: a month starting on Wednesday has DAY_OF_WEEK 4, so trailingSpaces is
			// 3 and Sunday to Tuesday of the first row are blank.
			ConfigData databeans = new ConfigData(0, "", false, 100, false,
					false, prev, prev_year);
			cells.add(databeans);
			cellcount++;
		}
		// Day cells 1..monthLength follow the blanks; trailingSpaces is reused as the running
		// column counter.
		for (int i = 1; i <= monthLength; i++) {
			cellcount++;
			try {
				// Day, month and year go in as strings without zero padding, such as "5" and "3".
				dayInfo = Datadb.queryDay("" + i, "" + month, "" + year);
				// Column is trailingSpaces % 7, with Sunday in column 0. Continuing the Wednesday
				// example: day 1 is column 3, day 4 is column 6 so sat is true, and day 5 is
				// column 7 % 7 = 0 so sun is true.
				boolean sun = trailingSpaces % 7 == 0;
				boolean sat = trailingSpaces % 7 == 6;
				// The fifth argument is true only for today's cell: today's day of month in today's
				// month and year.
				ConfigData db = new ConfigData(i, dayInfo.subtitle, sat, dayInfo.eventCode,
						i == today && month == calendar.get(Calendar.MONTH) + 1 && year == calendar.get(Calendar.YEAR), sun, month, year);

				cells.add(db);

				// Advances the column only after the cell is added; if queryDay throws, the day is
				// skipped and the next day takes the column the skipped day would have had.
				trailingSpaces = trailingSpaces + 1;
			} catch (Exception e) {

			}

		}
		// One shared blank instance for the next month, added at every trailing position.
		ConfigData next1 = new ConfigData(0, "", false, 100, false, false,
				next, next_year);
		// Pads to a full row. cells.size() is re-read on each pass, so the bound moves: with 33
		// cells, 33 % 7 = 5 and i = 0 passes, then 34 % 7 = 6 and i = 1 passes, then 35 % 7 = 0
		// stops at i = 2, so two cells are added. A size already a multiple of 7 gets nothing.
		for (int i = 0; i < cells.size() % 7; i++) {
			cells.add(next1);
			cellcount++;

		}
		// Adds one more blank row (i from 36 to 42 inclusive is seven cells) when the padded count
		// is at most 36. With every query succeeding, the grid ends with 35 or 42 cells: a 28-day
		// February starting on Sunday goes from 28 to 35, a 30-day month starting Wednesday from
		// 35 to 42, and 42 stays 42.
		if (cellcount <= 36) {
			for (int i = 36; i <= 42; i++) {
				cells.add(next1);
			}
		}
		new HashMap<String, String>();
		// The signed-in user is fixed here; a user who signs in or out later is seen only by the
		// next adapter.
		auth = FirebaseAuth.getInstance();
		currentUser = auth.getCurrentUser();
	}

    /**
     * Builds and shows the day popup: reads the day's texts from Datadb, fills the popup views
     * (storing them in the static fields), computes sunrise and sunset, fills the note line from
     * Firebase or the local store, wires the add button and shows the dialog. An exception thrown
     * before show() lands in the final catch, which prints it and shows a toast, and the dialog is
     * then not shown.
     */
    public static void showPopup(String day, String month, final String year,
                                 final Context m_activity) {
        try {

            // Also replaces the static dayInfo that the constructor and the other methods use.
            dayInfo = Datadb.queryDay("" + day, "" + month, "" + year);
            System.out.println("databeans**.." + dayInfo.title + " " + dayInfo.description);

            // A new Dialog per call, kept in the static dialog field; the previous one is not
            // dismissed here.
            dialog = new Dialog(m_activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_popup);

            // These lookups overwrite the static view fields, so showDayDetails and the note
            // listeners write into the popup built last.
            daksinView = (TextView) dialog.findViewById(R.id.daksin);
            eventView = (TextView) dialog.findViewById(R.id.event);
            NoteTitle = (TextView) dialog.findViewById(R.id.Note);
            Detail = (TextView) dialog.findViewById(R.id.detail);
            txtday = (TextView) dialog.findViewById(R.id.txtday);
            txteng = (TextView) dialog.findViewById(R.id.txteng);
            txtdate = (TextView) dialog.findViewById(R.id.txtdate);
            sunset = (TextView) dialog.findViewById(R.id.sunset);
            sunrise = (TextView) dialog.findViewById(R.id.sunrise);

            ImageView add_but = (ImageView) dialog.findViewById(R.id.add_but);
            final LinearLayout Linear_event = (LinearLayout) dialog
                    .findViewById(R.id.Linear_event);

            Typeface.createFromAsset(context.getAssets(),
                    "kokila.ttf");

            // Stored as day-month-year exactly as passed; the add button forwards this text, and
            // the next statement parses it with dd-MM-yyyy.
            txtdate.setText(day + "-" + month + "-" + year);

            // day-of-week abbreviation; the popup does not show it
            DateTimeFormat.forPattern("dd-MM-yyyy").parseLocalDate(txtdate.getText().toString()).dayOfWeek()
                    .getAsText(Locale.ENGLISH).substring(0, 3);
            txtday.setText("" + dayInfo.title);
            daksinView.setText(dayInfo.description);
            eventView.setText(dayInfo.subtitle);
            // If dayInfo.subtitle is null, this throws and the popup falls to the catch.
            if (dayInfo.subtitle.length() == 0) {
                Linear_event.setVisibility(View.GONE);
            }
            Calendar calendarsun = Calendar.getInstance();

            // SimpleDateFormat is lenient by default, so an out-of-range day such as 0 rolls back
            // into the previous month instead of failing the parse.
            SimpleDateFormat formatterStart = new SimpleDateFormat("dd-MM-yyyy");
            try {
                calendarsun.setTime(
                        formatterStart.parse(day + "-" + month + "-" + year));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Coordinates and time zone come from the GeneralSettings preferences, with fixed
            // defaults when the keys are absent.
            SharedPreferences settings = context.getSharedPreferences(
                    "GeneralSettings", Context.MODE_PRIVATE);
            float lat = settings.getFloat("latitude", 28.7041f);
            float longi = settings.getFloat("longitude", 77.1025f);
            String timezone = settings.getString("Timezone", "Asia/Calcutta");

            double latitude = lat;
            double longitude = longi;
            // Copies the coordinates into Search_City's static fields, which showDayDetails reads
            // first.
            Search_City.latitude = latitude;
            Search_City.longitude = longitude;
            Date sudant = null, sudast = null;

            Location location = new Location(latitude, longitude);
            SolarEventCalculator calculator = new SolarEventCalculator(location,
                    timezone);
            // Both times are for calendarsun. If
            // the date parse above failed, calendarsun is still the current date.
            ssunrise = calculator
                    .computeSunriseTime(Zenith.OFFICIAL, calendarsun);
            ssunset = calculator
                    .computeSunsetTime(Zenith.OFFICIAL, calendarsun);
            try {
                // The calculator returns 24-hour text; H:mm parses it and hh:mm aa rewrites it, so
                // "18:05" becomes "06:05 PM", with the AM/PM marker of the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                sudast = sdf.parse(ssunset);
                sudant = sdf.parse(ssunrise);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            sunrise.setText("" + new SimpleDateFormat("hh:mm aa").format(sudant));
            sunset.setText("" + new SimpleDateFormat("hh:mm aa").format(sudast));

            // Notes come from Firebase for a signed-in user and from the local database otherwise;
            // both paths end by writing NoteTitle and Detail.
            if (currentUser != null) {
                userId = currentUser.getUid();
                databaseReference = FirebaseDatabase.getInstance().getReference();
                // Reads every note under users/<uid> and filters by date on the device rather than
                // in the query.
                Query reference = databaseReference.child(
                        "users").child(userId);
                // Runs when the data arrives, after dialog.show(), so the catch at the end of this
                // method does not cover it.
                ValueEventListener listener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // "No notes" stands until a note whose range covers the day is found.
                        NoteTitle.setText("No notes");
                        Detail.setText("");
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            CalendarEvent note = snapshot.getValue(CalendarEvent.class);


                            // The start date is built from description, date and categoryId as
                            // day/month/year, and the end date from startTime, endTime and
                            // priority; both must fit dd/MM/yyyy or parseLocalDate throws
                            // IllegalArgumentException.
                            String mDates = note.description + "/" + note.date
                                    + "/" + note.categoryId;
                            String mDatesTo = note.startTime + "/" + note.endTime
                                    + "/" + note.priority;

                            final DateTimeFormatter formatter = DateTimeFormat
                                    .forPattern("dd/MM/yyyy");
                            final LocalDate startDate = formatter
                                    .parseLocalDate(mDates);
                            final LocalDate endDate = formatter
                                    .parseLocalDate(mDatesTo);
                            LocalDate tempDate = startDate;
                            // Visits every day of the range inclusively: a single-day note (start
                            // equals end) takes one pass and an end before the start takes none.
                            while (tempDate.isBefore(endDate)
                                    || tempDate.isEqual(endDate)) {
                                String compDate = tempDate
                                        .toString("dd/MM/yyyy");
                                String[] dateTokens = compDate.split("/");
                                String mDay = "" + dateTokens[0];
                                String mMonth = "" + dateTokens[1];
                                String mYear = "" + dateTokens[2];
                                // Compares the passed strings with Joda's zero-padded output, so a
                                // match needs padded input: day "05" matches, while day "5" never
                                // does, and the same holds for the month.
                                String startNote = day + "-" + month + "-"
                                        + year;
                                String strCurrentDate = mDay + "-" + mMonth
                                        + "-" + mYear;

                                // A matching date sets both texts; the last match across all
                                // snapshots is what stays shown.
                                if (startNote.equals(strCurrentDate)) {
                                    NoteTitle.setText(note.title);
                                    Detail.setText(note.subtitle);
                                }
                                tempDate = tempDate.plusDays(1);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                };

                // A persistent listener: it runs again on every later change under users/<uid> and
                // writes into the static NoteTitle and Detail, which by then may belong to a newer
                // popup.
                reference.addValueEventListener(listener);
            } else {
                // Local path: reads the rows for this date, but the texts shown come from the full
                // scan further down.
                Cursor cursorNotes = Notedb.getNotesForDate(day, month, year);

                // When rows exist, the texts are not reset here, so they keep the layout's text
                // until the scan below finds a match.
                if (cursorNotes.getCount() != 0) {

                    String Title = cursorNotes.getString(cursorNotes
                            .getColumnIndex("note_title"));
                    String Detail = cursorNotes.getString(cursorNotes
                            .getColumnIndex("note_detail"));
                    String diaDate = cursorNotes.getString(cursorNotes
                            .getColumnIndex("n_date"));
                    String diaMonth = cursorNotes.getString(cursorNotes
                            .getColumnIndex("n_month"));
                    int diaYear = cursorNotes.getInt(cursorNotes
                            .getColumnIndex("n_year"));
                    String diaDate_to = cursorNotes.getString(cursorNotes
                            .getColumnIndex("to_date"));
                    String diaMonth_to = cursorNotes.getString(cursorNotes
                            .getColumnIndex("to_month"));
                    int diaYear_to = cursorNotes.getInt(cursorNotes
                            .getColumnIndex("to_year"));
                    int diahour = cursorNotes.getInt(cursorNotes
                            .getColumnIndex("note_hour"));
                    int BetMin = cursorNotes.getInt(cursorNotes
                            .getColumnIndex("note_min"));
                    String diaRemind = cursorNotes
                            .getString(cursorNotes
                                    .getColumnIndex("reminder"));
                    // Looks up the note id by all of the row's fields and reopens the note by that
                    // id, leaving cursorNotes on that row.
                    int id = Notedb.findNoteId(diaDate, diaMonth, diaYear, diaDate_to, diaMonth_to, diaYear_to, diahour, BetMin, diaRemind, Title, Detail);
                    cursorNotes = Notedb.getNoteById("" + id);
                    cursorNotes.moveToPosition(0);
                } else {
                    NoteTitle.setText("No notes");
                    Detail.setText("");
                }

                // Walks every local note and its date range, with the same matching as the
                // Firebase branch; a later matching row overwrites an earlier one.
                Cursor crs = Notedb.getAllNotes();
                crs.moveToFirst();
                while (crs.isAfterLast() == false) {

                    String diaDate = crs.getString(crs
                            .getColumnIndex("n_date"));
                    String diaMonth = crs.getString(crs
                            .getColumnIndex("n_month"));
                    int diaYear = crs.getInt(crs
                            .getColumnIndex("n_year"));
                    String diaDate_to = crs.getString(crs
                            .getColumnIndex("to_date"));
                    String diaMonth_to = crs.getString(crs
                            .getColumnIndex("to_month"));
                    int diaYear_to = crs.getInt(crs
                            .getColumnIndex("to_year"));

                    final String mDates = diaDate + "/" + diaMonth + "/"
                            + diaYear;
                    final String mDatesTo = diaDate_to + "/" + diaMonth_to + "/"
                            + diaYear_to;

                    final DateTimeFormatter formatter = DateTimeFormat
                            .forPattern("dd/MM/yyyy");
                    final LocalDate startDate = formatter.parseLocalDate(mDates);
                    final LocalDate endDate = formatter.parseLocalDate(mDatesTo);
                    LocalDate tempDate = startDate;

                    while (tempDate.isBefore(endDate)
                            || tempDate.isEqual(endDate)) {
                        String compDate = tempDate.toString("dd/MM/yyyy");
                        String[] dateTokens = compDate.split("/");
                        String mDay = "" + (dateTokens[0]);
                        String mMonth = "" + (dateTokens[1]);
                        String mYear = "" + (dateTokens[2]);
                        String startNote = day + "-" + month + "-" + year;
                        String strCurrentDate = mDay + "-" + mMonth + "-"
                                + mYear;
                        if (startNote.equals(strCurrentDate)) {
                            NoteTitle.setText(crs.getString(crs
                                    .getColumnIndex("note_title")));
                            Detail.setText(crs
                                    .getString(crs
                                            .getColumnIndex("note_detail")));
                        }
                        tempDate = tempDate.plusDays(1);
                    }
                    crs.moveToNext();
                }
            }

            // Opens the Note activity with the popup's date text, day-month-year as passed in.
            add_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent a = new Intent(context,
                            Note.class);
                    // Passed as the CharSequence from txtdate, not as a String.
                    a.putExtra("date", txtdate.getText());
                    context.startActivity(a);
                }
            });



            // Shown only after the sun times and local-note texts are set; Firebase note text may
            // arrive afterwards.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(m_activity, "Sorry! Data Not Available",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refreshes the static popup views for another date without building a dialog; it needs
     * showPopup to have run, since every view written here comes from the popup. The steps mirror
     * showPopup: day texts, weekday, notes, then sunrise and sunset.
     */
    public static void showDayDetails(final String day, final String month,
                                      final String year) {
        Calendar calendarsun;

        // The same day-month-year text is parsed just below with dd-MM-yyyy to get the weekday.
        txtdate.setText("" + day + "-" + month + "-" + year);
        dayInfo = Datadb.queryDay("" + day, "" + month, "" + year);
        txtday.setText(dayInfo.title);

        // English weekday name cut to three letters, so Monday gives "Mon", shown in txteng before
        // a separator.
        String dayOfWeek = DateTimeFormat.forPattern("dd-MM-yyyy").parseLocalDate(txtdate.getText().toString()).dayOfWeek()
                .getAsText(Locale.ENGLISH).substring(0, 3);
        txteng.setText(dayOfWeek + " | ");

        daksinView.setText(dayInfo.description);
        eventView.setText(dayInfo.subtitle);

        // Two listeners run. The first reads users/<uid> ordered by "date" at the value day once,
        // and only ever writes "No notes". The second, like showPopup, writes "No notes" and then
        // title and subtitle on a matching date, so a later change needs no reset from the first.
        if (currentUser != null) {
            userId = currentUser.getUid();
            databaseReference = FirebaseDatabase.getInstance().getReference();
            Query reference = databaseReference.child(
                    "users").child(userId).orderByChild("date").equalTo(day);

            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            CalendarEvent note = snapshot.getValue(CalendarEvent.class);
                            if (("" + note.date).equals(month)) {
                                ("" + note.categoryId).equals(year);
                            } else {
                                NoteTitle.setText("No notes");
                                Detail.setText("");
                            }
                        }
                    } else {
                        NoteTitle.setText("No notes");
                        Detail.setText("");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            reference.addListenerForSingleValueEvent(listener);

            // Second listener, persistent, over all of the user's notes: on every change it resets
            // the texts, then sets them from each note whose range covers the date, so the last
            // covering note in snapshot order wins.
            Query reference1 = databaseReference.child("users").child(userId);
            ValueEventListener listener1 = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    NoteTitle.setText("No notes");
                    Detail.setText("");
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                            if (snapshot.exists()) {
                                CalendarEvent note = snapshot.getValue(CalendarEvent.class);
                                String mDates = note.description + "/" + note.date + "/" + note.categoryId;
                                String mDatesTo = note.startTime + "/" + note.endTime + "/" + note.priority;
                                DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                                LocalDate startDate = formatter.parseLocalDate(mDates);
                                LocalDate endDate = formatter.parseLocalDate(mDatesTo);

                                // Inclusive walk over the note's range as in showPopup; matching
                                // needs zero-padded day and month strings.
                                for(LocalDate tempDate = startDate; tempDate.isBefore(endDate) || tempDate.isEqual(endDate); tempDate = tempDate.plusDays(1)) {
                                    String compDate = tempDate.toString("dd/MM/yyyy");
                                    String[] dateTokens = compDate.split("/");
                                    String mDay = "" + dateTokens[0];
                                    String mMonth = "" + dateTokens[1];
                                    String mYear = "" + dateTokens[2];
                                    String startNote = day + "-" + month + "-" + year;
                                    String strCurrentDate = mDay + "-" + mMonth + "-" + mYear;
                                    if (startNote.equals(strCurrentDate)) {
                                        NoteTitle.setText(note.title);
                                        Detail.setText(note.subtitle);
                                    }
                                }
                            } else {
                                NoteTitle.setText("No notes");
                                Detail.setText("");
                            }
                        }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            reference1.addValueEventListener(listener1);
        } else {
            // Set when the date has local rows; only then is the "No notes" reset skipped.
            Boolean catchedUp = false;
            Cursor cursorNotes = Notedb.getNotesForDate(day, month, year);
            if (cursorNotes.getCount() != 0) {
                String title = cursorNotes.getString(cursorNotes.getColumnIndex("note_title"));
                String detail = cursorNotes.getString(cursorNotes.getColumnIndex("note_detail"));
                String diaDate = cursorNotes.getString(cursorNotes.getColumnIndex("n_date"));
                String diaMonth = cursorNotes.getString(cursorNotes.getColumnIndex("n_month"));
                int diaYear = cursorNotes.getInt(cursorNotes.getColumnIndex("n_year"));
                String diaDate_to = cursorNotes.getString(cursorNotes.getColumnIndex("to_date"));
                String diaMonth_to = cursorNotes.getString(cursorNotes.getColumnIndex("to_month"));
                int diaYear_to = cursorNotes.getInt(cursorNotes.getColumnIndex("to_year"));
                int hour = cursorNotes.getInt(cursorNotes.getColumnIndex("note_hour"));
                int min = cursorNotes.getInt(cursorNotes.getColumnIndex("note_min"));
                String remind = cursorNotes.getString(cursorNotes.getColumnIndex("reminder"));
                int ids = Notedb.findNoteId(diaDate, diaMonth, diaYear, diaDate_to, diaMonth_to, diaYear_to, hour, min, remind, title, detail);
                cursorNotes = Notedb.getNoteById("" + ids);
                cursorNotes.moveToPosition(0);
                catchedUp = true;
            }

            if (catchedUp == false) {
                NoteTitle.setText("No notes");
                Detail.setText("");
            }

            // Scans every local note's range; the last matching row decides the texts.
            Cursor c = Notedb.getAllNotes();

            for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {

                    String diaDate = c.getString(c.getColumnIndex("n_date"));
                    String diaMonth = c.getString(c.getColumnIndex("n_month"));
                    int diaYear = c.getInt(c.getColumnIndex("n_year"));
                    String diaDate_to = c.getString(c.getColumnIndex("to_date"));
                    String diaMonth_to = c.getString(c.getColumnIndex("to_month"));
                    int diaYear_to = c.getInt(c.getColumnIndex("to_year"));
                    String mDates = diaDate + "/" + diaMonth + "/" + diaYear;
                    String mDatesTo = diaDate_to + "/" + diaMonth_to + "/" + diaYear_to;
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                    LocalDate startDate = formatter.parseLocalDate(mDates);
                    LocalDate endDate = formatter.parseLocalDate(mDatesTo);

                    for(LocalDate tempDate = startDate; tempDate.isBefore(endDate) || tempDate.isEqual(endDate); tempDate = tempDate.plusDays(1)) {
                        String compDate = tempDate.toString("dd/MM/yyyy");
                        String[] dateTokens = compDate.split("/");
                        String mDay = "" + dateTokens[0];
                        String mMonth = "" + dateTokens[1];
                        String mYear = "" + dateTokens[2];
                        String startNote = day + "-" + month + "-" + year;
                        String strCurrentDate = mDay + "-" + mMonth + "-" + mYear;

                        if (startNote.equals(strCurrentDate)) {
                            NoteTitle.setText(c.getString(c.getColumnIndex("note_title")));
                            Detail.setText(c.getString(c.getColumnIndex("note_detail")));
                        }
                    }
                }

        }

        // Sun times are computed after the notes, for the parsed date or, if parsing fails, for
        // today.
        calendarsun = Calendar.getInstance();

        SimpleDateFormat formatterStart = new SimpleDateFormat("dd-MM-yyyy");
        try {
            calendarsun.setTime(
                    formatterStart.parse(day + "-" + month + "-" + year));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Uses the coordinates last stored in Search_City and the zone saved in settings. If that
        // throws, it reloads the coordinates from settings too.
        try {
            Location location = new Location(
                    Search_City.latitude,
                    Search_City.longitude);
            SolarEventCalculator calculator = new SolarEventCalculator(location,
                    context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).getString("Timezone", "Asia/Calcutta"));
            ssunrise = calculator
                    .computeSunriseTime(Zenith.OFFICIAL, calendarsun);
            ssunset = calculator
                    .computeSunsetTime(Zenith.OFFICIAL, calendarsun);
        } catch (Exception e) {
            SharedPreferences settings = context.getSharedPreferences(
                    "GeneralSettings", Context.MODE_PRIVATE);
            float lat = settings.getFloat("latitude", 28.7041f);
            float longi = settings.getFloat("longitude", 77.1025f);

            double latitude = lat;
            double longitude = longi;

            Search_City.latitude = latitude;
            Search_City.longitude = longitude;
            Location location = new Location(
                    latitude,
                    longitude);
            SolarEventCalculator calculator = new SolarEventCalculator(location,
                    settings.getString("Timezone", "Asia/Calcutta"));
            ssunrise = calculator
                    .computeSunriseTime(Zenith.OFFICIAL, calendarsun);
            ssunset = calculator
                    .computeSunsetTime(Zenith.OFFICIAL, calendarsun);
        }

        Date sudant = null, sudast = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            sudast = sdf.parse(ssunset);
            sudant = sdf.parse(ssunrise);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The same H:mm to hh:mm aa conversion as in showPopup.
        sunrise.setText("" + new SimpleDateFormat("hh:mm aa").format(sudant));
        sunset.setText("" + new SimpleDateFormat("hh:mm aa").format(sudast));

    }

    /**
     * Marks a cell's image with a colored triangle when a note's date range covers the given date.
     * The note's color integer is compared with nine color resources in turn, and the first equal
     * one picks the drawable. A color matching none, or no covering note, leaves the background as
     * it was, since this method only ever sets it. Signed in, the answer arrives later through a
     * Firebase listener; otherwise the local scan runs at once.
     */
    public void setNoteMarker(final String day, final String month, final String year, final ImageView img) {
        if (currentUser != null) {
            userId = currentUser.getUid();
            databaseReference = FirebaseDatabase.getInstance().getReference();
            // Each call, one per getView, registers another persistent listener on the whole
            // users/<uid> node; each stays attached and re-marks the ImageView it was given
            // whenever that node changes.
            Query reference = databaseReference.child("users").child(userId);
            ValueEventListener listener1 = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        CalendarEvent note = snapshot.getValue(CalendarEvent.class);
                        // The note's day field carries the color integer matched below.
                        int setcolor = note.day;
                        String mDates = note.description + "/" + note.date + "/" + note.categoryId;
                        String mDatesTo = note.startTime + "/" + note.endTime + "/" + note.priority;
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                        LocalDate startDate = formatter.parseLocalDate(mDates);
                        LocalDate endDate = formatter.parseLocalDate(mDatesTo);

                        for (LocalDate tempDate = startDate; tempDate.isBefore(endDate) || tempDate.isEqual(endDate); tempDate = tempDate.plusDays(1)) {
                            String compDate = tempDate.toString("dd/MM/yyyy");
                            String[] dateTokens = compDate.split("/");
                            String mDay = "" + dateTokens[0];
                            String mMonth = "" + dateTokens[1];
                            String mYear = "" + dateTokens[2];
                            String strCurrentDate = mDay + "-" + mMonth + "-" + mYear;
                            if ((day + "-" + month + "-" + year).equals(strCurrentDate)) {
                                // Compares with resolved color values, so a stored color must
                                // equal the resource's ARGB integer exactly to get a triangle.
                                if (setcolor == context.getResources().getColor(R.color.pink)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_pink));
                                } else if (setcolor == context.getResources().getColor(R.color.purple)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_purple));
                                } else if (setcolor == context.getResources().getColor(R.color.l_green)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_l_green));
                                } else if (setcolor == context.getResources().getColor(R.color.sky_note)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_sky));
                                } else if (setcolor == context.getResources().getColor(R.color.yellow)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_yellow));
                                } else if (setcolor == context.getResources().getColor(R.color.saffron)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_saff));
                                } else if (setcolor == context.getResources().getColor(R.color.grey)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_grey));
                                } else if (setcolor == context.getResources().getColor(R.color.green)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_green));
                                } else if (setcolor == context.getResources().getColor(R.color.violet)) {
                                    img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_vio));
                                }
                            }
                        }
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            reference.addValueEventListener(listener1);
        } else {
            // Local path: the same range walk, with the color read from the row's color column.
            Cursor c = Notedb.getAllNotes();

            for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String diaDate = c.getString(c.getColumnIndex("n_date"));
                String diaMonth = c.getString(c.getColumnIndex("n_month"));
                int diaYear = c.getInt(c.getColumnIndex("n_year"));
                String diaDate_to = c.getString(c.getColumnIndex("to_date"));
                String diaMonth_to = c.getString(c.getColumnIndex("to_month"));
                int diaYear_to = c.getInt(c.getColumnIndex("to_year"));
                int color = c.getInt(c.getColumnIndex("color"));
                String mDates = diaDate + "/" + diaMonth + "/" + diaYear;
                String mDatesTo = diaDate_to + "/" + diaMonth_to + "/" + diaYear_to;
                DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                LocalDate startDate = formatter.parseLocalDate(mDates);
                LocalDate endDate = formatter.parseLocalDate(mDatesTo);

                for (LocalDate tempDate = startDate; tempDate.isBefore(endDate) || tempDate.isEqual(endDate); tempDate = tempDate.plusDays(1)) {
                    String compDate = tempDate.toString("dd/MM/yyyy");
                    String[] dateTokens = compDate.split("/");
                    String mDay = "" + dateTokens[0];
                    String mMonth = "" + dateTokens[1];
                    String mYear = "" + dateTokens[2];
                    String strCurrentDate = mDay + "-" + mMonth + "-" + mYear;
                    if ((day + "-" + month + "-" + year).equals(strCurrentDate)) {
                        if (color == context.getResources().getColor(R.color.pink)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_pink));
                        } else if (color == context.getResources().getColor(R.color.purple)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_purple));
                        } else if (color == context.getResources().getColor(R.color.l_green)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_l_green));
                        } else if (color == context.getResources().getColor(R.color.sky_note)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_sky));
                        } else if (color == context.getResources().getColor(R.color.yellow)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_yellow));
                        } else if (color == context.getResources().getColor(R.color.saffron)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_saff));
                        } else if (color == context.getResources().getColor(R.color.grey)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_grey));
                        } else if (color == context.getResources().getColor(R.color.green)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_green));
                        } else if (color == context.getResources().getColor(R.color.violet)) {
                            img.setBackground(context.getResources().getDrawable(R.drawable.note_tringle_vio));
                        }
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Writes the date and the day's title into the screen views detailview and dayView; both are
     * set by the grid click listener, so a call before any tap throws, which the long-press
     * listener catches.
     */
    public void showDetailForDay(String day, String month, String year) {
        detailview.setText("" + day + "-" + month + "-" + year);
        dayInfo = Datadb.queryDay("" + day, "" + month, "" + year);
        dayView.setText(dayInfo.title);
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Draws one cell: day number, label, weekend color, festival icon or today and paksha
     * backgrounds, then the note marker; it also sets the grid's click and long-click listeners on
     * every call. Backgrounds are only ever set here, never cleared.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;


        // Inflates only when no recycled view is given; the ViewHolder travels as the view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.screen_gridcell, parent, false);

            holder = new ViewHolder();
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }



        // The three child views are looked up on every call, for new and recycled views alike.
        holder.labelView = (TextView) convertView
                .findViewById(R.id.day_event);
        holder.dayNumberView = (TextView) convertView
                .findViewById(R.id.num_events_per_day);
        holder.noteImageView = (ImageView) convertView
                .findViewById(R.id.Imgnote);
        // Runs on every bind and keeps the grid itself from taking focus.
        mygrid.setFocusable(false);

        final ConfigData databeans = cells.get(position);

        // Exceptions in this block, such as from a null formattedDay or label, are swallowed and
        // the cell is drawn with whatever was already set.
        try {
            // A day of "00" shows as blank; any other value is shown as stored.
            if (databeans.formattedDay.equals("00")) {
                holder.dayNumberView.setText("");
            } else {
                holder.dayNumberView.setText("" + databeans.formattedDay);
            }
            String indikator = databeans.label;
            String check = "krishna paksha";

            if (indikator.toLowerCase().indexOf(check) > -1) {
                indikator = "black";
            }
            // monthNames is an array, so this tag holds the array's default toString, not a month
            // name. The tag is replaced for labelView at the end, but not for this view.
            holder.dayNumberView.setTag(databeans.formattedDay + "-"
                    + monthNames + "-" + YEAR);
            holder.labelView.setText(databeans.label);
        } catch (Exception e) {

        }

        TextView labelText = holder.labelView;
        TextView dayNumberText = holder.dayNumberView;
        int textColor;
        // Weekend cells (Saturday or Sunday column) use the sun color for label and number; the
        // rest use black.
        if (databeans.isSunday || databeans.isSaturday) {
            labelText.setTextColor(state.context.getResources().getColor(R.color.sun));
            textColor = state.context.getResources().getColor(R.color.sun);
        } else {
            labelText.setTextColor(state.context.getResources().getColor(R.color.black));
            textColor = state.context.getResources().getColor(R.color.black);
        }
        dayNumberText.setTextColor(textColor);
        RelativeLayout layout = (RelativeLayout) convertView;
        // Stores this cell's layout in the shared preferences object; the paksha branches below
        // draw through it.
        state.layout = layout;

        // festival code -> cell icon, 0 when the day has no festival icon
        int festivalIcon;
        switch (databeans.eventCode) {
            case 1: festivalIcon = R.drawable.punam; break;
            case 2: festivalIcon = R.drawable.amas; break;
            case 3: festivalIcon = R.drawable.dhanteras; break;
            case 4: festivalIcon = R.drawable.narakchaturdashi; break;
            case 5: festivalIcon = R.drawable.diwali; break;
            case 6: festivalIcon = R.drawable.padvo; break;
            case 7: festivalIcon = R.drawable.bhaibij; break;
            case 8: festivalIcon = R.drawable.labh_pancham; break;
            case 9: festivalIcon = R.drawable.milad; break;
            case 10: festivalIcon = R.drawable.christmas; break;
            case 11: festivalIcon = R.drawable.makersankrati; break;
            case 12: festivalIcon = R.drawable.nation_day; break;
            case 14: festivalIcon = R.drawable.baisakhi; break;
            case 15: festivalIcon = R.drawable.new_year; break;
            case 16: festivalIcon = R.drawable.lohdi; break;
            case 17: festivalIcon = R.drawable.vastnat_panchmi; break;
            case 18: festivalIcon = R.drawable.holikadahan; break;
            case 19: festivalIcon = R.drawable.holi; break;
            case 21: festivalIcon = R.drawable.ramnavmi; break;
            case 22: festivalIcon = R.drawable.jagnath_yatra; break;
            case 23: festivalIcon = R.drawable.hanumanjayanti; break;
            case 24: festivalIcon = R.drawable.naagpanchami; break;
            case 25: festivalIcon = R.drawable.rakshabandhan; break;
            case 26: festivalIcon = R.drawable.janmasthmi; break;
            case 27: festivalIcon = R.drawable.ganeshchaturti; break;
            case 28: festivalIcon = R.drawable.onam; break;
            case 29: festivalIcon = R.drawable.navratri; break;
            case 30: festivalIcon = R.drawable.akshyatritiya; break;
            case 31: festivalIcon = R.drawable.dusshera1; break;
            case 32: festivalIcon = R.drawable.kadva_choth; break;
            case 33: festivalIcon = R.drawable.good_friday; break;
            case 41: festivalIcon = R.drawable.shivratri; break;
            case 44: festivalIcon = R.drawable.mahavir; break;
            // Several codes share one icon: 47, 49, 50 and 72 map to one drawable, and 67 and 68
            // to another. Codes without a case, including the 100 given to blank cells, get 0.
            case 47:
            case 49:
            case 50:
            case 72: festivalIcon = R.drawable.ramjan_ead; break;
            case 52: festivalIcon = R.drawable.paryushn; break;
            case 55: festivalIcon = R.drawable.gandhi; break;
            case 56: festivalIcon = R.drawable.buddha; break;
            case 57: festivalIcon = R.drawable.gudi_padvo; break;
            case 67:
            case 68: festivalIcon = R.drawable.jaya_parvati; break;
            case 71: festivalIcon = R.drawable.parshi; break;
            case 74: festivalIcon = R.drawable.shitla_satam; break;
            case 80: festivalIcon = R.drawable.kabir; break;
            case 81: festivalIcon = R.drawable.gurunank; break;
            case 83: festivalIcon = R.drawable.laber; break;
            case 84: festivalIcon = R.drawable.shivling; break;
            case 85: festivalIcon = R.drawable.pitrupaksha1; break;
            case 86: festivalIcon = R.drawable.ekadashi; break;
            case 87: festivalIcon = R.drawable.ahoiashtami; break;
            case 88: festivalIcon = R.drawable.sharadpurnima; break;
            default: festivalIcon = 0; break;
        }
        // An icon replaces the label text; on today's cell the layout also gets the current
        // background and the number turns white.
        if (festivalIcon != 0) {
            if (databeans.isToday) {
                layout.setBackgroundResource(R.drawable.current);
                labelText.setBackgroundResource(festivalIcon);
                dayNumberText.setTextColor(state.context.getResources().getColor(R.color.white));
                labelText.setText("");
            } else {
                labelText.setText("");
                labelText.setBackgroundResource(festivalIcon);
            }
        } else if (databeans.isToday) {
            layout.setBackgroundResource(R.drawable.current);
            labelText.setTextColor(state.context.getResources().getColor(R.color.white));
            dayNumberText.setTextColor(state.context.getResources().getColor(R.color.white));
        } else if (databeans.label.toLowerCase().indexOf("krishna paksha") > -1) {
            state.layout.setBackgroundResource(R.drawable.krishnapaksha);
        } else if (databeans.label.toLowerCase().indexOf("shukla paksha") > -1) {
            state.layout.setBackgroundResource(R.drawable.shuklapaksha);
        }
        // Bold number in the typeface held by state.
        dayNumberText.setTypeface(state.typeface, Typeface.BOLD);

        // The tag uses the shown day text, so a blank cell gets a tag starting with "-".
        holder.labelView.setTag(holder.dayNumberView.getText() + "-"
                + databeans.formattedMonth + "-" + databeans.year);



        try {
            // Failures in the marker lookup, such as an unparsable local date range, surface as a
            // long toast instead of breaking the bind; Firebase callbacks run later, outside this
            // try.
            setNoteMarker(databeans.formattedDay, databeans.formattedMonth, "" + databeans.year, holder.noteImageView);
        } catch (Exception ex) {
            Toast.makeText(context, "" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Set on every bind; GridView keeps only the most recent listener, which reads cells by
        // the pressed position.
        mygrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parentView, View itemView, int postion, long id) {
                ConfigData databeans = CalendarGridAdapter.this.cells.get(postion);
                // Key is formattedDay-formattedMonth-year; it becomes the dialog message and the
                // date extra for a new note.
                CalendarGridAdapter.this.selectedDateKey = databeans.formattedDay + "-" + databeans.formattedMonth + "-" + databeans.year;
                String dateKey = CalendarGridAdapter.this.selectedDateKey;
                CalendarGridAdapter.selectedDate = dateKey;
                AppPreferences.defaultKey = dateKey;
                final String getdate[] = dateKey.split("-");

                try {
                    CalendarGridAdapter.this.dateFormat.parse(CalendarGridAdapter.this.selectedDateKey);
                } catch (ParseException ex) {
                }

                try {
                    // Refreshes the screen detail views; if no cell has been tapped yet they are
                    // null, and the exception is ignored.
                    CalendarGridAdapter.this.showDetailForDay("" + getdate[0], "" + getdate[1], "" + getdate[2]);
                } catch (Exception e1) {
                }


                // Confirm dialog with a custom title view and the date as its message; its one
                // button opens the Note screen with that date.
                AlertDialog.Builder builder = new AlertDialog.Builder(CalendarGridAdapter.context);
                builder.setPositiveButton("Add Note", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        Intent a = new Intent(CalendarGridAdapter.context, Note.class);
                        a.putExtra("date", AppPreferences.defaultKey);
                        CalendarGridAdapter.context.startActivity(a);
                    }
                });

                AlertDialog dialog = builder.create();
                LayoutInflater inflater = (LayoutInflater) CalendarGridAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View titleView = inflater.inflate(R.layout.custom_titlebar, null);
                dialog.setCustomTitle(titleView);
                dialog.setMessage("" + AppPreferences.defaultKey);
                dialog.show();
                // The dialog's buttons exist once it is shown, so the color is applied after
                // show().
                Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                theButton.setTextColor(ContextCompat.getColor(CalendarGridAdapter.context, R.color.ColorPrimary));
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        // Replaced on every bind, like the long-press listener.
        mygrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
                ConfigData databeans = CalendarGridAdapter.this.cells.get(position);
                // The day is parsed as an integer and zero-padded to two digits, so "7" becomes
                // "07" and fits the dd output used in note matching. This parse is outside the
                // try, so a non-numeric day throws NumberFormatException out of the listener.
                String dates = String.format("%02d", Integer.parseInt("" + databeans.formattedDay)) + "-" + databeans.formattedMonth + "-" + databeans.year;
                String[] getDates = dates.split("-");

                try {
                    CalendarGridAdapter.this.dateFormat.parse(dates);
                } catch (ParseException ex) {
                }

                try {
                    // The screen's detail views are fetched from dia on each tap, before
                    // showDetailForDay needs them.
                    CalendarGridAdapter.detailview = (TextView) CalendarGridAdapter.this.dia.findViewById(R.id.detail);
                    CalendarGridAdapter.dayView = (TextView) CalendarGridAdapter.this.dia.findViewById(R.id.day);
                    TextView txteng = (TextView) CalendarGridAdapter.this.dia.findViewById(R.id.txteng);
                    String dat = CalendarGridAdapter.ssunrise;
                    // showPopup comes first because it rebuilds the static popup views; then the
                    // screen detail is refreshed and one is added to the ad count.
                    CalendarGridAdapter.showPopup("" + getDates[0], "" + getDates[1], "" + getDates[2], CalendarGridAdapter.context);
                    CalendarGridAdapter.this.showDetailForDay("" + getDates[0], "" + getDates[1], "" + getDates[2]);
                    CalendarGridAdapter.this.interstitialManager.addAdCount(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        return convertView;
    }

    /**
     * Caches the three child views of a cell; getView keeps it as the cell view's tag.
     */
    public class ViewHolder {
        public TextView labelView;
        public TextView dayNumberView;
        public ImageView noteImageView;
    }


}
