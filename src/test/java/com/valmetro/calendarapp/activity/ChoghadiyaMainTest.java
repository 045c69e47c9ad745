/*
 * Robolectric tests of the choghadiya screen for New Delhi: setUp saves the place and zone to
 * GeneralSettings before the activity is built, and helpers pick a date by stepping from the 19th,
 * click and idle the main looper, and read slot titles and start times by view name. They check
 * sun times against almanac values, the sixteen slot names and starts, day stepping, the rahu kaal
 * panel and each weekday's slot order against the pager's October table.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import app.calendar.grid.RahuKaalPagerAdapter;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChoghadiyaMainTest {
    private ChoghadiyaMain activity;

    /**
     * Coordinates go in as floats and the zone as an id, all committed before the activity is
     * built below.
     */
    @Before
    public void setUp() {
        // New Delhi.
        RuntimeEnvironment.getApplication().getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit()
                .putFloat("latitude", 28.6139f).putFloat("longitude", 77.2090f)
                .putString("Timezone", "Asia/Kolkata").commit();
        activity = Robolectric.buildActivity(ChoghadiyaMain.class).setup().get();
    }

    /** Shows Friday 20 March 2026 by stepping Next from the 19th. */
    private void showFriday20March2026() {
        Calendar day = Calendar.getInstance();
        // clear drops the current time of day, leaving midnight of the set date.
        day.clear();
        day.set(2026, Calendar.MARCH, 19);
        activity.selectedDate = day;
        // One Next step from the 19th gives the 20th, as the date text check confirms.
        click(R.id.btnGetChoghadiyaNext);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View slot(String name) {
        // Slot views are looked up by id name, since their ids follow a numbered pattern.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String title(String slot) {
        return ((TextView) slot(slot).findViewById(R.id.chTitle)).getText().toString();
    }

    private String start(String slot) {
        return ((TextView) slot(slot).findViewById(R.id.chInfo)).getText().toString();
    }

    /** "HH:MM:SS", with a trailing "+" for the next day, in seconds. */
    private static long seconds(String t) {
        String[] p = t.replace("+", "").split(":");
        // For example "01:02:03+" gives 86400 + 3600 + 120 + 3 = 90123.
        return (t.endsWith("+") ? 86400 : 0) + Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60L + Integer.parseInt(p[2]);
    }

    @Test
    public void sunTimesAndSixteenSlotsForAKnownPlaceAndDate() {
        showFriday20March2026();

        assertEquals("Friday, 20-Mar-2026", text(R.id.date));
        // Almanac: sunrise 06:25, sunset 18:32 (IST).
        assertEquals(6 * 3600 + 25 * 60, seconds(text(R.id.sunrise)), 180);
        assertEquals(18 * 3600 + 32 * 60, seconds(text(R.id.sunset)), 180);
        assertEquals(text(R.id.sunrise), start("dayInfoSlot1"));
        assertEquals(text(R.id.sunset), start("nightInfoSlot1"));

        String[] day = {"Char", "Labh", "Amrit", "Kaal", "Shubh", "Rog", "Udveg", "Char"};
        String[] night = {"Rog", "Kaal", "Labh", "Udveg", "Shubh", "Amrit", "Char", "Rog"};
        // Integer division: 06:25 to 18:32 is 43620 s, giving 5452 s per slot, so the start check
        // below allows one second.
        long dayLength = (seconds(text(R.id.sunset)) - seconds(text(R.id.sunrise))) / 8;
        for (int i = 1; i <= 8; i++) {
            assertEquals(day[i - 1], title("dayLabelSlot" + i));
            assertEquals(night[i - 1], title("nightLabelSlot" + i));
            assertEquals(seconds(text(R.id.sunrise)) + (i - 1) * dayLength, seconds(start("dayInfoSlot" + i)), 1);
            // Night slots 5 to 8 start after midnight.
            assertEquals(i >= 5, start("nightInfoSlot" + i).endsWith("+"));
            // Friday's rahu kaal is the fourth day slot.
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, slot("dayInfoSlot" + i).findViewById(R.id.chRahuKaal).getVisibility());
        }
    }

    @Test
    public void prevAndNextStepOneDay() {
        showFriday20March2026();
        click(R.id.btnGetChoghadiyaNext);
        assertEquals("Saturday, 21-Mar-2026", text(R.id.date));
        // Saturday's first day slot differs from Friday's, which shows the slots were rebuilt.
        assertEquals("Kaal", title("dayLabelSlot1"));

        click(R.id.btnGetChoghadiyaPrev);
        // Two steps back from the 21st land on the 19th.
        click(R.id.btnGetChoghadiyaPrev);
        assertEquals("Thursday, 19-Mar-2026", text(R.id.date));
        assertEquals("Shubh", title("dayLabelSlot1"));
    }

    @Test
    public void rahuKaalButtonSlidesUpItsPanelAndCloseHidesIt() {
        showFriday20March2026();
        View panel = activity.findViewById(R.id.slideView);

        click(R.id.btnRahuKaal);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(activity.getString(R.string.rahuKaalInfoTitle), text(R.id.infoTitle));
        assertEquals(activity.getString(R.string.rahuKaalInfo), text(R.id.infoDetails));
        // Rahu kaal spans the fourth day slot, ending where the fifth starts.
        assertEquals("Start: " + start("dayInfoSlot4"), text(R.id.startTime));
        assertEquals("End: " + start("dayInfoSlot5"), text(R.id.endTime));

        click(R.id.imageView);
        // Any state but VISIBLE passes, whether the panel is invisible or gone.
        assertTrue(panel.getVisibility() != View.VISIBLE);
    }

    /** Each weekday's 16 slot names follow the same order as the pager's almanac rows. */
    @Test
    public void slotOrderByWeekdayMatchesThePagerTables() {
        // Calendar.SUNDAY is 1, so codes is indexed by dayOfWeek - 1.
        String[] codes = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        String[][] october = new RahuKaalPagerAdapter(activity).oct;
        for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= Calendar.SATURDAY; dayOfWeek++) {
            String[] row = null;
            // The last row carrying the weekday's code wins.
            for (String[] r : october) {
                if (r[1].equals(codes[dayOfWeek - 1])) row = r;
            }
            // The slots are filled straight from the weekday, without stepping dates.
            activity.setupWeekdaySlots(dayOfWeek);
            for (int i = 1; i <= 8; i++) {
                // In a row, day slot i's name sits at index 2i+1 (3 to 17) and night slot i's at
                // 2i+18 (20 to 34).
                assertEquals(row[1] + " day " + i, row[2 * i + 1], title("dayLabelSlot" + i));
                assertEquals(row[1] + " night " + i, row[2 * i + 18], title("nightLabelSlot" + i));
            }
        }
    }
}
