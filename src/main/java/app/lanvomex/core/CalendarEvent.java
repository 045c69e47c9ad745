/*
 * Carries one calendar event's title texts, category, start and end times, place and priority,
 * plus its date both as a string and as separate year, month and day numbers. It is Serializable,
 * so it can be written to an object stream.
 */
package app.lanvomex.core;

import java.io.Serializable;

public class CalendarEvent implements Serializable{
    public String title;
    public String subtitle;
    public String description;
    public String date;
    public int categoryId;
    public String startTime, endTime, location;
    public int priority;
    public int year, month, day;

    public CalendarEvent() {
    }

    /**
     * The argument order differs from the field order: priority comes before location.
     */
    public CalendarEvent(String title, String subtitle, String description, String date, int categoryId, String startTime, String endTime, int priority, String location, int year, int month, int day) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.date = date;
        this.categoryId = categoryId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.priority = priority;
        this.location = location;
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
