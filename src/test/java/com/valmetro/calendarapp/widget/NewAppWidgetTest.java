package com.valmetro.calendarapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.valmetro.calendarapp.activity.MainActivity;
import com.valmetro.lanvomex.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class NewAppWidgetTest {

    @Test
    public void arrowsOpenTheAppAndTheUpdateBroadcastRebuildsTheGrid() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        assertTrue(widgets.getViewFor(id).findViewById(R.id.calendar_grid) instanceof GridView);

        widgets.getViewFor(id).findViewById(R.id.next).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        View before = widgets.getViewFor(id);
        // Profile_Info, Month_Note and All_Note send this after a notes change.
        context.sendBroadcast(new Intent("update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, widgets.getViewFor(id));
        assertNotNull(((GridView) widgets.getViewFor(id).findViewById(R.id.calendar_grid)).getAdapter());
    }
}
