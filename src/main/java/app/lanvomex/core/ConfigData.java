/*
 * Describes one day cell: its two-digit day and month text, year, label, event code, and today,
 * Saturday and Sunday flags.
 */
package app.lanvomex.core;

import java.io.Serializable;

public class ConfigData implements Serializable {
    public String formattedDay;
    public String label;
    public boolean isSaturday;
    public int eventCode;
    public boolean isToday;
    public boolean isSunday;
    public String formattedMonth;
    public int year;

    public ConfigData() {
        super();
    }

    public ConfigData(int day, String label, boolean isSaturday, int eventCode, boolean isToday, boolean isSunday, int month, int year) {
        // Pads to two digits, so day 5 becomes "05", while 123 stays "123" and -5 stays "-5".
        this.formattedDay = String.format("%02d", Integer.parseInt(""+day));
        this.label = label;
        this.isSaturday = isSaturday;
        this.eventCode = eventCode;
        this.isToday = isToday;
        this.isSunday = isSunday;
        // The month is padded the same way, so 3 becomes "03".
        this.formattedMonth = String.format("%02d", Integer.parseInt(month+""));
        this.year = year;
    }
}
