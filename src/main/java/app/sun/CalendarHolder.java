package app.sun;

/**
 * A place and its time zone, with the formatter that gives the place's sun times.
 */
public class CalendarHolder {
    public final CalendarFormatter calendarFormatter;

    public CalendarHolder(Location location, String timeZoneId) {
        calendarFormatter = new CalendarFormatter(location, timeZoneId);
    }
}
