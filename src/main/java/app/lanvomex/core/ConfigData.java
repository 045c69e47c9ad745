package app.lanvomex.core;

import java.io.Serializable;

public class ConfigData implements Serializable {
    public String formattedDay;
    public String label;
    public boolean isEnabled;
    public int mode;
    public boolean flagS;
    public boolean flagT;
    public String formattedMonth;
    public int year;

    public ConfigData() {
        super();
    }

    /**
     * Pads the day and month to two digits; for example, a day of 5 and a month of 3 give "05" and
     * "03".
     */
    public ConfigData(int day, String label, boolean isEnabled, int mode, boolean flagS, boolean flagT, int month, int year) {
        this.formattedDay = String.format("%02d", Integer.parseInt(""+day));
        this.label = label;
        this.isEnabled = isEnabled;
        this.mode = mode;
        this.flagS = flagS;
        this.flagT = flagT;
        this.formattedMonth = String.format("%02d", Integer.parseInt(month+""));
        this.year = year;
    }
}
