/*
 * Robolectric test of the HolidayPlanning screen, run on the copied calendar database. In plans,
 * disabled entries are group headers whose website field holds "Group n", numbered in order, and
 * each header is followed by an enabled plan row. The test expects nine groups, then checks the
 * texts of the first bound header and plan row after a fixed layout.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetro.lanvomex.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.grid.CalendarDatabaseHelper;
import app.lanvomex.core.ContactInfo;

@RunWith(RobolectricTestRunner.class)
public class HolidayPlanningTest {

    @Test
    public void groupHeadersEachFollowedByTheirPlanRows() throws Exception {
        new CalendarDatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
        HolidayPlanning activity = Robolectric.buildActivity(HolidayPlanning.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Headers run Group 1, Group 2, ... in order, and each is followed by at least one plan row.
        int group = 0;
        for (int i = 0; i < activity.plans.size(); i++) {
            ContactInfo plan = activity.plans.get(i);
            if (!plan.enabled) {
                // The pre-increment means the first header must read "Group 1", the second "Group
                // 2", and so on with no gaps.
                assertEquals("Group " + ++group, plan.website);
                // A header in the last position would make get(i + 1) throw, which also fails the
                // test.
                assertTrue(activity.plans.get(i + 1).enabled);
            }
        }
        assertEquals(9, group);

        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Group 1", ((TextView) header.findViewById(R.id.title)).getText().toString());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Plan dates are shown as dd-MM-yyyy.
        assertEquals("01-01-2026", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("New Year", ((TextView) row.findViewById(R.id.event)).getText().toString());
    }
}
