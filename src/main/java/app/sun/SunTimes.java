package app.sun;

/**
 * A place and its time zone, with the calculator that gives the place's sun times.
 */
public class SunTimes {
    public final SunTimeCalculator calculator;

    public SunTimes(Location location, String timeZoneId) {
        // The calculator is fixed at construction; a new place or zone needs a new SunTimes.
        calculator = new SunTimeCalculator(location, timeZoneId);
    }
}
