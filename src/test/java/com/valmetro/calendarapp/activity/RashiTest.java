/*
 * Starts the Rashi screen under Robolectric and forces its list through a measure and layout pass.
 * It then checks the adapter's item count and the text of the first and last rows.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetro.lanvomex.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RashiTest {

    @Test
    public void listsTheTwelveSignsWithNumberNameAndSyllables() {
        Rashi activity = Robolectric.buildActivity(Rashi.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Without an explicit measure and layout, no rows are bound and
        // findViewHolderForAdapterPosition returns null. The 4000-pixel-tall box is meant to lay
        // out the last row, position 11, as well.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        assertEquals(12, list.getAdapter().getItemCount());
        assertRow(list, 0, "1", "Mesh", "a, la, e");
        assertRow(list, 11, "12", "Meen", "da, cha, tha, za");
    }

    /**
     * Reads the serial, name and syllable text views of one bound row. The position must be a row
     * that has been laid out, or the view holder lookup yields null.
     */
    private static void assertRow(RecyclerView list, int position, String serial, String name, String syllables) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(serial, ((TextView) row.findViewById(R.id.serial)).getText().toString());
        assertEquals(name, ((TextView) row.findViewById(R.id.Name)).getText().toString());
        assertEquals(syllables, ((TextView) row.findViewById(R.id.later)).getText().toString());
    }
}
