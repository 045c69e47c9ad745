package app.lanvomex.calendar.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known GPS or network fix, for Search_City's "Auto update". When there is no
 * fix, enableLocation asks the user to turn location on and refreshLocation reads the fix again.
 */
public class LocationFinder {
    public final Context context;
    public boolean canGetLocation;
    public double latitude;
    public double longitude;

    public LocationFinder(Context context) {
        this.context = context;
        refreshLocation();
    }

    /**
     * Takes the GPS fix, or the network fix when GPS has none; canGetLocation tells whether one
     * was found.
     */
    public void refreshLocation() {
        canGetLocation = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    canGetLocation = true;
                    return;
                }
            } catch (SecurityException e) {
                // Without the location permission there is no fix.
            }
        }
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
    public void enableLocation() {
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
}
