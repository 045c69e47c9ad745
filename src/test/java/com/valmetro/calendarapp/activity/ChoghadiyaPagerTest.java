/*
 * Robolectric tests that open the choghadiya screen and check the pages of its
 * RahuKaalPagerAdapter against the adapter's twelve month tables. The first test checks the page
 * count, that the pager opens on today, the page title, and the sixteen day and night slots. For
 * each slot, the time comes from the row for today's date and the slot name from a row on today's
 * weekday. The second test checks that the rahu kaal marker and its text sit in the day slot set
 * for today's weekday. Both tests read the system clock, so each run exercises the current month
 * and day.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmetro.lanvomex.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calendar.grid.RahuKaalPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChoghadiyaPagerTest {

    @Test
    public void pagesForTheCurrentMonthOpenOnToday() {
        choghadiya activity = Robolectric.buildActivity(choghadiya.class).setup().get();
        RahuKaalPagerAdapter adapter = (RahuKaalPagerAdapter) activity.viewPager.getAdapter();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so it indexes the array directly: in March it is 2 and
        // picks adapter.mar.
        String[][] table = new String[][][]{adapter.jan, adapter.feb, adapter.mar, adapter.apr, adapter.may, adapter.jun,
                adapter.jul, adapter.aug, adapter.sep, adapter.oct, adapter.nov, adapter.dec}[now.get(Calendar.MONTH)];
        // February is expected to have 28 pages even in a leap year; every other month uses its
        // real length.
        int days = now.get(Calendar.MONTH) == Calendar.FEBRUARY ? 28 : now.getActualMaximum(Calendar.DAY_OF_MONTH);

        // One page a day, as far as the month's table has rows.
        assertEquals(Math.min(days, table.length), adapter.getCount());
        // A month with an empty table has no pages, so there is no today page to inspect.
        if (table.length == 0) return;

        // Pages are zero-based, so on the 15th the expected current item is 14.
        int today = now.get(Calendar.DATE) - 1;
        assertEquals(today, activity.viewPager.getCurrentItem());
        // The title is the English short month, a space and the day number, for example "Mar 15".
        assertEquals(new SimpleDateFormat("MMM", Locale.ENGLISH).format(now.getTime()) + " " + (today + 1),
                adapter.getPageTitle(today).toString());

        // Instantiating into a detached FrameLayout builds and binds the page without laying out
        // the pager.
        View page = (View) adapter.instantiateItem(new FrameLayout(activity), today);
        // Times are the date's row; the slot names are those of a row on today's weekday.
        String[] row = table[today], named = row;
        // Column 1 holds an upper-case English weekday such as "WED". The last matching row wins,
        // and with no match the slot names come from today's own row.
        for (String[] other : table) {
            if (other[1].equals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(now.getTime()).toUpperCase())) named = other;
        }
        // For slot i, the day name and time are columns 2i+1 and 2i+2, and the night name and time
        // are 2i+18 and 2i+19. So slot 1 uses columns 3, 4, 20 and 21, slot 8 uses 17, 18, 34 and
        // 35, and every row needs at least 36 columns.
        for (int i = 1; i <= 8; i++) {
            assertEquals(named[2 * i + 1], text(page, "dayLabel" + i + "TextView"));
            assertEquals(row[2 * i + 2], text(page, "dayValue" + i + "TextView"));
            assertEquals(named[2 * i + 18], text(page, "nightLabel" + i + "TextView"));
            assertEquals(row[2 * i + 19], text(page, "nightValue" + i + "TextView"));
        }
        String rahuKaal = ((TextView) page.findViewById(R.id.rahuKaalTextView)).getText().toString();
        // Only the form is checked here: exactly one " to " between two times.
        assertEquals(2, rahuKaal.split(" to ").length);
    }

    @Test
    public void rahuKaalIsMarkedInTheSlotOfTodaysWeekdayThisYear() {
        choghadiya activity = Robolectric.buildActivity(choghadiya.class).setup().get();
        Calendar now = Calendar.getInstance();
        // The page comes from the activity's pagerAdapter field rather than from the pager's
        // adapter.
        View page = (View) activity.pagerAdapter.instantiateItem(new FrameLayout(activity), now.get(Calendar.DATE) - 1);
        // Sunday to Saturday: the first day slot's name and the day slot of rahu kaal
        int weekday = now.get(Calendar.DAY_OF_WEEK) - 1, slot = new int[]{8, 2, 7, 5, 6, 4, 3}[weekday];
        assertEquals(new String[]{"Udveg", "Amrit", "Rog", "Labh", "Shubh", "Char", "Kaal"}[weekday], text(page, "dayLabel1TextView"));
        // The marker view is found by name, for example rahukaalSec2ImageView on a Monday.
        int marker = page.getResources().getIdentifier("rahukaalSec" + slot + "ImageView", "id", activity.getPackageName());
        assertEquals(View.VISIBLE, page.findViewById(marker).getVisibility());
        // Rahu kaal runs from its slot's start to the next slot's start. Slot 8 has no next day
        // slot, so it ends where night slot 1 begins: dayValue8 " to " nightValue1.
        assertEquals(text(page, "dayValue" + slot + "TextView") + " to " + text(page, slot == 8 ? "nightValue1TextView" : "dayValue" + (slot + 1) + "TextView"),
                ((TextView) page.findViewById(R.id.rahuKaalTextView)).getText().toString());
    }

    /**
     * Resolves a view id from its resource name in the page's package. getIdentifier gives 0 for
     * an unknown name, so a misspelled name ends in an exception rather than an assertion failure.
     */
    private static String text(View page, String id) {
        int resId = page.getResources().getIdentifier(id, "id", page.getContext().getPackageName());
        return ((TextView) page.findViewById(resId)).getText().toString();
    }
}
