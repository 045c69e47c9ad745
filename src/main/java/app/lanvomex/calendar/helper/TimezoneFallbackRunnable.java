package app.lanvomex.calendar.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.valmetro.calendarapp.activity.Search_City;

/**
 * Posted by Search_City.TimezoneTask when the time zone service cannot be reached: the zone in use
 * (Search_City.timeZoneId, "Asia/Calcutta" until a lookup succeeds) is saved as "Timezone".
 */
public class TimezoneFallbackRunnable implements Runnable {
    public TimezoneFallbackRunnable(Search_City.TimezoneTask task) {
    }

    @Override
    public void run() {
        SharedPreferences sharedPref = Search_City.context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // commit writes at once, before the toast; the value is the static timeZoneId when the
        // runnable runs, not when it was posted.
        sharedPref.edit().putString("Timezone", Search_City.timeZoneId).commit();
        Toast.makeText(Search_City.context, "Please connect to Internet", Toast.LENGTH_LONG).show();
    }
}
