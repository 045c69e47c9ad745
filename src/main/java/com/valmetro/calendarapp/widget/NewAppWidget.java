/*
 * Draws the home-screen month widget. On update it computes today's day, month and year as text,
 * looks up the month name, and binds each widget's layout, whose grid is filled by
 * MonthWidgetService with those values. State passes between onUpdate, task and onReceive through
 * static fields, so task reads whatever onUpdate last set. An "update" broadcast recomputes today,
 * repoints the grid of every placed widget, and makes each grid reload its data.
 */
package com.valmetro.calendarapp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import app.calendar.grid.CalendarDatabaseHelper;
import app.lanvomex.core.MonthInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.valmetro.calendarapp.activity.MainActivity;
import com.valmetro.lanvomex.calendar.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {

    /**
     * These are zero-padded two-digit strings, for example day 5 becomes "05", shared statically
     * by every instance and method.
     */
    public static String dayText,monthText;
    public static String monthName;
    public static FirebaseAuth auth;
    public static CalendarDatabaseHelper calendarData;

    public static Calendar calendar;
    /**
     * widgetId holds the id currently being processed in the onUpdate loop, and task saves it to
     * preferences.
     */
    public static int month,year,widgetId;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int i = 0; i < appWidgetIds.length; i++) {
            calendarData = new CalendarDatabaseHelper(context);
            Typeface t = Typeface.createFromAsset(context.getAssets(),"kokila.ttf");

            new CalendarDatabaseHelper(context);
            try {
                // createDataBase runs once per widget; an IOException is logged and the update
                // carries on.
                calendarData.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            calendar = Calendar.getInstance(Locale.getDefault());
            dayText = String.format("%02d",Integer.parseInt((calendar.get(Calendar.DAY_OF_MONTH))+""));
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; March is 2, which becomes
            // "03".
            monthText = String.format("%02d",Integer.parseInt((calendar.get(Calendar.MONTH) + 1)+""));
            year = calendar.get(Calendar.YEAR);
            new ArrayList<>();
            // Integer.valueOf("03") gives 3, so MonthInfo.forMonth receives a 1-based month.
            month = Integer.valueOf(monthText);
            monthName = MonthInfo.forMonth(month, year).monthName;

            auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.getCurrentUser();

            FirebaseDatabase.getInstance().getReference();
            // A failure while drawing one widget is logged, and the loop moves on to the next id.
            try {
                widgetId = appWidgetIds[i];
                task(context, appWidgetManager, widgetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    public void task(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

            RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.new_app_widget);
            views.setTextViewText(R.id.month, monthName);
            Intent intent = new Intent(context, MonthWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("date",dayText);
            intent.putExtra("month",monthText);
            intent.putExtra("year",""+year);
            // Intent equality ignores extras, so this per-widget data URI keeps each widget's
            // adapter intent distinct and gives each widget its own factory.
            intent.setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            // This saves the static widgetId, which equals appWidgetId when called from onUpdate;
            // commit writes synchronously.
            editor.putInt("widgetId", widgetId);
            editor.commit();
            views.setRemoteAdapter( R.id.calendar_grid, intent);

            // Both arrows open MainActivity with request code 0, so they share one PendingIntent.
            views.setOnClickPendingIntent(R.id.previous, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
            views.setOnClickPendingIntent(R.id.next, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));

            appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Today's values are recomputed for every broadcast, including the standard ones that
        // super.onReceive later passes to onUpdate.
        calendar = Calendar.getInstance(Locale.getDefault());
        dayText = String.format("%02d",Integer.parseInt((calendar.get(Calendar.DAY_OF_MONTH))+""));
        monthText = String.format("%02d",Integer.parseInt((calendar.get(Calendar.MONTH) + 1)+""));
        year = calendar.get(Calendar.YEAR);

        if (intent.getAction().equals("update")) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            // appIds covers every placed instance of this provider.
            int[] appIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context , NewAppWidget.class));

            // now update the AppWidget GridView
            Intent it = new Intent(context, MonthWidgetService.class);
            it.putExtra("date",dayText);
            it.putExtra("month",monthText);
            it.putExtra("year",""+year);
            views.setRemoteAdapter( R.id.calendar_grid, it);
            // The partial update merges only the new remote adapter into the existing views, so
            // the month name and click handlers stay as set; notifyAppWidgetViewDataChanged then
            // makes the grid's factory reload.
            mgr.partiallyUpdateAppWidget(appIds, views);
            mgr.notifyAppWidgetViewDataChanged (appIds, R.id.calendar_grid);
        }
        // super.onReceive passes the standard widget actions on to onUpdate, onEnabled and
        // onDisabled.
        super.onReceive(context, intent);
    }
}
