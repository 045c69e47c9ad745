// Stand-in for me.everything's providers-android Calendar (not served here): one of the device's
// calendars.
package me.everything.providers.android.calendar;

public class Calendar {
    public long id;
    public String displayName;
}
