/*
 * Shared setup and helpers for the note screen tests. start must run first: it signs out of
 * Firebase, installs one fresh NoteDatabaseHelper in the static fields of both MainActivity and
 * All_Note, copies the note database, and sets MainActivity.pagerAdapter. save and fill drive the
 * Note screen through its widgets. insert, rows and stored write and read the note table directly
 * with SQL. alarms reads the alarms still scheduled through Robolectric's AlarmManager shadow, and
 * row and touch lay out a list and press a finger on one of its rows.
 */
package com.valmetro.calendarapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import app.calendar.grid.CalendarGridAdapter;
import app.calendar.grid.CalendarPagerAdapter;
import app.calendar.grid.NoteDatabaseHelper;

import java.time.Duration;
import java.util.List;

/** What MainActivity prepares before a note screen opens; notes saved as Note saves them. */
public final class NoteFixture {
    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every test starts with no Firebase user; tests that need one sign in after this call.
        FirebaseAuth.getInstance().signOut();
        // Both screens share one helper instance, so rows written through MainActivity's static
        // field are the rows All_Note reads.
        MainActivity.notesDatabase = All_Note.notesDatabase = new NoteDatabaseHelper(app);
        MainActivity.notesDatabase.copyNoteDatabase();
        MainActivity.pagerAdapter = new CalendarPagerAdapter(app, new CalendarGridAdapter(app, 1, 2025, null, null));
    }

    /** Fills Note as a user would (dates dd-MM-yyyy, time hh:mm a) and taps Save. */
    public static Note save(String title, String from, String to, String time, boolean reminder) {
        Note note = fill(title, from, to, time, reminder);
        note.saveButton.performClick();
        return note;
    }

    public static Note fill(String title, String from, String to, String time, boolean reminder) {
        // The start date reaches Note only through the "date" extra; the other values are typed
        // into its fields.
        Note note = Robolectric.buildActivity(Note.class, new Intent().putExtra("date", from)).setup().get();
        note.titleField.setText(title);
        note.toDateField.setText(to);
        note.timeField.setText(time);
        note.reminderSwitch.setChecked(reminder);
        return note;
    }

    public static void insert(String title, String d, String m, int y) {
        // Each inserted note starts and ends on the same day, at 9:30, with reminder 'false',
        // colour -1 and an empty detail. The day and month are given as two-digit text such as
        // "05", and ids follow insertion order.
        MainActivity.notesDatabase.getWritableDatabase().execSQL("INSERT INTO note(note_title, note_detail, n_date, n_month, n_year, to_date, to_month,"
                + " to_year, note_hour, note_min, reminder, color) VALUES(?,'',?,?,?,?,?,?,9,30,'false',-1)", new Object[]{title, d, m, y, d, m, y});
    }

    public static Cursor rows() {
        // Rows come back in n_id order, which is insertion order; the caller owns the cursor.
        return MainActivity.notesDatabase.getReadableDatabase().rawQuery("SELECT * FROM note ORDER BY n_id", null);
    }

    public static String stored(String columns) {
        // Each comma becomes SQLite's ||' '|| concatenation, so "n_id,note_title" returns text
        // like "1 Exam". Only the first row is read, and the result is null when the table is
        // empty.
        Cursor c = MainActivity.notesDatabase.getReadableDatabase().rawQuery("SELECT " + columns.replace(",", "||' '||") + " FROM note ORDER BY n_id", null);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    public static List<ScheduledAlarm> alarms() {
        // The tests treat an empty list as proof that every alarm was cancelled.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The row at a position, the list laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // The list is measured and laid out on each call, so the holder for the position is bound
        // before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on a row: held past the long-press timeout, or lifted at once. */
    public static void touch(RecyclerView list, int position, boolean hold) {
        View row = row(list, position);
        long t = SystemClock.uptimeMillis();
        // The finger lands 10 px in from the left and 10 px below the row's top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        if (hold) {
            // Idling for twice the long-press timeout while the finger is still down lets the
            // pending long-press callback run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        }
        // The up event uses the current uptime, so after a hold its time reflects the idle that
        // passed.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
        // The looper is idled so click and selection work posted after the lift completes before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
