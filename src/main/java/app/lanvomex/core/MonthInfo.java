package app.lanvomex.core;

/**
 * The lanvomex details of a single day, together with the month label shown for it.
 */
public class MonthInfo {
    public String date, tithi;
    public String sunrise, nakshatra;
    public String karana;
    public String yoga;
    public String monthName;
    public boolean hasEvent = false;

    /**
     * Maps a month from 1 to 12 and a year from 2019 to 2021 to a label such as "March-2020". Any
     * other pair, such as month 13 or the year 2022, returns a MonthInfo whose monthName is null
     * instead of an empty string, so callers must handle null. Supporting more years means adding
     * branches here.
     */
    public static MonthInfo forMonth(int i, int year) {
        String monthName = "";
        if(i == 1 && year == 2019) monthName = "January-2019";
        else if(i == 2 && year == 2019) monthName = "February-2019";
        else if(i == 3 && year == 2019) monthName = "March-2019";
        else if(i == 4 && year == 2019) monthName = "April-2019";
        else if(i == 5 && year == 2019) monthName = "May-2019";
        else if(i == 6 && year == 2019) monthName = "June-2019";
        else if(i == 7 && year == 2019) monthName = "July-2019";
        else if(i == 8 && year == 2019) monthName = "August-2019";
        else if(i == 9 && year == 2019) monthName = "September-2019";
        else if(i == 10 && year == 2019) monthName = "October-2019";
        else if(i == 11 && year == 2019) monthName = "November-2019";
        else if(i == 12 && year == 2019) monthName = "December-2019";
        else if(i == 1 && year == 2020) monthName = "January-2020";
        else if(i == 2 && year == 2020) monthName = "February-2020";
        else if(i == 3 && year == 2020) monthName = "March-2020";
        else if(i == 4 && year == 2020) monthName = "April-2020";
        else if(i == 5 && year == 2020) monthName = "May-2020";
        else if(i == 6 && year == 2020) monthName = "June-2020";
        else if(i == 7 && year == 2020) monthName = "July-2020";
        else if(i == 8 && year == 2020) monthName = "August-2020";
        else if(i == 9 && year == 2020) monthName = "September-2020";
        else if(i == 10 && year == 2020) monthName = "October-2020";
        else if(i == 11 && year == 2020) monthName = "November-2020";
        else if(i == 12 && year == 2020) monthName = "December-2020";
        else if(i == 1 && year == 2021) monthName = "January-2021";
        else if(i == 2 && year == 2021) monthName = "February-2021";
        else if(i == 3 && year == 2021) monthName = "March-2021";
        else if(i == 4 && year == 2021) monthName = "April-2021";
        else if(i == 5 && year == 2021) monthName = "May-2021";
        else if(i == 6 && year == 2021) monthName = "June-2021";
        else if(i == 7 && year == 2021) monthName = "July-2021";
        else if(i == 8 && year == 2021) monthName = "August-2021";
        else if(i == 9 && year == 2021) monthName = "September-2021";
        else if(i == 10 && year == 2021) monthName = "October-2021";
        else if(i == 11 && year == 2021) monthName = "November-2021";
        else if(i == 12 && year == 2021) monthName = "December-2021";
        else
        {
            return new MonthInfo();
        }
        MonthInfo info = new MonthInfo();
        info.monthName = monthName;
        return info;
    }


}
