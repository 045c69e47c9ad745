package app.lanvomex.calendar.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's GPS or network fix for Splash: the last known fix at once, then any newer fix
 * until stopUsingGPS. canGetLocation tells whether a fix was found.
 */
public class LocationFinder implements LocationListener {
    public final Context context;
    public boolean canGetLocation;
    public double latitude;
    public double longitude;
    public LocationManager locationManager;

    public LocationFinder(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Providers are checked only here; one enabled later is never registered.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    // No minimum time or distance, so each newer fix from either provider
                    // overwrites the fields until stopUsingGPS.
                    locationManager.requestLocationUpdates(provider, 0, 0, this);
                    Location location = locationManager.getLastKnownLocation(provider);
                    // At start the first provider with a last known fix wins; GPS comes first, so
                    // the network fix is taken only when GPS has none.
                    if (location != null && !canGetLocation) {
                        onLocationChanged(location);
                    }
                }
            } catch (SecurityException e) {
                // Without the location permission there is no fix.
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Set once a fix arrives and never reset; latitude and longitude stay 0 until then.
        canGetLocation = true;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on, opening the location settings on "Settings".
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Stops listening for newer fixes; the last fix found stays.
     */
    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }
}
