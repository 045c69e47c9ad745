/*
 * Pairs a latitude and longitude with the Context they were created with.
 */
package app.lanvomex.core;

import android.content.Context;

public class LocationHolder {
    public double latitude;
    public double longitude;
    public Context context;

    public LocationHolder(Context context, double latitude, double longitude) {
        super();
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
