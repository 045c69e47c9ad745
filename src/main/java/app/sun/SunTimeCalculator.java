package app.sun;

import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Works out a place's sunrise and sunset with the SunriseSunsetCalculator library, and gives each
 * as milliseconds since local midnight.
 */
public class SunTimeCalculator {
    public final SolarEventCalculator calculator;

    public SunTimeCalculator(Location location, String timeZoneId) {
        calculator = new SolarEventCalculator(
                new com.luckycatlabs.sunrisesunset.dto.Location(location.latitude, location.longitude), timeZoneId);
    }

    /**
     * The sunrise (sunrise true) or sunset of date's day at the part's zenith, as a Calendar whose
     * fields hold the local time in the place's zone.
     */
    public Calendar computeTime(SunZenith part, Calendar date, boolean sunrise) {
        // Which event is computed comes from the flag alone; the part only supplies the zenith.
        return sunrise ? calculator.computeSunriseCalendar(part.zenith, date)
                : calculator.computeSunsetCalendar(part.zenith, date);
    }

    /**
     * The time of day as a decimal count of milliseconds since local midnight, e.g. "22500000" for
     * 06:15.
     */
    public String formatTime(Calendar time) {
        // Only hour, minute and second count; milliseconds and the date are dropped. 06:15:00
        // gives 6 * 3600000 + 15 * 60000 = 22500000.
        long millis = TimeUnit.HOURS.toMillis(time.get(Calendar.HOUR_OF_DAY))
                + TimeUnit.MINUTES.toMillis(time.get(Calendar.MINUTE))
                + TimeUnit.SECONDS.toMillis(time.get(Calendar.SECOND));
        return String.valueOf(millis);
    }
}
