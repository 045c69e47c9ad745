package app.lanvomex.calendar.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Splash's location finder, for Search_City's "Auto update", which reads the last known fix only.
 * When there is no fix, enableLocation asks the user to turn location on and refreshLocation reads
 * the fix again.
 */
public class LocationFinder extends app.lanvomex.calendar.location.LocationFinder {

    public LocationFinder(Context context) {
        super(context);
        // Drops the updates the parent constructor registered, so only last known fixes are used,
        // read again by refreshLocation.
        stopUsingGPS();
    }

    /**
     * Takes the GPS fix, or the network fix when GPS has none; canGetLocation tells whether one
     * was found.
     */
    public void refreshLocation() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // A disabled provider counts as no fix; GPS is tried before network and the first
                // non-null fix wins.
                Location location = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
                if (location != null) {
                    onLocationChanged(location);
                    return;
                }
            } catch (SecurityException e) {
                // Without the location permission there is no fix.
            }
        }
    }

    public void enableLocation() {
        showSettingsAlert();
    }
}
