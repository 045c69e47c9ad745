/*
 * Supplies the widget's grid with a MonthGridFactory built from the application context and the
 * adapter intent carrying the date, month and year extras.
 */
package com.valmetro.calendarapp.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.lanvomex.calendar.widget.MonthGridFactory;

public class MonthWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MonthGridFactory(getApplicationContext(), intent);
    }
}
