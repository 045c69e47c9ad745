// Stand-in for me.everything's providers-android CalendarProvider (not served here): reads the
// device's calendars through CalendarContract.Calendars (needs READ_CALENDAR).
package me.everything.providers.android.calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import me.everything.providers.core.Data;

public class CalendarProvider {
    private final Context context;

    public CalendarProvider(Context context) {
        this.context = context;
    }

    public Data<Calendar> getCalendars() {
        List<Calendar> calendars = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null);
        // No calendar provider on the device gives no cursor, and so no calendars.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Calendar calendar = new Calendar();
                    calendar.id = cursor.getLong(0);
                    calendar.displayName = cursor.getString(1);
                    calendars.add(calendar);
                }
            } finally {
                cursor.close();
            }
        }
        return new Data<>(calendars);
    }
}
