/*
 * Robolectric tests of the month widget's cell factory: setUp loads the databases and a local
 * note, openFactory builds the factory for 10 December 2026 through MonthWidgetService, and cells
 * are read by applying their RemoteViews to a throwaway parent. One test checks the signed-out
 * grid built from local notes; the other checks the markers taken from the signed-in user's
 * Realtime Database notes and the cached list they leave in preferences.
 */
package app.lanvomex.calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.valmetro.calendarapp.widget.MonthWidgetService;
import com.valmetro.lanvomex.calendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.CalendarEvent;

@RunWith(RobolectricTestRunner.class)
public class MonthGridFactoryTest {

    private Context context;
    /**
     * Set only by openFactory; each test must call it before reading cells.
     */
    private RemoteViewsService.RemoteViewsFactory factory;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Both databases must be in place before the note insert below and before the factory
        // reads them.
        new CalendarDatabaseHelper(context).createDataBase();
        new NoteDatabaseHelper(context).copyNoteDatabase();

        // A pink note from 9 to 11 December 2026.
        ContentValues values = new ContentValues();
        values.put("note_title", "Trip");
        values.put("note_detail", "");
        values.put("n_date", "09");
        values.put("n_month", "12");
        // Dates go in as zero-padded strings and years as ints, the same mix the other note rows
        // in these tests use.
        values.put("n_year", 2026);
        values.put("to_date", "11");
        values.put("to_month", "12");
        values.put("to_year", 2026);
        values.put("note_hour", 0);
        values.put("note_min", 0);
        values.put("reminder", "false");
        // The colour is stored as the resolved int; the factory turns it into the pink triangle.
        values.put("color", context.getResources().getColor(R.color.pink));
        SQLiteDatabase db = new NoteDatabaseHelper(context).getWritableDatabase();
        db.insert("note", null, values);
        db.close();
    }

    @After
    public void tearDown() {
        // Signing out after each test keeps one test's sign-in out of the next.
        FirebaseAuth.getInstance().signOut();
    }

    /** The factory for the intent NewAppWidget hands the service on 10 December 2026. */
    private void openFactory() {
        Intent intent = new Intent(context, MonthWidgetService.class);
        intent.putExtra("date", "10");
        intent.putExtra("month", "12");
        intent.putExtra("year", "2026");
        // setupService creates the service and runs its onCreate; the factory it returns still
        // needs its own onCreate.
        factory = Robolectric.setupService(MonthWidgetService.class).onGetViewFactory(intent);
        factory.onCreate();
    }

    /** The applied cell of the given day of December 2026. */
    private View cell(int day) {
        // 1 December 2026 is a Tuesday: two blank cells lead the Sunday-first grid.
        View v = factory.getViewAt(day + 1).apply(context, new FrameLayout(context));
        // Checking the day text catches any drift in the position arithmetic.
        assertEquals(String.format("%02d", day), ((TextView) v.findViewById(R.id.date)).getText().toString());
        return v;
    }

    private int resId(android.graphics.drawable.Drawable d) {
        // The resource id a drawable was inflated from, as Robolectric records it.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void cellsShowTithiFestivalTodayWeekendAndNote() {
        openFactory();
        // Position 0 is one of the leading blanks and has no day text.
        assertEquals("", ((TextView) factory.getViewAt(0).apply(context, new FrameLayout(context))
                .findViewById(R.id.date)).getText().toString());

        View today = cell(10);
        // The intent's date, the 10th, is today for the factory, so it gets the highlighted
        // background and white digits.
        assertEquals(R.drawable.cur_grid_widget_size, resId(today.getBackground()));
        TextView date = today.findViewById(R.id.date);
        assertEquals(context.getResources().getColor(R.color.white), date.getCurrentTextColor());
        assertEquals("Shukla Paksha", ((TextView) today.findViewById(R.id.tithi)).getText().toString());
        // The pink note covers the 9th to the 11th, so the 10th carries its triangle.
        assertEquals(R.drawable.note_tringle_pink, resId(((ImageView) today.findViewById(R.id.note)).getDrawable()));

        View christmas = cell(25);
        TextView tithi = christmas.findViewById(R.id.tithi);
        // On a festival day the tithi text is empty and the festival image is shown instead.
        assertEquals("", tithi.getText().toString());
        assertEquals(R.drawable.christmas, resId(tithi.getBackground()));
        assertNull(((ImageView) christmas.findViewById(R.id.note)).getDrawable());

        // The 13th is a Sunday, twelve days after Tuesday the 1st, and lies outside the note, so
        // it has no triangle.
        View sunday = cell(13);
        assertEquals(context.getResources().getColor(R.color.sun),
                ((TextView) sunday.findViewById(R.id.date)).getCurrentTextColor());
        assertNull(((ImageView) sunday.findViewById(R.id.note)).getDrawable());
        // The 17th is a Thursday, a plain weekday in black.
        View thursday = cell(17);
        assertEquals(context.getResources().getColor(R.color.black),
                ((TextView) thursday.findViewById(R.id.date)).getCurrentTextColor());
    }

    @Test
    public void signedInUserGetsMarkersFromTheCachedSyncedNotes() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("widget-test-user", null));
        // Idling lets the sign-in complete before the uid is read.
        shadowOf(Looper.getMainLooper()).idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A synced note, 14 to 15 December 2026 in purple, as Note saves it.
        CalendarEvent note = new CalendarEvent("Visit", "", "14", "12", 2026, "15", "12", 2026, "false", 10, 0,
                context.getResources().getColor(R.color.purple));
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).push().setValue(note);
        openFactory();

        // This pass only starts the read, so its view is not checked.
        cell(14);
        // The first pass asks for the user's notes; the grid's next pass reads the cached list.
        shadowOf(Looper.getMainLooper()).idle();
        View v = cell(14);
        assertEquals(R.drawable.note_tringle_purple, resId(((ImageView) v.findViewById(R.id.note)).getDrawable()));
        // Local notes are not read for a signed-in user.
        assertNull(((ImageView) cell(10).findViewById(R.id.note)).getDrawable());

        // Once the widget is gone, a later note change no longer rewrites the cached list.
        String cached = PreferenceManager.getDefaultSharedPreferences(context).getString("noteList", null);
        // After onDestroy, the push below must leave the stored list equal to the copy taken just
        // before.
        factory.onDestroy();
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).push().setValue(note);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cached, PreferenceManager.getDefaultSharedPreferences(context).getString("noteList", null));
    }
}
