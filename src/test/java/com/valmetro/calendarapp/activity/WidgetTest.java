/*
 * Tests the home-screen widget. setUp copies the calendar and note databases that the widget
 * reads, and it makes the shadow widget manager re-inflate the layout on every update. Each test
 * then writes notes straight into the note table, creates a widget and reads its views.
 * assertToday checks those views against today's date and weekday, the calendar database's
 * subtitle for today, the sunrise and sunset times and the note covering today. One test also
 * drives the minute-tick path through UpdateTimeService. Another deletes both databases before the
 * first update, then checks that MainActivity still opens on the current month.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valmetro.lanvomex.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.NoteDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Context context;
    /**
     * Robolectric's shadow of the AppWidgetManager; the tests create widgets through it and read
     * back each widget's rendered views.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // MainActivity copies both databases on its first start; the widget reads those copies.
        new CalendarDatabaseHelper(context).createDataBase();
        new NoteDatabaseHelper(context).copyNoteDatabase();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Each update inflates the layout afresh, as a launcher does, so an update that sets
        // nothing shows as empty views.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Zero-padded formatting keeps leading zeros in every part. For example, day 5 of month 3
     * gives "05" and "03", the form that saveNote stores and that queryDay is given.
     */
    private static String[] dayMonthYear(Calendar c) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime()).split("/");
    }

    /**
     * Inserts one row into the note table for the span from..to. Day and month are stored as
     * two-digit strings and the year as an integer, with a fixed 9:30 time, no reminder and the
     * pink colour. The detail is the title plus " detail", which assertToday expects back.
     */
    private void saveNote(String title, Calendar from, Calendar to) {
        String[] f = dayMonthYear(from);
        String[] t = dayMonthYear(to);
        ContentValues values = new ContentValues();
        values.put("note_title", title);
        values.put("note_detail", title + " detail");
        values.put("n_date", f[0]);
        values.put("n_month", f[1]);
        values.put("n_year", Integer.parseInt(f[2]));
        values.put("to_date", t[0]);
        values.put("to_month", t[1]);
        values.put("to_year", Integer.parseInt(t[2]));
        values.put("note_hour", 9);
        values.put("note_min", 30);
        values.put("reminder", "false");
        values.put("color", context.getResources().getColor(R.color.pink));
        SQLiteDatabase db = new NoteDatabaseHelper(context).getWritableDatabase();
        db.insert("note", null, values);
        db.close();
    }

    /**
     * Every expected value is computed here for the current day, so the checks hold whatever day
     * the suite runs. The note argument is either the expected title or "Note not found".
     */
    private void assertToday(View view, String note) {
        Calendar today = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.getTime()), text(view, R.id.txtdate));
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(today.getTime()), text(view, R.id.txteng));
        String[] d = dayMonthYear(today);
        // The expected event text is the subtitle of today's row in the same calendar database the
        // widget reads.
        assertEquals(new CalendarDatabaseHelper(context).queryDay(d[0], d[1], d[2]).subtitle, text(view, R.id.event));
        // Delhi, the default place: the sun rises in the morning and sets in the afternoon.
        assertTrue(text(view, R.id.sunrise), text(view, R.id.sunrise).matches("0[5-7]:\\d\\d AM"));
        assertTrue(text(view, R.id.sunset), text(view, R.id.sunset).matches("0[5-7]:\\d\\d PM"));
        assertEquals(note, text(view, R.id.Note));
        // Only the "Meeting" note has a detail; in every other case the detail view must be empty.
        assertEquals("Meeting".equals(note) ? "Meeting detail" : "", text(view, R.id.detail));
    }

    @Test
    public void updateShowsTodayAndTheMinuteTickKeepsIt() {
        // The note runs from yesterday to tomorrow, so today falls inside its range.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -1);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DATE, 1);
        saveNote("Meeting", from, to);

        // createWidget runs the provider's update. That update is also expected to have started
        // UpdateTimeService.
        int id = widgets.createWidget(Widget.class, R.layout.widget);
        assertToday(widgets.getViewFor(id), "Meeting");
        assertEquals(Widget.UpdateTimeService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Robolectric only records a started service, so the service is created here. The tick
        // broadcast and the looper idle then make its update run. Because the views are
        // re-inflated on each update, an update that set nothing would fail the second
        // assertToday.
        Robolectric.buildService(Widget.UpdateTimeService.class).create();
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertToday(widgets.getViewFor(id), "Meeting");

        // Tapping the l1 view must launch MainActivity.
        widgets.getViewFor(id).findViewById(R.id.l1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateBeforeTheAppsFirstStartCopiesTheDataAndTheAppStillStarts() {
        // Removing both databases makes the widget update as it would before the app's first
        // start, with no note, so the widget shows "Note not found".
        context.deleteDatabase("calendar");
        context.deleteDatabase("calendar_note");
        int id = widgets.createWidget(Widget.class, R.layout.widget);
        assertToday(widgets.getViewFor(id), "Note not found");

        Robolectric.buildActivity(MainActivity.class).setup();
        // currentMonthView is a static field that MainActivity set during setup, read here in
        // "MMMM yyyy" form.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date()), MainActivity.currentMonthView.getText().toString());
    }

    @Test
    public void noteOutsideTodayShowsNoteNotFound() {
        // The note spans two to five days ahead, so it never covers today.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 2);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DATE, 5);
        saveNote("Later", from, to);

        int id = widgets.createWidget(Widget.class, R.layout.widget);
        assertEquals("Note not found", text(widgets.getViewFor(id), R.id.Note));
    }
}
