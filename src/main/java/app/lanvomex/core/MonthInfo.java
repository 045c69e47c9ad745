/*
 * Holds one day's date, sunrise, tithi, nakshatra, karana and yoga texts, plus a month label and
 * an event flag. forMonth holds the only logic: it matches a month and year pair against a fixed
 * chain of comparisons and returns a new MonthInfo with only monthName set. Each call allocates a
 * fresh object, so callers can fill in the other fields without affecting other results.
 */
package app.lanvomex.core;

/**
 * The lanvomex details of a single day, together with the month label shown for it.
 */
public class MonthInfo {
    /**
     * These text fields are never set in this class, so they stay null until a caller assigns
     * them.
     */
    public String date, tithi;
    public String sunrise, nakshatra;
    public String karana;
    public String yoga;
    /**
     * Only forMonth sets this here, and it stays null when the pair has no branch, so calling a
     * method on it then throws NullPointerException.
     */
    public String monthName;
    /**
     * Starts false for every new instance, including the ones forMonth returns.
     */
    public boolean hasEvent = false;

    /**
     * Maps a month from 1 to 12 and a year from 2019 to 2021 or 2024 to 2026 to a label such as "March-2020". Any
     * other pair, such as month 13 or the year 2023, returns a MonthInfo whose monthName is null
     * instead of an empty string, so callers must handle null. Supporting more years means adding
     * branches here.
     */
    public static MonthInfo forMonth(int i, int year) {
        // This empty string never reaches a result, because every matching branch replaces it and
        // a miss returns early.
        String monthName = "";
        // Branches are tried in order until one matches, and each month and year pair appears only
        // once, so the order does not change the result. Months are counted from 1, so forMonth(7,
        // 2025) gives "July-2025". A zero-based java.util.Calendar.MONTH value passed unchanged
        // shifts the result by one month: 11 for December yields a November label, and 0 for
        // January falls through to the empty result.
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
        else if(i == 1 && year == 2024) monthName = "January-2024";
        else if(i == 2 && year == 2024) monthName = "February-2024";
        else if(i == 3 && year == 2024) monthName = "March-2024";
        else if(i == 4 && year == 2024) monthName = "April-2024";
        else if(i == 5 && year == 2024) monthName = "May-2024";
        else if(i == 6 && year == 2024) monthName = "June-2024";
        else if(i == 7 && year == 2024) monthName = "July-2024";
        else if(i == 8 && year == 2024) monthName = "August-2024";
        else if(i == 9 && year == 2024) monthName = "September-2024";
        else if(i == 10 && year == 2024) monthName = "October-2024";
        else if(i == 11 && year == 2024) monthName = "November-2024";
        else if(i == 12 && year == 2024) monthName = "December-2024";
        else if(i == 1 && year == 2025) monthName = "January-2025";
        else if(i == 2 && year == 2025) monthName = "February-2025";
        else if(i == 3 && year == 2025) monthName = "March-2025";
        else if(i == 4 && year == 2025) monthName = "April-2025";
        else if(i == 5 && year == 2025) monthName = "May-2025";
        else if(i == 6 && year == 2025) monthName = "June-2025";
        else if(i == 7 && year == 2025) monthName = "July-2025";
        else if(i == 8 && year == 2025) monthName = "August-2025";
        else if(i == 9 && year == 2025) monthName = "September-2025";
        else if(i == 10 && year == 2025) monthName = "October-2025";
        else if(i == 11 && year == 2025) monthName = "November-2025";
        else if(i == 12 && year == 2025) monthName = "December-2025";
        else if(i == 1 && year == 2026) monthName = "January-2026";
        else if(i == 2 && year == 2026) monthName = "February-2026";
        else if(i == 3 && year == 2026) monthName = "March-2026";
        else if(i == 4 && year == 2026) monthName = "April-2026";
        else if(i == 5 && year == 2026) monthName = "May-2026";
        else if(i == 6 && year == 2026) monthName = "June-2026";
        else if(i == 7 && year == 2026) monthName = "July-2026";
        else if(i == 8 && year == 2026) monthName = "August-2026";
        else if(i == 9 && year == 2026) monthName = "September-2026";
        else if(i == 10 && year == 2026) monthName = "October-2026";
        else if(i == 11 && year == 2026) monthName = "November-2026";
        else if(i == 12 && year == 2026) monthName = "December-2026";
        else
        {
            // In this result every field is null except hasEvent, which is false.
            return new MonthInfo();
        }
        // Only monthName is set, and date, sunrise and the other texts are left null for the
        // caller.
        MonthInfo info = new MonthInfo();
        // The label is the English month name, a hyphen and the four-digit year, so (10, 2024)
        // gives "October-2024".
        info.monthName = monthName;
        // Years 2022 and 2023 have no branches, so a pair such as (5, 2022) also gets the result
        // whose label is null.
        return info;
    }


}
