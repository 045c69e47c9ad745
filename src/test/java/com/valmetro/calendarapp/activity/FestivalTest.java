/*
 * Robolectric test of the Festival holiday list. It copies the bundled calendar database, opens
 * the screen, and gives the RecyclerView a fixed size so that its first rows are bound. It then
 * checks that items mixes month header entries (hasEvent false) with holiday rows, and reads the
 * bound rows' texts. A tap on a holiday without a comment opens no dialog, while a tap on Lohri
 * opens an AlertDialog showing its karana text. The helpers text and tap read a bound row and send
 * a touch to it.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetro.lanvomex.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.calendar.grid.CalendarDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FestivalTest {

    @Test
    public void holidaysOf2020UnderMonthHeadersAndATapShowsTheComment() throws Exception {
        // The database has to exist before the activity is built, because setup loads the list.
        new CalendarDatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
        Festival activity = Robolectric.buildActivity(Festival.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition returns null. A 4000 px height leaves room for the
        // first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Month headers only for months with holidays, in month order.
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < activity.items.size(); i++) {
            // Headers carry names such as "January-2020"; months with no holiday get no header.
            if (!activity.items.get(i).hasEvent) headers.add(activity.items.get(i).monthName);
        }
        assertEquals(Arrays.asList("January-2020", "April-2020", "May-2020", "August-2020", "October-2020", "December-2020"), headers);
        assertEquals("January-2020", text(list, 0, R.id.title));
        // Position 0 is the January header, so the first holiday row is position 1.
        assertEquals("01-01-2020", text(list, 1, R.id.date));
        assertEquals("Wednesday", text(list, 1, R.id.day));
        assertEquals("New Year", text(list, 1, R.id.event));

        // A row without a comment opens nothing; Lohri's row shows its comment.
        tap(list, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(list, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Lohri", ((TextView) shadowOf(dialog).getCustomTitleView().findViewById(R.id.title)).getText().toString());
        // The dialog's custom title view holds the holiday name, and its message is the item's
        // karana text.
        assertEquals(activity.items.get(2).karana, shadowOf(dialog).getMessage().toString());
        assertFalse(activity.items.get(2).karana.isEmpty());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch lands 10 px in from the row's left edge, halfway down the row.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger lifts 50 ms after it goes down, which makes the touch a tap rather than a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click work posted after ACTION_UP, so a dialog exists by
        // the time the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
