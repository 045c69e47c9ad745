package app.lanvomex.calendar.location;

import com.valmetro.calendarapp.activity.Search_City;
import com.valmetro.calendarapp.activity.Splash;

import app.lanvomex.core.LocationHolder;

/**
 * Posted by Splash.GeocodeTask to Search_City's UI thread: shows the geocoded address in the
 * screen's location text.
 */
public class GeocodeRunnable implements Runnable {
    /**
     * Only the first holder is read; its context must be a Search_City, or the cast in run throws.
     */
    public final LocationHolder[] data;
    public final String address;

    public GeocodeRunnable(Splash.GeocodeTask task, LocationHolder[] data, String address) {
        this.data = data;
        this.address = address;
    }

    @Override
    public void run() {
        ((Search_City) data[0].context).txtview.setText(address);
    }
}
