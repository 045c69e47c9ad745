/*
 * Covers the app's start and its month calendar under Robolectric. Splash tests follow the first
 * start: the permission request, the GPS fix and geocoder address saved to "GeneralSettings", the
 * location-settings prompt, and migration from older preference stores. MainActivity tests work
 * through its static pager, adapter and database fields: paging over 36 months from January 2024
 * with edge toasts, grid cell icons, day popups, long-press, note sync, back-to-exit and the
 * navigation drawer. PlaceGeocoder gives every Geocoder one static answer, and setUp and tearDown
 * reset it along with the Firebase sign-in.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.valmetro.lanvomex.calendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.CalendarGridAdapter;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.ConfigData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartAndMonthTest.PlaceGeocoder.class)
public class StartAndMonthTest {
    /** The geocoder service's answer for any point (ShadowGeocoder's is per instance). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static and shared by every Geocoder instance and by SearchCityTest. An empty list plays
         * a geocoder that finds no address.
         */
        public static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns whatever list the test set last.
            return addresses;
        }
    }

    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // Each test starts signed out; tests that need a user sign in themselves.
        FirebaseAuth.getInstance().signOut();
        // Set for every test here. todaysDetailsOpenOnceAtStart clears it to see the details
        // dialog that opens at start-up.
        MainActivity.dataLoaded = true;
    }

    @After
    public void tearDown() {
        PlaceGeocoder.addresses = Collections.emptyList();
        FirebaseAuth.getInstance().signOut();
    }

    private MainActivity main() {
        // setup runs create, start and resume. The extra idle runs work posted to the main Looper
        // during start-up before any check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(MainActivity activity) {
        // The title is read from the static currentMonthView field, not through the activity
        // argument.
        return MainActivity.currentMonthView.getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void note(String values) {
        // values is pasted into the SQL as is and must be twelve SQL literals in the column order
        // listed. For example, 'Exam','Hall 3','13','01',2025,'15','01',2025,9,0,'false',0 is a
        // note from 13 to 15 January 2025 at 9:00 with colour 0.
        MainActivity.notesDatabase.getWritableDatabase().execSQL("INSERT INTO note(note_title, note_detail, n_date, n_month,"
                + " n_year, to_date, to_month, to_year, note_hour, note_min, reminder, color) VALUES(" + values + ")");
    }

    /** The host's part of a first start: location permission, a GPS fix in Mumbai and its address. */
    public static void givePlace(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.076);
        fix.setLongitude(72.8777);
        // The fix is handed to the shadowed GPS provider. The address gives the locality and
        // country that the first start saves as ", Mumbai, India".
        shadowOf(manager).simulateLocation(fix);
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Mumbai");
        address.setCountryName("India");
        PlaceGeocoder.addresses = Collections.singletonList(address);
    }

    /** The month grid of pager page position, built as the pager builds it. */
    private static GridView page(MainActivity activity, int position) {
        // instantiateItem builds the page as the pager would. Position p is month p % 12 of year
        // 2024 + p / 12, so 12 is January 2025 and 35 is December 2026.
        View page = (View) MainActivity.pagerAdapter.instantiateItem(MainActivity.viewPager, position);
        return page.findViewById(R.id.calendar_grid);
    }

    private static int cellOf(GridView grid, int day) {
        // Returns the first cell in adapter order whose formattedDay equals the zero-padded day,
        // e.g. "04" for 4. If no cell matches, the test fails with an AssertionError.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ConfigData cell = (ConfigData) grid.getAdapter().getItem(i);
            if (cell.formattedDay.equals(String.format("%02d", day))) return i;
        }
        throw new AssertionError("no cell for day " + day);
    }

    /** A targetSdk-25 device gives a text toast its view; Robolectric none: give the last one a view no longer shown. */
    private static void toastGone(MainActivity activity) {
        // Does nothing while the activity has not shown a toast.
        if (activity.toast != null) activity.toast.setView(new View(activity));
    }

    /** Runs the drawer's slide to its end, as the frames drawn on a device do. */
    private static void slide(MainActivity activity) {
        // Each of the 40 rounds lets the drawer step its scroll, then advances the main Looper
        // clock by 20 ms, about 800 ms in all.
        for (int i = 0; i < 40; i++) {
            activity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String opened(Activity activity) {
        // Pops the next started activity and returns its class name. If nothing was started, it
        // throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartWithPermissionAndFixSavesThePlaceAndOpensTheMonth() {
        givePlace(app);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // With permission and a fix, Splash marks the start as done with "ok", saves coordinates,
        // city and zone, then opens MainActivity and finishes.
        assertEquals("ok", settings.getString("AllowLogin", ""));
        assertEquals(19.076f, settings.getFloat("latitude", 0), 0.0001f);
        assertEquals(72.8777f, settings.getFloat("longitude", 0), 0.0001f);
        assertEquals(", Mumbai, India", settings.getString("city", ""));
        assertEquals("Asia/Calcutta", settings.getString("Timezone", ""));
        assertEquals(MainActivity.class.getName(), opened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartWhoseFixHasNoAddressKeepsTheDefaultCity() {
        givePlace(app);
        // Replaces the Mumbai address givePlace set. The coordinates are still saved, but the city
        // stays at its default "DELHI/NCR".
        PlaceGeocoder.addresses = Collections.emptyList(); // offline: no address for the fix
        Robolectric.buildActivity(Splash.class).setup();

        assertEquals(19.076f, settings.getFloat("latitude", 0), 0.0001f);
        assertEquals("DELHI/NCR", settings.getString("city", ""));
    }

    @Test
    public void firstStartWithLocationOffWaitsForTheUserInTheSettings() {
        // Permission is granted but no provider is enabled, so Splash shows a dialog whose
        // positive button opens the location source settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // pause and stop model leaving for the settings screen. Ten seconds of idle there must not
        // make Splash finish.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the user in the settings
        assertFalse(splash.isFinishing());

        // Location is now on with a fix. Coming back through restart, start and resume must save
        // the city and open MainActivity.
        givePlace(app);
        controller.restart().start().resume();

        assertEquals(", Mumbai, India", settings.getString("city", ""));
        assertEquals(MainActivity.class.getName(), opened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionShowsItsMessageAndStays() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With no permission granted, Splash requests fine location first.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // The shadow records the permission dialog as a started activity. Popping it here lets the
        // later null check see only new starts.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog

        // The denial is delivered directly with request code 0. Splash must toast, start nothing
        // and stay open.
        splash.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Location Permission Needed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void olderSettingsAreMigratedAndALaterStartGoesStraightToTheMonth() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Older data sits in three stores: a city already in "GeneralSettings"; zone and
        // coordinates in "MyPrefsLoc", with the coordinates stored as raw long bits of doubles
        // under "latitude" and "longtitude"; and the tag and date format in "login".
        settings.edit().putString("city", "Pune").commit();
        app.getSharedPreferences("MyPrefsLoc", Context.MODE_PRIVATE).edit()
                .putString("Timezone", "Asia/Dubai")
                .putLong("latitude", Double.doubleToRawLongBits(25.2))
                .putLong("longtitude", Double.doubleToRawLongBits(55.27)).commit();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("tag", "ok").putInt("date_formate", 2).commit();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // The existing city is kept, the double bits become floats under "latitude" and
        // "longitude", and date_formate is copied. VersionType "lite" and sync_google false are
        // also set.
        assertEquals("Pune", settings.getString("city", ""));
        assertEquals("Asia/Dubai", settings.getString("Timezone", ""));
        assertEquals(25.2f, settings.getFloat("latitude", 0), 0.0001f);
        assertEquals(55.27f, settings.getFloat("longitude", 0), 0.0001f);
        assertEquals(2, settings.getInt("date_formate", 0));
        assertEquals("lite", settings.getString("VersionType", ""));
        assertFalse(settings.getBoolean("sync_google", true));
        // "ok" from the old login store: no location capture, MainActivity after 100 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), opened(splash));
    }

    @Test
    public void pagerOpensOnThisMonthAndMovesAMonthWithTheEdgeToasts() {
        MainActivity activity = main();
        Calendar today = Calendar.getInstance();
        // Today's page is (year - 2024) * 12 + month, with Calendar.MONTH zero-based, so March
        // 2025 gives 12 + 2 = 14. Outside 0..35, the pager is expected to open on page 0.
        int position = (today.get(Calendar.YEAR) - 2024) * 12 + today.get(Calendar.MONTH);
        if (position < 0 || position > 35) position = 0;
        assertEquals(position, MainActivity.viewPager.getCurrentItem());
        // %tB %<tY gives the full month name and year of the page's first day in English, e.g.
        // "March 2025" for position 14.
        assertEquals(String.format(Locale.ENGLISH, "%tB %<tY", new GregorianCalendar(2024 + position / 12, position % 12, 1)), title(activity));

        MainActivity.viewPager.setCurrentItem(10);
        // Next from page 10 reaches 11, December 2024. Two Previous steps then reach 9, October
        // 2024.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        assertEquals(11, MainActivity.viewPager.getCurrentItem());
        assertEquals("December 2024", title(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.previous));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.previous));
        assertEquals("October 2024", title(activity));

        toastGone(activity);
        // Page 35 is the last page and shows the "no more next" toast. Page 0 shows the "no more
        // previous" one. ShadowToast.reset clears the latest toast so each assertion sees a fresh
        // one.
        MainActivity.viewPager.setCurrentItem(35);
        assertEquals("December 2026", title(activity));
        assertEquals(activity.getString(R.string.msg_no_more_calendar_data_next), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        toastGone(activity);
        MainActivity.viewPager.setCurrentItem(0);
        assertEquals(activity.getString(R.string.msg_no_more_calendar_data_prev), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        toastGone(activity);
        // Previous on page 0 stays on page 0 and shows the same toast again.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.previous));
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.msg_no_more_calendar_data_prev), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void edgeToastsShowAgainOnASecondVisitWithoutAToastView() {
        MainActivity activity = main();
        // A text toast made for targetSdk 30 or later has no view, as Robolectric's have.
        for (int visit = 0; visit < 2; visit++) {
            ShadowToast.reset();
            MainActivity.viewPager.setCurrentItem(1);
            MainActivity.viewPager.setCurrentItem(0);
            assertEquals(activity.getString(R.string.msg_no_more_calendar_data_prev), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.previous));
            assertEquals(activity.getString(R.string.msg_no_more_calendar_data_prev), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutTheMonthTitleTableTheCalendarStillOpensAndPages() throws Exception {
        // The calendar database is created first so its Title table exists to be dropped.
        // MainActivity must still start and move to page 5 without that table.
        new CalendarDatabaseHelper(app).createDataBase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("calendar").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE Title");
        db.close();
        main();
        MainActivity.viewPager.setCurrentItem(5);
        assertEquals(5, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void noteSyncUploadsWhenSignedInAndKeepsTheLocalNotesOtherwise() {
        MainActivity activity = main();
        // Signed out (from setUp), syncNotes must leave the one local note in place.
        note("'Exam','Hall 3','13','01',2025,'15','01',2025,9,0,'false',0");
        activity.syncNotes();
        assertEquals(1, MainActivity.notesDatabase.getAllNotes().getCount());

        // A Google credential built from a plain string. The idle lets the sign-in finish before
        // the sync icon is clicked.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("sync-test-user", null));
        shadowOf(Looper.getMainLooper()).idle();
        activity.syncButton.performClick();
        assertEquals(1, MainActivity.notesDatabase.getAllNotes().getCount()); // the server has not answered yet
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MainActivity.notesDatabase.getAllNotes().getCount());
        // The synced count is written as "1", and the progress dialog must be closed by then.
        assertEquals("1", AppPreferences.getPreferenceString("lastsyncnote", app));
        assertFalse(activity.progressDialog.isShowing());
        // The count is read once; a later change on the server does not count again.
        FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push()
                .setValue(new CalendarEvent("Call", "", "01", "05", 2025, "01", "05", 2025, "false", 9, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", AppPreferences.getPreferenceString("lastsyncnote", app));
    }

    @Test
    public void backOnceShowsTheHintAndASecondBackWithinTwoSecondsExits() {
        MainActivity activity = main();
        // The first Back shows the hint. At exactly 2000 ms later, the window has passed, so the
        // second Back only hints again and starts a new window. 1900 ms after that is inside it,
        // so the third Back finishes.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Two seconds on, Back only shows the hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void todaysDetailsOpenOnceAtStart() {
        MainActivity.dataLoaded = false;
        main();
        Calendar today = Calendar.getInstance();
        // The dialog is expected only when today falls in 2024 to 2026, the pager's range, and it
        // shows today's date as dd-MM-yyyy.
        if (today.get(Calendar.YEAR) >= 2024 && today.get(Calendar.YEAR) <= 2026) {
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(String.format("%td-%<tm-%<tY", today), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtdate));
        }
        // A second MainActivity must not show another dialog, so the count of shown dialogs stays
        // the same.
        int shown = ShadowDialog.getShownDialogs().size();
        main();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPagesEditIconOpensMonthNoteForItsMonth() {
        MainActivity activity = main();
        // Builds page 14 (March 2025), then page 20 after it. The edit icon on the earlier page
        // must still open Month_Note with month "03" and year "2025", not the values of the page
        // built last.
        View march = (View) MainActivity.pagerAdapter.instantiateItem(MainActivity.viewPager, 14);
        page(activity, 20); // a page built later
        march.findViewById(R.id.edit).performClick();
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(Month_Note.class.getName() + " 03 2025", notes.getComponent().getClassName() + " "
                + notes.getStringExtra("month") + " " + notes.getStringExtra("year"));
    }

    @Test
    public void gridCellsShowEventOrFestivalIconTodaysMarkAndNoteMarker() {
        MainActivity activity = main();
        // A note from 2 to 3 January 2025 whose colour is the pink resource value, so the cell for
        // day 2 shows the pink triangle marker.
        note("'Trip','Goa','02','01',2025,'03','01',2025,9,0,'false'," + activity.getResources().getColor(R.color.pink));

        GridView january = page(activity, 12);
        View newYear = january.getAdapter().getView(cellOf(january, 1), null, january);
        assertEquals("01", text(newYear, R.id.num_events_per_day));
        assertEquals("", text(newYear, R.id.day_event));
        // Drawables are compared by ConstantState because each getDrawable call returns a new
        // instance.
        assertEquals(activity.getDrawable(R.drawable.new_year).getConstantState(), newYear.findViewById(R.id.day_event).getBackground().getConstantState());
        View plain = january.getAdapter().getView(cellOf(january, 2), null, january);
        // Day 2 has no festival, so its event text reads "Shukla Paksha".
        assertEquals("Shukla Paksha", text(plain, R.id.day_event));
        assertEquals(activity.getDrawable(R.drawable.note_tringle_pink).getConstantState(),
                plain.findViewById(R.id.Imgnote).getBackground().getConstantState());
        // No note covers 4 January, so that cell's note marker has no background.
        assertNull(january.getAdapter().getView(cellOf(january, 4), null, january).findViewById(R.id.Imgnote).getBackground());

        // Today's day number is marked on today's month only.
        Calendar today = Calendar.getInstance();
        int position = (today.get(Calendar.YEAR) - 2024) * 12 + today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        if (position >= 0 && position <= 35) {
            GridView current = page(activity, position);
            assertTrue(((ConfigData) current.getAdapter().getItem(cellOf(current, day))).isToday);
            View cell = current.getAdapter().getView(cellOf(current, day), null, current);
            assertEquals(activity.getDrawable(R.drawable.current).getConstantState(), cell.getBackground().getConstantState());
        }
        // Compares against another month: page 13 if today falls on page 12, otherwise page 12.
        // Days past 28 are skipped because the other month may not have them.
        GridView other = page(activity, position == 12 ? 13 : 12);
        if (day <= 28) assertFalse(((ConfigData) other.getAdapter().getItem(cellOf(other, day))).isToday);
    }

    @Test
    public void tappingADayShowsItsDetailsAndPlusOpensNoteForThatDate() {
        MainActivity activity = main();
        note("'Exam','Hall 3','13','01',2025,'15','01',2025,9,0,'false',0");
        GridView january = page(activity, 12);
        int cell = cellOf(january, 14);
        // performItemClick with the cell's view, position and id fires the grid's item click
        // listener as a tap would.
        january.performItemClick(january.getAdapter().getView(cell, null, january), cell, cell);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("14-01-2025", text(popup, R.id.txtdate));
        // 14 January 2025 is a Tuesday.
        assertEquals("Tuesday", text(popup, R.id.txtday));
        assertEquals("Makar Sankranti", text(popup, R.id.event));
        assertEquals("Shishir", text(popup, R.id.daksin));
        // Delhi, the saved place's default: sunrise about 07:15, sunset 17:42 local time.
        assertTrue(text(popup, R.id.sunrise).matches("07:1\\d AM"));
        assertTrue(text(popup, R.id.sunset).matches("05:[34]\\d PM"));
        // The note running from 13 to 15 January shows on the 14th.
        assertEquals("Exam", text(popup, R.id.Note));
        assertEquals("Hall 3", text(popup, R.id.detail));

        // The popup's plus button must open Note for the tapped date.
        popup.findViewById(R.id.add_but).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(Note.class.getName(), note.getComponent().getClassName());
        assertEquals("14-01-2025", note.getStringExtra("date"));
    }

    @Test
    public void signedOutACellsNoteLookupClosesItsCursor() {
        MainActivity activity = main();
        note("'Visit','Temple','13','01',2025,'13','01',2025,9,0,'false',0");
        GridView january = page(activity, 12);
        int cell = cellOf(january, 13);
        final List<Cursor> opened = new ArrayList<>();
        // Replaces the adapter's static Notedb with a helper that keeps every cursor it returns.
        // Rendering one signed-out cell must open exactly one cursor and leave it closed.
        CalendarGridAdapter.Notedb = new NoteDatabaseHelper(activity) {
            @Override
            public Cursor getAllNotes() {
                opened.add(super.getAllNotes());
                return opened.get(opened.size() - 1);
            }
        };
        january.getAdapter().getView(cell, null, january);
        assertEquals(1, opened.size());
        assertTrue(opened.get(0).isClosed());
    }

    @Test
    public void signedInANoteOverTwoDaysShowsInThePopupOnBothDays() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("popup-test-user", null));
        shadowOf(Looper.getMainLooper()).idle();
        // Signed in, a note is pushed under the uid for 15 to 16 December 2026, which is on page
        // 35.
        FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .push().setValue(new CalendarEvent("Trip", "Goa", "15", "12", 2026, "16", "12", 2026, "false", 10, 0, 0));
        GridView december = page(main(), 35);
        for (int day : new int[]{15, 16, 17}) {
            int cell = cellOf(december, day);
            december.performItemClick(december.getAdapter().getView(cell, null, december), cell, cell);
            // The idle lets the database read answer before the popup is checked. The day in the
            // message identifies a failing day. Day 17 lies outside the note and must read "No
            // notes".
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(day + "", day == 17 ? "No notes" : "Trip", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.Note));
        }
    }

    @Test
    public void longPressOnADayOffersAddNoteWhichOpensNoteForThatDate() {
        MainActivity activity = main();
        GridView january = page(activity, 12);
        int cell = cellOf(january, 14);
        View day = january.getAdapter().getView(cell, null, january);
        // Calls the long-click listener directly. The offer must show the date as its message and
        // "Add Note" on its positive button.
        january.getOnItemLongClickListener().onItemLongClick(january, day, cell, cell);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("14-01-2025", shadowOf(offer).getMessage().toString());
        assertEquals("Add Note", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(Note.class.getName() + " 14-01-2025", note.getComponent().getClassName() + " " + note.getStringExtra("date"));
    }

    @Test
    public void drawerOpensFromTheHamburgerAndEachItemOpensItsScreen() {
        FacebookSdk.sdkInitialize(app); // as the SDK's FacebookInitProvider does at app start
        MainActivity activity = main();
        // Signed out, the drawer header's email line reads "Not Sign in".
        assertEquals("Not Sign in", activity.emailView.getText().toString());
        View hamburger = null;
        // The hamburger is the toolbar's ImageButton child; if there are several, the last one
        // wins.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof android.widget.ImageButton) hamburger = activity.toolbar.getChildAt(i);
        }
        hamburger.performClick();
        slide(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        Menu menu = activity.navigationView.getMenu();
        // items and screens are parallel arrays: the i-th menu item must open the i-th activity.
        // Equal length with menu.size means the menu holds exactly these eight entries.
        int[] items = {R.id.nav_choghadiya, R.id.nav_rahukaal, R.id.nav_rashi, R.id.nav_festival,
                R.id.nav_holiday, R.id.nav_note, R.id.nav_sthan, R.id.nav_backup};
        Class<?>[] screens = {ChoghadiyaMain.class, choghadiya.class, Rashi.class, Festival.class,
                HolidayPlanning.class, All_Note.class, Search_City.class, Login_main.class};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), opened(activity));
        }
        // Picking items closes the drawer, and slide runs the closing animation to its end.
        slide(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Signed out, the header's email and sync icon both lead to sign-in.
        activity.emailView.performClick();
        assertEquals(Login_main.class.getName(), opened(activity));
        activity.syncButton.performClick();
        assertEquals(Login_main.class.getName(), opened(activity));
    }
}
