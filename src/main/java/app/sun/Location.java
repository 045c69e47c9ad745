package app.sun;

/**
 * A place on the earth, in decimal degrees: latitude north positive, longitude east positive.
 */
public class Location {
    /**
     * Values are stored as given, with no range check.
     */
    public final double latitude;
    public final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
