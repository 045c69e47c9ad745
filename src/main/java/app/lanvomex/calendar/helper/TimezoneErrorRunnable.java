package app.lanvomex.calendar.helper;

import android.widget.Toast;

import com.valmetro.calendarapp.activity.Search_City;

/**
 * Posted by Search_City.TimezoneTask when the time zone service answers without a zone id: the
 * saved zone is kept and the user is told.
 */
public class TimezoneErrorRunnable implements Runnable {
    public TimezoneErrorRunnable(Search_City.TimezoneTask task) {
    }

    @Override
    public void run() {
        // Only a toast: no preference is written, so the saved zone stays as it was.
        Toast.makeText(Search_City.context, "Timezone not found", Toast.LENGTH_LONG).show();
    }
}
