/*
 * Tests the month-grid widget. The widget is created with views re-inflated on every full update,
 * and both arrows must launch MainActivity. The "update" broadcast must give the grid an adapter
 * and keep the month title and arrows. A full update that set only the grid would lose the title
 * and arrows. PartialUpdates instead applies a partial update onto the views already shown, so the
 * checks after the broadcast tell the two kinds of update apart.
 */
package com.valmetro.calendarapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.valmetro.calendarapp.activity.MainActivity;
import com.valmetro.lanvomex.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewAppWidgetTest.PartialUpdates.class)
public class NewAppWidgetTest {

    @Test
    public void arrowsOpenTheAppAndTheUpdateBroadcastRefreshesOnlyTheGrid() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        // The first update must already inflate the grid as a GridView.
        assertTrue(widgets.getViewFor(id).findViewById(R.id.calendar_grid) instanceof GridView);

        widgets.getViewFor(id).findViewById(R.id.next).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Profile_Info, Month_Note and All_Note send this after a notes change.
        context.sendBroadcast(new Intent("update"));
        // Idling runs the receiver's update for this widget.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid gets the new adapter intent; the rest of the widget stays: its month title and arrows.
        View after = widgets.getViewFor(id);
        assertNotNull(((GridView) after.findViewById(R.id.calendar_grid)).getAdapter());
        // The month title is the current month with a hyphen, in "MMMM-yyyy" form, unchanged by
        // the partial update.
        assertEquals(new SimpleDateFormat("MMMM-yyyy", Locale.ENGLISH).format(new Date()),
                ((TextView) after.findViewById(R.id.month)).getText().toString());
        // The previous arrow still launches MainActivity, so its click action survived the partial
        // update.
        after.findViewById(R.id.previous).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher's part of a partial update, which Robolectric leaves out: the actions are applied to the views shown. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // reapply runs the RemoteViews actions on each widget's current view instead of
            // inflating a new one.
            for (int id : ids) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }
}
