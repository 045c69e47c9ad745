/*
 * Robolectric tests of the Note and Edit_Note screens. Saving stores a row and sets one
 * Reminder_recv alarm per day of the note's range. With calendar sync on and permission granted,
 * saving inserts one event into the device calendar, served here by the DeviceCalendars test
 * provider; without the grant, the note is still stored. The remaining tests cover an empty title
 * that only warns, editing a note and rewriting its alarms, turning a reminder off, a signed-in
 * edit of a missing note, and colour swatch recycling in ColorGridAdapter. alarms() formats each
 * scheduled alarm so expectations can be compared as strings.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.valmetro.calendarapp.classes.Reminder_recv;

import app.calendar.grid.ColorGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /** Each alarm to Reminder_recv as "request code: dd-MM-yyyy HH:mm class title n_id". */
    private static List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : NoteFixture.alarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Any scheduled alarm aimed elsewhere than Reminder_recv fails the test here.
            assertEquals(Reminder_recv.class.getName(), intent.getComponent().getClassName());
            // Trigger times are formatted in the default time zone, on a 24-hour clock.
            alarms.add(shadowOf(alarm.operation).getRequestCode() + ": " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(alarm.triggerAtTime))
                    + " " + intent.getStringExtra("class") + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("n_id"));
        }
        return alarms;
    }

    @Test
    public void saveStoresTheNoteAndSetsOneAlarmPerDayAcrossTheMonthEnd() throws Exception {
        NoteFixture.start();
        // With sourceScreen "allnote", a successful save goes on to All_Note.
        Note.sourceScreen = "allnote";
        Note note = NoteFixture.save("Exam", "30-01-2099", "02-02-2099", "09:30 AM", true);

        // Day and month are stored as two-digit text, hour and minute as numbers, and reminder as
        // the text "true".
        assertEquals("1 Exam 30 01 2099 02 02 2099 9 30 true", NoteFixture.stored("n_id,note_title,n_date,n_month,n_year,to_date,to_month,to_year,note_hour,note_min,reminder"));
        // The request codes read as day, month counted from 0, hour and minute written one after
        // another. 30 January at 9:30 gives 30, 0, 9, 30, so "300930"; 1 February gives 1, 1, 9,
        // 30, so "11930". The days run across the month end, from 30 January to 2 February.
        assertEquals(Arrays.asList("300930: 30-01-2099 09:30 note Exam 1", "310930: 31-01-2099 09:30 note Exam 1",
                "11930: 01-02-2099 09:30 note Exam 1", "21930: 02-02-2099 09:30 note Exam 1"), alarms());
        assertEquals("Note saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(All_Note.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(note.getContentResolver()).getInsertStatements().isEmpty()); // sync off

        // A second note on the same day and time keeps the first one's alarm.
        NoteFixture.save("Talk", "30-01-2099", "30-01-2099", "09:30 AM", true);
        // "Talk" gets n_id 2 and the same request code as "Exam", and both alarms must be listed.
        assertTrue(alarms().containsAll(Arrays.asList("300930: 30-01-2099 09:30 note Exam 1", "300930: 30-01-2099 09:30 note Talk 2")));
    }

    /** The device's calendars: Home and Work, read and written only with the calendar grant. */
    public static class DeviceCalendars extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CALENDAR, null);
            // A MatrixCursor row must have one value per projection column, so a query has to ask
            // for exactly two columns, an id and a name. Every query gets the same two calendars,
            // whatever its selection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{3L, "Home"});
            cursor.addRow(new Object[]{7L, "Work"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Without the grant, enforceCallingOrSelfPermission throws SecurityException.
            getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, null);
            return uri;
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void saveWithSyncOnInsertsTheEventIntoTheDeviceCalendar() throws Exception {
        NoteFixture.start();
        // Registering under CalendarContract.AUTHORITY routes the screen's calendar queries and
        // inserts to this provider.
        Robolectric.setupContentProvider(DeviceCalendars.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // commit writes at once, so the sync flag is set before Note is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit().putBoolean("sync_google", true).commit();
        Note note = NoteFixture.fill("Exam", "30-01-2099", "02-02-2099", "09:30 AM", false);
        // Position 1 is "Work"; the idle lets the spinner's loading and selection finish before
        // save.
        note.calendarSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        note.saveButton.performClick();

        assertEquals("Work", note.calendarSpinner.getSelectedItem());
        List<InsertStatement> inserts = shadowOf(note.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(Events.CONTENT_URI, inserts.get(0).getUri());
        ContentValues event = inserts.get(0).getContentValues();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // The note becomes one event, from the first day to the last at the note's time.
        assertEquals("Exam 30-01-2099 09:30 02-02-2099 09:30", event.getAsString(Events.TITLE) + " "
                + format.format(new Date(event.getAsLong(Events.DTSTART))) + " " + format.format(new Date(event.getAsLong(Events.DTEND))));
        // The event goes to calendar id 7, the "Work" row.
        assertEquals(7L, (long) event.getAsLong(Events.CALENDAR_ID));
    }

    @Test
    public void saveWithSyncOnBeforeTheCalendarGrantStoresTheNoteWithoutTheEvent() throws Exception {
        NoteFixture.start();
        Robolectric.setupContentProvider(DeviceCalendars.class, CalendarContract.AUTHORITY);
        // Sync is on, but no calendar permission is granted in this test.
        RuntimeEnvironment.getApplication().getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit().putBoolean("sync_google", true).commit();
        Note.sourceScreen = "allnote";
        Note note = NoteFixture.save("Exam", "30-01-2099", "30-01-2099", "09:30 AM", false);
        assertEquals("Note saved successfully", ShadowToast.getTextOfLatestToast());
        // Empty arrays with request code 1 stand for a permission request the user dismissed.
        note.onRequestPermissionsResult(1, new String[0], new int[0]); // the request dismissed

        Edit_Note edit = Robolectric.buildActivity(Edit_Note.class, new Intent().putExtra("ID", 1)).setup().get();
        edit.syncSwitch.setChecked(true);
        edit.titleField.setText("Test");
        edit.editButton.performClick();
        assertEquals("Note Updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Test", NoteFixture.stored("n_id,note_title"));
        // Neither the save nor the edit reached the calendar provider.
        assertTrue(shadowOf(note.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void saveWithAnEmptyTitleOnlyWarns() throws Exception {
        NoteFixture.start();
        Note note = NoteFixture.save("", "30-01-2099", "30-01-2099", "09:30 AM", true);

        assertEquals("Enter title", ShadowToast.getTextOfLatestToast());
        assertNull(NoteFixture.stored("n_id"));
        assertTrue(NoteFixture.alarms().isEmpty());
        // The screen stays open for the title to be entered.
        assertFalse(note.isFinishing());
    }

    @Test
    public void editLoadsTheNoteAndUpdateWritesItBackWithItsAlarmsAcrossTheYearEnd() throws Exception {
        NoteFixture.start();
        // The range crosses the year end, which gives two alarms.
        NoteFixture.save("Trip", "31-12-2098", "01-01-2099", "09:30 AM", true);
        Note.sourceScreen = "allnote";
        Edit_Note edit = Robolectric.buildActivity(Edit_Note.class, new Intent().putExtra("ID", 1)).setup().get();
        // Edit_Note shows dates as dd-MM-yyyy and time as hh:mm a.
        assertEquals("Trip 31-12-2098 01-01-2099 09:30 AM", edit.titleField.getText() + " " + edit.fromDateField.getText() + " "
                + edit.toDateField.getText() + " " + edit.timeField.getText());
        assertTrue(edit.reminderSwitch.isChecked());

        edit.titleField.setText("Journey");
        edit.timeField.setText("06:15 PM");
        edit.editButton.performClick();

        // "06:15 PM" is stored as hour 18 and minute 15.
        assertEquals("Journey 18 15", NoteFixture.stored("note_title,note_hour,note_min"));
        List<String> alarms = alarms();
        // By the same request code rule, 31 December 18:15 gives 31, 11, 18, 15, so "31111815",
        // and 1 January gives "101815".
        assertTrue(alarms.toString(), alarms.containsAll(Arrays.asList("31111815: 31-12-2098 18:15 note Journey 1", "101815: 01-01-2099 18:15 note Journey 1")));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editTurningTheReminderOffCancelsTheAlarmsSaveSet() throws Exception {
        NoteFixture.start();
        NoteFixture.save("Trip", "31-12-2098", "01-01-2099", "09:30 AM", true);
        assertEquals(2, NoteFixture.alarms().size());
        Note.sourceScreen = "main";
        Edit_Note edit = Robolectric.buildActivity(Edit_Note.class, new Intent().putExtra("ID", 1)).setup().get();
        // Unchecking the reminder must cancel both alarms that the save set.
        edit.reminderSwitch.setChecked(false);
        edit.editButton.performClick();

        assertTrue(NoteFixture.alarms().isEmpty());
        assertTrue(edit.isFinishing()); // back to the main screen
    }

    @Test
    public void editOfASignedInNoteThatIsGoneOpensAllNotes() throws Exception {
        NoteFixture.start();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("edit-test-user", null));
        shadowOf(Looper.getMainLooper()).idle();
        // A signed-in note is looked up by a text key, and "gone" matches no remote note.
        Edit_Note edit = Robolectric.buildActivity(Edit_Note.class, new Intent().putExtra("ID", "gone")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAuth.getInstance().signOut();

        assertEquals(All_Note.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecycledColourSwatchTakesTheColourOfItsNewPosition() {
        ColorGridAdapter adapter = new ColorGridAdapter(RuntimeEnvironment.getApplication());
        FrameLayout grid = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view made for position 0 is passed back as the convert view for position 4. It must
        // take position 4's id and colour, #0000FF.
        ImageView swatch = (ImageView) adapter.getView(4, adapter.getView(0, null, grid), grid);
        assertEquals(4, swatch.getId());
        assertEquals(Color.parseColor("#0000FF"), ((ShapeDrawable) swatch.getDrawable()).getPaint().getColor());
    }
}
