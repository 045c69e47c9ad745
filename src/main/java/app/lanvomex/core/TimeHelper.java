/*
 * Formats millisecond durations as clock text and reads two flags from the private
 * "GeneralSettings" preferences: an unlock deadline, and whether sunrise and sunset use their own
 * zenith or the standard one. formatSunrise and formatSunset choose the SunZenith from that flag
 * and format the time through the calculator of the given SunTimes.
 */
package app.lanvomex.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.sun.SunTimes;
import app.sun.SunZenith;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimeHelper {
    public Context context;
    public static SharedPreferences preferences;

    public TimeHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * With start true, the hour stays in 24-hour form with no suffix, and "+" marks a value past
     * 24, so 25h30m gives "01:30:00+". Otherwise a 12-hour form is used: 13h05m09s gives "01:05:09
     * PM", noon gives "12:00:00 PM", and 15 minutes gives "00:15:00 AM".
     */
    public String formatDuration(long time, boolean start) {
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        String end = "AM";
        if(start)
        {
            end = "";
            if(hours >= 24)
            {
                hours = hours - 24;
                end = "+";
            }
        }
        else
        {
            // Only one 24 is removed, so 49 hours becomes 25 and then "13" with PM.
            if(hours >= 24)
            {
                hours = hours - 24;
                end = "AM";
            }
            if(hours > 12)
            {
                hours = hours - 12;
                end = "PM";
            }
            else if(hours == 12)
            {
                end = "PM";
            }
        }
        // Minutes and seconds come from the remainder of the full duration, so the hour
        // adjustments above do not affect them.
        String timeString = String.format("%02d:%02d:%02d", hours, TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
        if(start)
        {
            timeString = timeString + end;
        }
        else
        {
            timeString = timeString + " "+end;
        }

        return timeString;
    }

    public boolean isUnlocked() {
        Calendar c = Calendar.getInstance();
        preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // A missing key reads as 0, so nothing is unlocked, and a deadline equal to the current
        // time also counts as locked.
        long unlockTime = preferences.getLong("unlock_upto", 0);
        long cTime = c.getTimeInMillis();
        return unlockTime > cTime;
    }

    public boolean isSunriseMode() {
        preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // Defaults to true when the key has never been saved.
        return preferences.getBoolean("SunriseSunsetType", true);
    }

    public String formatSunrise(SunTimes sunTimes, Calendar time)
    {

        String sunValue;
        if(isSunriseMode())
        {
            // In standard mode both methods fall back to SunZenith.STANDARD, and only the
            // boolean argument differs between sunrise and sunset.
            sunValue = sunTimes.calculator.formatTime(sunTimes.calculator.computeTime(SunZenith.SUNRISE, time, true));
        }
        else
        {
            sunValue = sunTimes.calculator.formatTime(sunTimes.calculator.computeTime(SunZenith.STANDARD, time, true));
        }
        return sunValue;
    }

    public String formatSunset(SunTimes sunTimes, Calendar time)
    {

        String sunValue;
        if(isSunriseMode())
        {
            sunValue = sunTimes.calculator.formatTime(sunTimes.calculator.computeTime(SunZenith.SUNSET, time, false));
        }
        else
        {
            sunValue = sunTimes.calculator.formatTime(sunTimes.calculator.computeTime(SunZenith.STANDARD, time, false));
        }
        return sunValue;
    }
}
