package app.calendar.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valmetro.lanvomex.calendar.R;

import java.util.Calendar;

/**
 * Pager with one page per day of the current month. Each page shows eight daytime and eight
 * night-time slots, each with a name and a start time, and marks the Rahu Kaal slot for that
 * weekday.
 */
public class RahuKaalPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * The year, month and day below are read once, when the adapter is built. The pager keeps
     * showing that month even if the date rolls over while the adapter is alive.
     */
    public Calendar calendar = Calendar.getInstance();
    private final int year = calendar.get(Calendar.YEAR);
    /**
     * Every switch in this class keys off this value, so the page count, titles and data table
     * always agree on one month.
     */
    public final int month = calendar.get(Calendar.MONTH);
    private final int day = calendar.get(Calendar.DAY_OF_MONTH);
    public LayoutInflater inflater;

    /**
     * This points at one of the month tables below. It is reassigned on every instantiateItem
     * call, never copied.
     */
    public String[][] currentMonthData;

    /**
     * Row layout shared by every month table (36 entries). Index 0 is the day of the month and 1
     * is the weekday code matched in instantiateItem. Index 2 is the "Day" marker, then indexes
     * 3..18 hold eight daytime slots as name, start time pairs. Index 19 is the "night" marker,
     * then indexes 20..35 hold eight night-time slots the same way. Row i is day i+1, so it must
     * match pager position i.
     */
    public String[][] jan = {};
    public String[][] feb = {};
    public String[][] mar = {};
    public String[][] apr = {};
    public String[][] may = {};
    public String[][] jun = {};
    public String[][] jul= {};
    public String[][] aug = {};
    public String[][] sep = {};
    /**
     * Times with a trailing "+" come after midnight on the following calendar date. They are
     * displayed as text and never parsed. For example, 1 Oct night slot 5 starts at "00:10:53+".
     */
    public String[][] oct = {
            {"01", "FRI", "Day", "Char", "06:15:07", "Labh", "07:44:00", "Amrit", "09:12:52", "Kaal", "10:41:45", "Shubh", "12:10:38", "Rog", "13:39:30", "Udveg", "15:08:23", "Char", "16:37:16", "night", "Rog", "18:06:08", "Kaal", "19:37:19", "Labh", "21:08:31", "Udveg", "22:39:42", "Shubh", "00:10:53+", "Amrit", "01:42:05+", "Char", "03:13:16+", "Rog", "04:44:27+"},
            {"02", "SAT", "Day", "Kaal", "06:15:39", "Shubh", "07:44:19", "Rog", "09:12:59", "Udveg", "10:41:39", "Char", "12:10:18", "Labh", "13:38:58", "Amrit", "15:07:38", "Kaal", "16:36:18", "night", "Labh", "18:04:58", "Udveg", "19:36:22", "Shubh", "21:07:46", "Amrit", "22:39:10", "Char", "00:10:34+", "Rog", "01:41:58+", "Kaal", "03:13:22+", "Labh", "04:44:46+"},
            {"03", "SUN", "Day", "Udveg", "06:16:11", "Char", "07:44:38", "Labh", "09:13:05", "Amrit", "10:41:32", "Kaal", "12:10:00", "Shubh", "13:38:27", "Rog", "15:06:54", "Udveg", "16:35:22", "night", "Shubh", "18:03:49", "Amrit", "19:35:26", "Char", "21:07:02", "Rog", "22:38:39", "Kaal", "00:10:16+", "Labh", "01:41:53+", "Udveg", "03:13:29+", "Shubh", "04:45:06+"},
            {"04", "MON", "Day", "Amrit", "06:16:43", "Kaal", "07:44:57", "Shubh", "09:13:12", "Rog", "10:41:27", "Udveg", "12:09:41", "Char", "13:37:56", "Labh", "15:06:11", "Amrit", "16:34:25", "night", "Char", "18:02:40", "Rog", "19:34:29", "Kaal", "21:06:19", "Labh", "22:38:08", "Udveg", "00:09:58+", "Shubh", "01:41:47+", "Amrit", "03:13:36+", "Char", "04:45:26+"},
            {"05", "TUE", "Day", "Rog", "06:17:15", "Udveg", "07:45:17", "Char", "09:13:19", "Labh", "10:41:21", "Amrit", "12:09:23", "Kaal", "13:37:25", "Shubh", "15:05:27", "Rog", "16:33:29", "night", "Kaal", "18:01:31", "Labh", "19:33:33", "Udveg", "21:05:35", "Shubh", "22:37:38", "Amrit", "00:09:40+", "Char", "01:41:42+", "Rog", "03:13:44+", "Kaal", "04:45:46+"},
            {"06", "WED", "Day", "Labh", "06:17:48", "Amrit", "07:45:37", "Kaal", "09:13:27", "Shubh", "10:41:16", "Rog", "12:09:06", "Udveg", "13:36:55", "Char", "15:04:44", "Labh", "16:32:34", "night", "Udveg", "18:00:23", "Shubh", "19:32:38", "Amrit", "21:04:53", "Char", "22:37:07", "Rog", "00:09:22+", "Kaal", "01:41:37+", "Labh", "03:13:52+", "Udveg", "04:46:06+"},
            {"07", "THU", "Day", "Shubh", "06:18:21", "Rog", "07:45:58", "Udveg", "09:13:35", "Char", "10:41:11", "Labh", "12:08:48", "Amrit", "13:36:25", "Kaal", "15:04:02", "Shubh", "16:31:39", "night", "Amrit", "17:59:15", "Char", "19:31:43", "Rog", "21:04:10", "Kaal", "22:36:38", "Labh", "00:09:05+", "Udveg", "01:41:32+", "Shubh", "03:14:00+", "Amrit", "04:46:27+"},
            {"08", "FRI", "Day", "Char", "06:18:54", "Labh", "07:46:19", "Amrit", "09:13:43", "Kaal", "10:41:07", "Shubh", "12:08:31", "Rog", "13:35:56", "Udveg", "15:03:20", "Char", "16:30:44", "night", "Rog", "17:58:08", "Kaal", "19:30:48", "Labh", "21:03:28", "Udveg", "22:36:08", "Shubh", "00:08:48+", "Amrit", "01:41:28+", "Char", "03:14:08+", "Rog", "04:46:48+"},
            {"09", "SAT", "Day", "Kaal", "06:19:28", "Shubh", "07:46:40", "Rog", "09:13:52", "Udveg", "10:41:03", "Char", "12:08:15", "Labh", "13:35:27", "Amrit", "15:02:38", "Kaal", "16:29:50", "night", "Labh", "17:57:02", "Udveg", "19:29:54", "Shubh", "21:02:47", "Amrit", "22:35:39", "Char", "00:08:32+", "Rog", "01:41:25+", "Kaal", "03:14:17+", "Labh", "04:47:10+"},
            {"10", "SUN", "Day", "Udveg", "06:20:02", "Char", "07:47:01", "Labh", "09:14:01", "Amrit", "10:41:00", "Kaal", "12:07:59", "Shubh", "13:34:58", "Rog", "15:01:57", "Udveg", "16:28:56", "night", "Shubh", "17:55:56", "Amrit", "19:29:01", "Char", "21:02:06", "Rog", "22:35:11", "Kaal", "00:08:16+", "Labh", "01:41:21+", "Udveg", "03:14:26+", "Shubh", "04:47:32+"},
            {"11", "MON", "Day", "Amrit", "06:20:37", "Kaal", "07:47:23", "Shubh", "09:14:10", "Rog", "10:40:57", "Udveg", "12:07:43", "Char", "13:34:30", "Labh", "15:01:17", "Amrit", "16:28:03", "night", "Char", "17:54:50", "Rog", "19:28:08", "Kaal", "21:01:25", "Labh", "22:34:43", "Udveg", "00:08:01+", "Shubh", "01:41:18+", "Amrit", "03:14:36+", "Char", "04:47:54+"},
            {"12", "TUE", "Day", "Rog", "06:21:11", "Udveg", "07:47:46", "Char", "09:14:20", "Labh", "10:40:54", "Amrit", "12:07:28", "Kaal", "13:34:03", "Shubh", "15:00:37", "Rog", "16:27:11", "night", "Kaal", "17:53:45", "Labh", "19:27:15", "Udveg", "21:00:46", "Shubh", "22:34:16", "Amrit", "00:07:46+", "Char", "01:41:16+", "Rog", "03:14:46+", "Kaal", "04:48:16+"},
            {"13", "WED", "Day", "Labh", "06:21:46", "Amrit", "07:48:08", "Kaal", "09:14:30", "Shubh", "10:40:52", "Rog", "12:07:14", "Udveg", "13:33:36", "Char", "14:59:57", "Labh", "16:26:19", "night", "Udveg", "17:52:41", "Shubh", "19:26:24", "Amrit", "21:00:06", "Char", "22:33:49", "Rog", "00:07:31+", "Kaal", "01:41:14+", "Labh", "03:14:57+", "Udveg", "04:48:39+"},
            {"14", "THU", "Day", "Shubh", "06:22:22", "Rog", "07:48:31", "Udveg", "09:14:41", "Char", "10:40:50", "Labh", "12:07:00", "Amrit", "13:33:09", "Kaal", "14:59:19", "Shubh", "16:25:28", "night", "Amrit", "17:51:37", "Char", "19:25:32", "Rog", "20:59:28", "Kaal", "22:33:23", "Labh", "00:07:18+", "Udveg", "01:41:13+", "Shubh", "03:15:08+", "Amrit", "04:49:03+"},
            {"15", "FRI", "Day", "Char", "06:22:58", "Labh", "07:48:55", "Amrit", "09:14:52", "Kaal", "10:40:49", "Shubh", "12:06:46", "Rog", "13:32:43", "Udveg", "14:58:40", "Char", "16:24:37", "night", "Rog", "17:50:35", "Kaal", "19:24:42", "Labh", "20:58:49", "Udveg", "22:32:57", "Shubh", "00:07:04+", "Amrit", "01:41:12+", "Char", "03:15:19+", "Rog", "04:49:26+"},
            {"16", "SAT", "Day", "Kaal", "06:23:34", "Shubh", "07:49:19", "Rog", "09:15:03", "Udveg", "10:40:48", "Char", "12:06:33", "Labh", "13:32:18", "Amrit", "14:58:03", "Kaal", "16:23:48", "night", "Labh", "17:49:32", "Udveg", "19:23:52", "Shubh", "20:58:12", "Amrit", "22:32:32", "Char", "00:06:51+", "Rog", "01:41:11+", "Kaal", "03:15:31+", "Labh", "04:49:51+"},
            {"17", "SUN", "Day", "Udveg", "06:24:10", "Char", "07:49:43", "Labh", "09:15:16", "Amrit", "10:40:48", "Kaal", "12:06:21", "Shubh", "13:31:53", "Rog", "14:57:26", "Udveg", "16:22:58", "night", "Shubh", "17:48:31", "Amrit", "19:23:03", "Char", "20:57:35", "Rog", "22:32:07", "Kaal", "00:06:39+", "Labh", "01:41:11+", "Udveg", "03:15:43+", "Shubh", "04:50:15+"},
            {"18", "MON", "Day", "Amrit", "06:24:47", "Kaal", "07:50:08", "Shubh", "09:15:28", "Rog", "10:40:48", "Udveg", "12:06:09", "Char", "13:31:29", "Labh", "14:56:50", "Amrit", "16:22:10", "night", "Char", "17:47:30", "Rog", "19:22:15", "Kaal", "20:56:59", "Labh", "22:31:43", "Udveg", "00:06:28+", "Shubh", "01:41:12+", "Amrit", "03:15:56+", "Char", "04:50:40+"},
            {"19", "TUE", "Day", "Rog", "06:25:25", "Udveg", "07:50:33", "Char", "09:15:41", "Labh", "10:40:49", "Amrit", "12:05:58", "Kaal", "13:31:06", "Shubh", "14:56:14", "Rog", "16:21:22", "night", "Kaal", "17:46:31", "Labh", "19:21:27", "Udveg", "20:56:24", "Shubh", "22:31:20", "Amrit", "00:06:17+", "Char", "01:41:13+", "Rog", "03:16:09+", "Kaal", "04:51:06+"},
            {"20", "WED", "Day", "Labh", "06:26:02", "Amrit", "07:50:59", "Kaal", "09:15:55", "Shubh", "10:40:51", "Rog", "12:05:47", "Udveg", "13:30:43", "Char", "14:55:39", "Labh", "16:20:36", "night", "Udveg", "17:45:32", "Shubh", "19:20:40", "Amrit", "20:55:49", "Char", "22:30:58", "Rog", "00:06:06+", "Kaal", "01:41:15+", "Labh", "03:16:23+", "Udveg", "04:51:32+"},
            {"21", "THU", "Day", "Shubh", "06:26:41", "Rog", "07:51:25", "Udveg", "09:16:09", "Char", "10:40:53", "Labh", "12:05:37", "Amrit", "13:30:21", "Kaal", "14:55:05", "Shubh", "16:19:50", "night", "Amrit", "17:44:34", "Char", "19:19:54", "Rog", "20:55:15", "Kaal", "22:30:36", "Labh", "00:05:56+", "Udveg", "01:41:17+", "Shubh", "03:16:38+", "Amrit", "04:51:58+"},
            {"22", "FRI", "Day", "Char", "06:27:19", "Labh", "07:51:51", "Amrit", "09:16:23", "Kaal", "10:40:56", "Shubh", "12:05:28", "Rog", "13:30:00", "Udveg", "14:54:32", "Char", "16:19:04", "night", "Rog", "17:43:37", "Kaal", "19:19:09", "Labh", "20:54:42", "Udveg", "22:30:15", "Shubh", "00:05:47+", "Amrit", "01:41:20+", "Char", "03:16:53+", "Rog", "04:52:25+"},
            {"23", "SAT", "Day", "Kaal", "06:27:58", "Shubh", "07:52:18", "Rog", "09:16:39", "Udveg", "10:40:59", "Char", "12:05:19", "Labh", "13:29:40", "Amrit", "14:54:00", "Kaal", "16:18:20", "night", "Labh", "17:42:40", "Udveg", "19:18:25", "Shubh", "20:54:10", "Amrit", "22:29:54", "Char", "00:05:39+", "Rog", "01:41:24+", "Kaal", "03:17:08+", "Labh", "04:52:53+"},
            {"24", "SUN", "Day", "Udveg", "06:28:38", "Char", "07:52:46", "Labh", "09:16:54", "Amrit", "10:41:03", "Kaal", "12:05:11", "Shubh", "13:29:20", "Rog", "14:53:28", "Udveg", "16:17:37", "night", "Shubh", "17:41:45", "Amrit", "19:17:42", "Char", "20:53:38", "Rog", "22:29:35", "Kaal", "00:05:31+", "Labh", "01:41:28+", "Udveg", "03:17:24+", "Shubh", "04:53:21+"},
            {"25", "MON", "Day", "Amrit", "06:29:17", "Kaal", "07:53:14", "Shubh", "09:17:11", "Rog", "10:41:07", "Udveg", "12:05:04", "Char", "13:29:01", "Labh", "14:52:58", "Amrit", "16:16:54", "night", "Char", "17:40:51", "Rog", "19:16:59", "Kaal", "20:53:08", "Labh", "22:29:16", "Udveg", "00:05:24+", "Shubh", "01:41:33+", "Amrit", "03:17:41+", "Char", "04:53:49+"},
            {"26", "TUE", "Day", "Rog", "06:29:58", "Udveg", "07:53:43", "Char", "09:17:28", "Labh", "10:41:13", "Amrit", "12:04:58", "Kaal", "13:28:43", "Shubh", "14:52:28", "Rog", "16:16:13", "night", "Kaal", "17:39:58", "Labh", "19:16:18", "Udveg", "20:52:38", "Shubh", "22:28:58", "Amrit", "00:05:18+", "Char", "01:41:38+", "Rog", "03:17:58+", "Kaal", "04:54:18+"},
            {"27", "WED", "Day", "Labh", "06:30:39", "Amrit", "07:54:12", "Kaal", "09:17:45", "Shubh", "10:41:19", "Rog", "12:04:52", "Udveg", "13:28:25", "Char", "14:51:59", "Labh", "16:15:32", "night", "Udveg", "17:39:05", "Shubh", "19:15:37", "Amrit", "20:52:09", "Char", "22:28:41", "Rog", "00:05:13+", "Kaal", "01:41:44+", "Labh", "03:18:16+", "Udveg", "04:54:48+"},
            {"28", "THU", "Day", "Shubh", "06:31:20", "Rog", "07:54:42", "Udveg", "09:18:03", "Char", "10:41:25", "Labh", "12:04:47", "Amrit", "13:28:09", "Kaal", "14:51:31", "Shubh", "16:14:53", "night", "Amrit", "17:38:14", "Char", "19:14:58", "Rog", "20:51:41", "Kaal", "22:28:25", "Labh", "00:05:08+", "Udveg", "01:41:51+", "Shubh", "03:18:35+", "Amrit", "04:55:18+"},
            {"29", "FRI", "Day", "Char", "06:32:01", "Labh", "07:55:12", "Amrit", "09:18:22", "Kaal", "10:41:33", "Shubh", "12:04:43", "Rog", "13:27:53", "Udveg", "14:51:04", "Char", "16:14:14", "night", "Rog", "17:37:24", "Kaal", "19:14:19", "Labh", "20:51:14", "Udveg", "22:28:09", "Shubh", "00:05:04+", "Amrit", "01:41:59+", "Char", "03:18:54+", "Rog", "04:55:49+"},
            {"30", "SAT", "Day", "Kaal", "06:32:44", "Shubh", "07:55:43", "Rog", "09:18:42", "Udveg", "10:41:41", "Char", "12:04:40", "Labh", "13:27:39", "Amrit", "14:50:38", "Kaal", "16:13:37", "night", "Labh", "17:36:36", "Udveg", "19:13:42", "Shubh", "20:50:48", "Amrit", "22:27:55", "Char", "00:05:01+", "Rog", "01:42:07+", "Kaal", "03:19:14+", "Labh", "04:56:20+"},
            {"31", "SUN", "Day", "Udveg", "06:33:26", "Char", "07:56:14", "Labh", "09:19:02", "Amrit", "10:41:49", "Kaal", "12:04:37", "Shubh", "13:27:25", "Rog", "14:50:13", "Udveg", "16:13:00", "night", "Shubh", "17:35:48", "Amrit", "19:13:06", "Char", "20:50:23", "Rog", "22:27:41", "Kaal", "00:04:59+", "Labh", "01:42:16+", "Udveg", "03:19:34+", "Shubh", "04:56:51+"}};
    /**
     * Same 36-entry row layout as oct. There are 30 rows, one per day, matching getCount's 30 for
     * November.
     */
    public String[][] nov = {
            {"01", "MON", "Day", "Amrit", "06:34:09", "Kaal", "07:56:46", "Shubh", "09:19:22", "Rog", "10:41:59", "Udveg", "12:04:35", "Char", "13:27:12", "Labh", "14:49:48", "Amrit", "16:12:25", "night", "Char", "17:35:02", "Rog", "19:12:30", "Kaal", "20:49:59", "Labh", "22:27:28", "Udveg", "00:04:57+", "Shubh", "01:42:26+", "Amrit", "03:19:55+", "Char", "04:57:24+"},
            {"02", "TUE", "Day", "Rog", "06:34:52", "Udveg", "07:57:18", "Char", "09:19:43", "Labh", "10:42:09", "Amrit", "12:04:34", "Kaal", "13:27:00", "Shubh", "14:49:25", "Rog", "16:11:51", "night", "Kaal", "17:34:16", "Labh", "19:11:56", "Udveg", "20:49:36", "Shubh", "22:27:16", "Amrit", "00:04:56+", "Char", "01:42:36+", "Rog", "03:20:16+", "Kaal", "04:57:56+"},
            {"03", "WED", "Day", "Labh", "06:35:36", "Amrit", "07:57:51", "Kaal", "09:20:05", "Shubh", "10:42:20", "Rog", "12:04:34", "Udveg", "13:26:49", "Char", "14:49:03", "Labh", "16:11:18", "night", "Udveg", "17:33:32", "Shubh", "19:11:23", "Amrit", "20:49:14", "Char", "22:27:05", "Rog", "00:04:56+", "Kaal", "01:42:47+", "Labh", "03:20:38+", "Udveg", "04:58:29+"},
            {"04", "THU", "Day", "Shubh", "06:36:20", "Rog", "07:58:24", "Udveg", "09:20:28", "Char", "10:42:31", "Labh", "12:04:35", "Amrit", "13:26:39", "Kaal", "14:48:42", "Shubh", "16:10:46", "night", "Amrit", "17:32:50", "Char", "19:10:52", "Rog", "20:48:53", "Kaal", "22:26:55", "Labh", "00:04:57+", "Udveg", "01:42:59+", "Shubh", "03:21:01+", "Amrit", "04:59:03+"},
            {"05", "FRI", "Day", "Char", "06:37:05", "Labh", "07:58:58", "Amrit", "09:20:51", "Kaal", "10:42:44", "Shubh", "12:04:37", "Rog", "13:26:30", "Udveg", "14:48:22", "Char", "16:10:15", "night", "Rog", "17:32:08", "Kaal", "19:10:21", "Labh", "20:48:34", "Udveg", "22:26:46", "Shubh", "00:04:59+", "Amrit", "01:43:12+", "Char", "03:21:25+", "Rog", "04:59:37+"},
            {"06", "SAT", "Day", "Kaal", "06:37:50", "Shubh", "07:59:32", "Rog", "09:21:14", "Udveg", "10:42:57", "Char", "12:04:39", "Labh", "13:26:21", "Amrit", "14:48:04", "Kaal", "16:09:46", "night", "Labh", "17:31:28", "Udveg", "19:09:51", "Shubh", "20:48:15", "Amrit", "22:26:38", "Char", "00:05:02+", "Rog", "01:43:25+", "Kaal", "03:21:48+", "Labh", "05:00:12+"},
            {"07", "SUN", "Day", "Udveg", "06:38:35", "Char", "08:00:07", "Labh", "09:21:39", "Amrit", "10:43:10", "Kaal", "12:04:42", "Shubh", "13:26:14", "Rog", "14:47:46", "Udveg", "16:09:17", "night", "Shubh", "17:30:49", "Amrit", "19:09:23", "Char", "20:47:57", "Rog", "22:26:31", "Kaal", "00:05:05+", "Labh", "01:43:39+", "Udveg", "03:22:13+", "Shubh", "05:00:47+"},
            {"08", "MON", "Day", "Amrit", "06:39:21", "Kaal", "08:00:42", "Shubh", "09:22:04", "Rog", "10:43:25", "Udveg", "12:04:46", "Char", "13:26:08", "Labh", "14:47:29", "Amrit", "16:08:50", "night", "Char", "17:30:12", "Rog", "19:08:56", "Kaal", "20:47:41", "Labh", "22:26:25", "Udveg", "00:05:09+", "Shubh", "01:43:54+", "Amrit", "03:22:38+", "Char", "05:01:22+"},
            {"09", "TUE", "Day", "Rog", "06:40:07", "Udveg", "08:01:18", "Char", "09:22:29", "Labh", "10:43:40", "Amrit", "12:04:51", "Kaal", "13:26:02", "Shubh", "14:47:13", "Rog", "16:08:25", "night", "Kaal", "17:29:36", "Labh", "19:08:30", "Udveg", "20:47:25", "Shubh", "22:26:20", "Amrit", "00:05:14+", "Char", "01:44:09+", "Rog", "03:23:04+", "Kaal", "05:01:58+"},
            {"10", "WED", "Day", "Labh", "06:40:53", "Amrit", "08:01:54", "Kaal", "09:22:55", "Shubh", "10:43:56", "Rog", "12:04:57", "Udveg", "13:25:58", "Char", "14:46:59", "Labh", "16:08:00", "night", "Udveg", "17:29:01", "Shubh", "19:08:06", "Amrit", "20:47:11", "Char", "22:26:15", "Rog", "00:05:20+", "Kaal", "01:44:25+", "Labh", "03:23:30+", "Udveg", "05:02:34+"},
            {"11", "THU", "Day", "Shubh", "06:41:39", "Rog", "08:02:30", "Udveg", "09:23:21", "Char", "10:44:12", "Labh", "12:05:03", "Amrit", "13:25:55", "Kaal", "14:46:46", "Shubh", "16:07:37", "night", "Amrit", "17:28:28", "Char", "19:07:42", "Rog", "20:46:57", "Kaal", "22:26:12", "Labh", "00:05:27+", "Udveg", "01:44:42+", "Shubh", "03:23:56+", "Amrit", "05:03:11+"},
            {"12", "FRI", "Day", "Char", "06:42:26", "Labh", "08:03:07", "Amrit", "09:23:48", "Kaal", "10:44:30", "Shubh", "12:05:11", "Rog", "13:25:52", "Udveg", "14:46:33", "Char", "16:07:15", "night", "Rog", "17:27:56", "Kaal", "19:07:20", "Labh", "20:46:45", "Udveg", "22:26:10", "Shubh", "00:05:34+", "Amrit", "01:44:59+", "Char", "03:24:24+", "Rog", "05:03:48+"},
            {"13", "SAT", "Day", "Kaal", "06:43:13", "Shubh", "08:03:44", "Rog", "09:24:16", "Udveg", "10:44:48", "Char", "12:05:19", "Labh", "13:25:51", "Amrit", "14:46:22", "Kaal", "16:06:54", "night", "Labh", "17:27:25", "Udveg", "19:07:00", "Shubh", "20:46:34", "Amrit", "22:26:08", "Char", "00:05:43+", "Rog", "01:45:17+", "Kaal", "03:24:51+", "Labh", "05:04:26+"},
            {"14", "SUN", "Day", "Udveg", "06:44:00", "Char", "08:04:22", "Labh", "09:24:44", "Amrit", "10:45:06", "Kaal", "12:05:28", "Shubh", "13:25:50", "Rog", "14:46:12", "Udveg", "16:06:34", "night", "Shubh", "17:26:56", "Amrit", "19:06:40", "Char", "20:46:24", "Rog", "22:26:08", "Kaal", "00:05:52+", "Labh", "01:45:36+", "Udveg", "03:25:19+", "Shubh", "05:05:03+"},
            {"15", "MON", "Day", "Amrit", "06:44:47", "Kaal", "08:05:00", "Shubh", "09:25:13", "Rog", "10:45:25", "Udveg", "12:05:38", "Char", "13:25:51", "Labh", "14:46:03", "Amrit", "16:06:16", "night", "Char", "17:26:29", "Rog", "19:06:22", "Kaal", "20:46:15", "Labh", "22:26:09", "Udveg", "00:06:02+", "Shubh", "01:45:55+", "Amrit", "03:25:48+", "Char", "05:05:41+"},
            {"16", "TUE", "Day", "Rog", "06:45:35", "Udveg", "08:05:38", "Char", "09:25:42", "Labh", "10:45:45", "Amrit", "12:05:49", "Kaal", "13:25:52", "Shubh", "14:45:56", "Rog", "16:05:59", "night", "Kaal", "17:26:03", "Labh", "19:06:05", "Udveg", "20:46:08", "Shubh", "22:26:10", "Amrit", "00:06:13+", "Char", "01:46:15+", "Rog", "03:26:17+", "Kaal", "05:06:20+"},
            {"17", "WED", "Day", "Labh", "06:46:22", "Amrit", "08:06:17", "Kaal", "09:26:11", "Shubh", "10:46:06", "Rog", "12:06:00", "Udveg", "13:25:55", "Char", "14:45:49", "Labh", "16:05:44", "night", "Udveg", "17:25:39", "Shubh", "19:05:50", "Amrit", "20:46:01", "Char", "22:26:13", "Rog", "00:06:24+", "Kaal", "01:46:36+", "Labh", "03:26:47+", "Udveg", "05:06:58+"},
            {"18", "THU", "Day", "Shubh", "06:47:10", "Rog", "08:06:55", "Udveg", "09:26:41", "Char", "10:46:27", "Labh", "12:06:13", "Amrit", "13:25:58", "Kaal", "14:45:44", "Shubh", "16:05:30", "night", "Amrit", "17:25:16", "Char", "19:05:36", "Rog", "20:45:56", "Kaal", "22:26:16", "Labh", "00:06:37+", "Udveg", "01:46:57+", "Shubh", "03:27:17+", "Amrit", "05:07:37+"},
            {"19", "FRI", "Day", "Char", "06:47:57", "Labh", "08:07:35", "Amrit", "09:27:12", "Kaal", "10:46:49", "Shubh", "12:06:26", "Rog", "13:26:03", "Udveg", "14:45:40", "Char", "16:05:17", "night", "Rog", "17:24:54", "Kaal", "19:05:23", "Labh", "20:45:52", "Udveg", "22:26:21", "Shubh", "00:06:50+", "Amrit", "01:47:19+", "Char", "03:27:48+", "Rog", "05:08:16+"},
            {"20", "SAT", "Day", "Kaal", "06:48:45", "Shubh", "08:08:14", "Rog", "09:27:43", "Udveg", "10:47:11", "Char", "12:06:40", "Labh", "13:26:09", "Amrit", "14:45:37", "Kaal", "16:05:06", "night", "Labh", "17:24:35", "Udveg", "19:05:12", "Shubh", "20:45:49", "Amrit", "22:26:27", "Char", "00:07:04+", "Rog", "01:47:41+", "Kaal", "03:28:19+", "Labh", "05:08:56+"},
            {"21", "SUN", "Day", "Udveg", "06:49:33", "Char", "08:08:54", "Labh", "09:28:14", "Amrit", "10:47:34", "Kaal", "12:06:55", "Shubh", "13:26:15", "Rog", "14:45:36", "Udveg", "16:04:56", "night", "Shubh", "17:24:17", "Amrit", "19:05:02", "Char", "20:45:48", "Rog", "22:26:33", "Kaal", "00:07:19+", "Labh", "01:48:04+", "Udveg", "03:28:50+", "Shubh", "05:09:35+"},
            {"22", "MON", "Day", "Amrit", "06:50:21", "Kaal", "08:09:33", "Shubh", "09:28:46", "Rog", "10:47:58", "Udveg", "12:07:11", "Char", "13:26:23", "Labh", "14:45:35", "Amrit", "16:04:48", "night", "Char", "17:24:00", "Rog", "19:04:54", "Kaal", "20:45:47", "Labh", "22:26:41", "Udveg", "00:07:34+", "Shubh", "01:48:28+", "Amrit", "03:29:22+", "Char", "05:10:15+"},
            {"23", "TUE", "Day", "Rog", "06:51:09", "Udveg", "08:10:13", "Char", "09:29:18", "Labh", "10:48:22", "Amrit", "12:07:27", "Kaal", "13:26:32", "Shubh", "14:45:36", "Rog", "16:04:41", "night", "Kaal", "17:23:45", "Labh", "19:04:47", "Udveg", "20:45:48", "Shubh", "22:26:49", "Amrit", "00:07:51+", "Char", "01:48:52+", "Rog", "03:29:54+", "Kaal", "05:10:55+"},
            {"24", "WED", "Day", "Labh", "06:51:57", "Amrit", "08:10:54", "Kaal", "09:29:50", "Shubh", "10:48:47", "Rog", "12:07:44", "Udveg", "13:26:41", "Char", "14:45:38", "Labh", "16:04:35", "night", "Udveg", "17:23:32", "Shubh", "19:04:41", "Amrit", "20:45:50", "Char", "22:26:59", "Rog", "00:08:08+", "Kaal", "01:49:17+", "Labh", "03:30:26+", "Udveg", "05:11:35+"},
            {"25", "THU", "Day", "Shubh", "06:52:44", "Rog", "08:11:34", "Udveg", "09:30:23", "Char", "10:49:13", "Labh", "12:08:02", "Amrit", "13:26:52", "Kaal", "14:45:41", "Shubh", "16:04:31", "night", "Amrit", "17:23:20", "Char", "19:04:37", "Rog", "20:45:53", "Kaal", "22:27:10", "Labh", "00:08:26+", "Udveg", "01:49:43+", "Shubh", "03:30:59+", "Amrit", "05:12:15+"},
            {"26", "FRI", "Day", "Char", "06:53:32", "Labh", "08:12:14", "Amrit", "09:30:57", "Kaal", "10:49:39", "Shubh", "12:08:21", "Rog", "13:27:03", "Udveg", "14:45:46", "Char", "16:04:28", "night", "Rog", "17:23:10", "Kaal", "19:04:34", "Labh", "20:45:58", "Udveg", "22:27:21", "Shubh", "00:08:45+", "Amrit", "01:50:08+", "Char", "03:31:32+", "Rog", "05:12:56+"},
            {"27", "SAT", "Day", "Kaal", "06:54:19", "Shubh", "08:12:55", "Rog", "09:31:30", "Udveg", "10:50:05", "Char", "12:08:41", "Labh", "13:27:16", "Amrit", "14:45:51", "Kaal", "16:04:27", "night", "Labh", "17:23:02", "Udveg", "19:04:33", "Shubh", "20:46:03", "Amrit", "22:27:34", "Char", "00:09:04+", "Rog", "01:50:35+", "Kaal", "03:32:05+", "Labh", "05:13:36+"},
            {"28", "SUN", "Day", "Udveg", "06:55:07", "Char", "08:13:35", "Labh", "09:32:04", "Amrit", "10:50:32", "Kaal", "12:09:01", "Shubh", "13:27:30", "Rog", "14:45:58", "Udveg", "16:04:27", "night", "Shubh", "17:22:55", "Amrit", "19:04:33", "Char", "20:46:10", "Rog", "22:27:47", "Kaal", "00:09:25+", "Labh", "01:51:02+", "Udveg", "03:32:39+", "Shubh", "05:14:16+"},
            {"29", "MON", "Day", "Amrit", "06:55:54", "Kaal", "08:14:16", "Shubh", "09:32:38", "Rog", "10:51:00", "Udveg", "12:09:22", "Char", "13:27:44", "Labh", "14:46:06", "Amrit", "16:04:28", "night", "Char", "17:22:51", "Rog", "19:04:34", "Kaal", "20:46:18", "Labh", "22:28:02", "Udveg", "00:09:45+", "Shubh", "01:51:29+", "Amrit", "03:33:13+", "Char", "05:14:57+"},
            {"30", "TUE", "Day", "Rog", "06:56:40", "Udveg", "08:14:56", "Char", "09:33:12", "Labh", "10:51:28", "Amrit", "12:09:44", "Kaal", "13:28:00", "Shubh", "14:46:16", "Rog", "16:04:31", "night", "Kaal", "17:22:47", "Labh", "19:04:37", "Udveg", "20:46:27", "Shubh", "22:28:17", "Amrit", "00:10:07+", "Char", "01:51:57+", "Rog", "03:33:47+", "Kaal", "05:15:37+"}
    };
    /**
     * Same 36-entry row layout as oct. There are 31 rows, one per day, matching getCount's 31 for
     * December.
     */
    public String[][] dec = {
            {"01", "WED", "Day", "Labh", "06:57:27", "Amrit", "08:15:37", "Kaal", "09:33:47", "Shubh", "10:51:56", "Rog", "12:10:06", "Udveg", "13:28:16", "Char", "14:46:26", "Labh", "16:04:36", "night", "Udveg", "17:22:46", "Shubh", "19:04:42", "Amrit", "20:46:38", "Char", "22:28:33", "Rog", "00:10:29+", "Kaal", "01:52:25+", "Labh", "03:34:21+", "Udveg", "05:16:17+"},
            {"02", "THU", "Day", "Shubh", "06:58:13", "Rog", "08:16:17", "Udveg", "09:34:21", "Char", "10:52:25", "Labh", "12:10:29", "Amrit", "13:28:33", "Kaal", "14:46:38", "Shubh", "16:04:42", "night", "Amrit", "17:22:46", "Char", "19:04:47", "Rog", "20:46:49", "Kaal", "22:28:51", "Labh", "00:10:52+", "Udveg", "01:52:54+", "Shubh", "03:34:55+", "Amrit", "05:16:57+"},
            {"03", "FRI", "Day", "Char", "06:58:59", "Labh", "08:16:57", "Amrit", "09:34:56", "Kaal", "10:52:55", "Shubh", "12:10:53", "Rog", "13:28:52", "Udveg", "14:46:50", "Char", "16:04:49", "night", "Rog", "17:22:48", "Kaal", "19:04:55", "Labh", "20:47:02", "Udveg", "22:29:09", "Shubh", "00:11:16+", "Amrit", "01:53:23+", "Char", "03:35:30+", "Rog", "05:17:37+"},
            {"04", "SAT", "Day", "Kaal", "06:59:44", "Shubh", "08:17:37", "Rog", "09:35:31", "Udveg", "10:53:24", "Char", "12:11:17", "Labh", "13:29:11", "Amrit", "14:47:04", "Kaal", "16:04:58", "night", "Labh", "17:22:51", "Udveg", "19:05:03", "Shubh", "20:47:15", "Amrit", "22:29:28", "Char", "00:11:40+", "Rog", "01:53:52+", "Kaal", "03:36:04+", "Labh", "05:18:17+"},
            {"05", "SUN", "Day", "Udveg", "07:00:29", "Char", "08:18:17", "Labh", "09:36:06", "Amrit", "10:53:54", "Kaal", "12:11:42", "Shubh", "13:29:31", "Rog", "14:47:19", "Udveg", "16:05:08", "night", "Shubh", "17:22:56", "Amrit", "19:05:13", "Char", "20:47:30", "Rog", "22:29:47", "Kaal", "00:12:05+", "Labh", "01:54:22+", "Udveg", "03:36:39+", "Shubh", "05:18:56+"},
            {"06", "MON", "Day", "Amrit", "07:01:13", "Kaal", "08:18:57", "Shubh", "09:36:40", "Rog", "10:54:24", "Udveg", "12:12:08", "Char", "13:29:52", "Labh", "14:47:35", "Amrit", "16:05:19", "night", "Char", "17:23:03", "Rog", "19:05:24", "Kaal", "20:47:46", "Labh", "22:30:08", "Udveg", "00:12:30+", "Shubh", "01:54:51+", "Amrit", "03:37:13+", "Char", "05:19:35+"},
            {"07", "TUE", "Day", "Rog", "07:01:57", "Udveg", "08:19:36", "Char", "09:37:15", "Labh", "10:54:55", "Amrit", "12:12:34", "Kaal", "13:30:13", "Shubh", "14:47:52", "Rog", "16:05:32", "night", "Kaal", "17:23:11", "Labh", "19:05:37", "Udveg", "20:48:03", "Shubh", "22:30:29", "Amrit", "00:12:55+", "Char", "01:55:21+", "Rog", "03:37:48+", "Kaal", "05:20:14+"},
            {"08", "WED", "Day", "Labh", "07:02:40", "Amrit", "08:20:15", "Kaal", "09:37:50", "Shubh", "10:55:25", "Rog", "12:13:00", "Udveg", "13:30:35", "Char", "14:48:11", "Labh", "16:05:46", "night", "Udveg", "17:23:21", "Shubh", "19:05:51", "Amrit", "20:48:21", "Char", "22:30:51", "Rog", "00:13:21+", "Kaal", "01:55:52+", "Labh", "03:38:22+", "Udveg", "05:20:52+"},
            {"09", "THU", "Day", "Shubh", "07:03:22", "Rog", "08:20:53", "Udveg", "09:38:25", "Char", "10:55:56", "Labh", "12:13:27", "Amrit", "13:30:58", "Kaal", "14:48:30", "Shubh", "16:06:01", "night", "Amrit", "17:23:32", "Char", "19:06:06", "Rog", "20:48:40", "Kaal", "22:31:14", "Labh", "00:13:48+", "Udveg", "01:56:22+", "Shubh", "03:38:56+", "Amrit", "05:21:30+"},
            {"10", "FRI", "Day", "Char", "07:04:04", "Labh", "08:21:32", "Amrit", "09:38:59", "Kaal", "10:56:27", "Shubh", "12:13:55", "Rog", "13:31:22", "Udveg", "14:48:50", "Char", "16:06:18", "night", "Rog", "17:23:45", "Kaal", "19:06:23", "Labh", "20:49:00", "Udveg", "22:31:38", "Shubh", "00:14:15+", "Amrit", "01:56:52+", "Char", "03:39:30+", "Rog", "05:22:07+"},
            {"11", "SAT", "Day", "Kaal", "07:04:45", "Shubh", "08:22:09", "Rog", "09:39:33", "Udveg", "10:56:58", "Char", "12:14:22", "Labh", "13:31:47", "Amrit", "14:49:11", "Kaal", "16:06:35", "night", "Labh", "17:24:00", "Udveg", "19:06:40", "Shubh", "20:49:21", "Amrit", "22:32:02", "Char", "00:14:42+", "Rog", "01:57:23+", "Kaal", "03:40:04+", "Labh", "05:22:44+"},
            {"12", "SUN", "Day", "Udveg", "07:05:25", "Char", "08:22:46", "Labh", "09:40:08", "Amrit", "10:57:29", "Kaal", "12:14:50", "Shubh", "13:32:12", "Rog", "14:49:33", "Udveg", "16:06:55", "night", "Shubh", "17:24:16", "Amrit", "19:06:59", "Char", "20:49:43", "Rog", "22:32:26", "Kaal", "00:15:10+", "Labh", "01:57:53+", "Udveg", "03:40:37+", "Shubh", "05:23:20+"},
            {"13", "MON", "Day", "Amrit", "07:06:04", "Kaal", "08:23:23", "Shubh", "09:40:41", "Rog", "10:58:00", "Udveg", "12:15:19", "Char", "13:32:37", "Labh", "14:49:56", "Amrit", "16:07:15", "night", "Char", "17:24:34", "Rog", "19:07:20", "Kaal", "20:50:06", "Labh", "22:32:52", "Udveg", "00:15:38+", "Shubh", "01:58:24+", "Amrit", "03:41:10+", "Char", "05:23:56+"},
            {"14", "TUE", "Day", "Rog", "07:06:42", "Udveg", "08:23:59", "Char", "09:41:15", "Labh", "10:58:31", "Amrit", "12:15:47", "Kaal", "13:33:04", "Shubh", "14:50:20", "Rog", "16:07:36", "night", "Kaal", "17:24:53", "Labh", "19:07:41", "Udveg", "20:50:29", "Shubh", "22:33:18", "Amrit", "00:16:06+", "Char", "01:58:55+", "Rog", "03:41:43+", "Kaal", "05:24:31+"},
            {"15", "WED", "Day", "Labh", "07:07:20", "Amrit", "08:24:34", "Kaal", "09:41:48", "Shubh", "10:59:02", "Rog", "12:16:16", "Udveg", "13:33:31", "Char", "14:50:45", "Labh", "16:07:59", "night", "Udveg", "17:25:13", "Shubh", "19:08:04", "Amrit", "20:50:54", "Char", "22:33:44", "Rog", "00:16:35+", "Kaal", "01:59:25+", "Labh", "03:42:15+", "Udveg", "05:25:06+"},
            {"16", "THU", "Day", "Shubh", "07:07:56", "Rog", "08:25:08", "Udveg", "09:42:21", "Char", "10:59:33", "Labh", "12:16:46", "Amrit", "13:33:58", "Kaal", "14:51:10", "Shubh", "16:08:23", "night", "Amrit", "17:25:35", "Char", "19:08:27", "Rog", "20:51:19", "Kaal", "22:34:11", "Labh", "00:17:03+", "Udveg", "01:59:55+", "Shubh", "03:42:47+", "Amrit", "05:25:39+"},
            {"17", "FRI", "Day", "Char", "07:08:31", "Labh", "08:25:42", "Amrit", "09:42:53", "Kaal", "11:00:04", "Shubh", "12:17:15", "Rog", "13:34:26", "Udveg", "14:51:37", "Char", "16:08:48", "night", "Rog", "17:25:59", "Kaal", "19:08:52", "Labh", "20:51:45", "Udveg", "22:34:39", "Shubh", "00:17:32+", "Amrit", "02:00:26+", "Char", "03:43:19+", "Rog", "05:26:12+"},
            {"18", "SAT", "Day", "Kaal", "07:09:06", "Shubh", "08:26:16", "Rog", "09:43:25", "Udveg", "11:00:35", "Char", "12:17:45", "Labh", "13:34:54", "Amrit", "14:52:04", "Kaal", "16:09:14", "night", "Labh", "17:26:24", "Udveg", "19:09:18", "Shubh", "20:52:12", "Amrit", "22:35:07", "Char", "00:18:01+", "Rog", "02:00:56+", "Kaal", "03:43:50+", "Labh", "05:26:45+"},
            {"19", "SUN", "Day", "Udveg", "07:09:39", "Char", "08:26:48", "Labh", "09:43:57", "Amrit", "11:01:06", "Kaal", "12:18:14", "Shubh", "13:35:23", "Rog", "14:52:32", "Udveg", "16:09:41", "night", "Shubh", "17:26:50", "Amrit", "19:09:45", "Char", "20:52:40", "Rog", "22:35:35", "Kaal", "00:18:31+", "Labh", "02:01:26+", "Udveg", "03:44:21+", "Shubh", "05:27:16+"},
            {"20", "MON", "Day", "Amrit", "07:10:11", "Kaal", "08:27:20", "Shubh", "09:44:28", "Rog", "11:01:36", "Udveg", "12:18:44", "Char", "13:35:53", "Labh", "14:53:01", "Amrit", "16:10:09", "night", "Char", "17:27:17", "Rog", "19:10:13", "Kaal", "20:53:09", "Labh", "22:36:04", "Udveg", "00:19:00+", "Shubh", "02:01:55+", "Amrit", "03:44:51+", "Char", "05:27:47+"},
            {"21", "TUE", "Day", "Rog", "07:10:42", "Udveg", "08:27:50", "Char", "09:44:58", "Labh", "11:02:06", "Amrit", "12:19:14", "Kaal", "13:36:22", "Shubh", "14:53:30", "Rog", "16:10:38", "night", "Kaal", "17:27:46", "Labh", "19:10:42", "Udveg", "20:53:38", "Shubh", "22:36:33", "Amrit", "00:19:29+", "Char", "02:02:25+", "Rog", "03:45:21+", "Kaal", "05:28:16+"},
            {"22", "WED", "Day", "Labh", "07:11:12", "Amrit", "08:28:20", "Kaal", "09:45:28", "Shubh", "11:02:36", "Rog", "12:19:44", "Udveg", "13:36:52", "Char", "14:54:00", "Labh", "16:11:08", "night", "Udveg", "17:28:16", "Shubh", "19:11:12", "Amrit", "20:54:08", "Char", "22:37:03", "Rog", "00:19:59+", "Kaal", "02:02:54+", "Labh", "03:45:50+", "Udveg", "05:28:45+"},
            {"23", "THU", "Day", "Shubh", "07:11:41", "Rog", "08:28:49", "Udveg", "09:45:58", "Char", "11:03:06", "Labh", "12:20:14", "Amrit", "13:37:23", "Kaal", "14:54:31", "Shubh", "16:11:39", "night", "Amrit", "17:28:48", "Char", "19:11:43", "Rog", "20:54:38", "Kaal", "22:37:33", "Labh", "00:20:28+", "Udveg", "02:03:23+", "Shubh", "03:46:18+", "Amrit", "05:29:13+"},
            {"24", "FRI", "Day", "Char", "07:12:08", "Labh", "08:29:17", "Amrit", "09:46:26", "Kaal", "11:03:35", "Shubh", "12:20:44", "Rog", "13:37:53", "Udveg", "14:55:02", "Char", "16:12:11", "night", "Rog", "17:29:20", "Kaal", "19:12:15", "Labh", "20:55:09", "Udveg", "22:38:03", "Shubh", "00:20:57+", "Amrit", "02:03:52+", "Char", "03:46:46+", "Rog", "05:29:40+"},
            {"25", "SAT", "Day", "Kaal", "07:12:34", "Shubh", "08:29:44", "Rog", "09:46:54", "Udveg", "11:04:04", "Char", "12:21:14", "Labh", "13:38:24", "Amrit", "14:55:34", "Kaal", "16:12:44", "night", "Labh", "17:29:54", "Udveg", "19:12:47", "Shubh", "20:55:41", "Amrit", "22:38:34", "Char", "00:21:27+", "Rog", "02:04:20+", "Kaal", "03:47:13+", "Labh", "05:30:06+"},
            {"26", "SUN", "Day", "Udveg", "07:12:59", "Char", "08:30:11", "Labh", "09:47:22", "Amrit", "11:04:33", "Kaal", "12:21:44", "Shubh", "13:38:56", "Rog", "14:56:07", "Udveg", "16:13:18", "night", "Shubh", "17:30:29", "Amrit", "19:13:21", "Char", "20:56:13", "Rog", "22:39:04", "Kaal", "00:21:56+", "Labh", "02:04:48+", "Udveg", "03:47:39+", "Shubh", "05:30:31+"},
            {"27", "MON", "Day", "Amrit", "07:13:23", "Kaal", "08:30:36", "Shubh", "09:47:48", "Rog", "11:05:01", "Udveg", "12:22:14", "Char", "13:39:27", "Labh", "14:56:40", "Amrit", "16:13:53", "night", "Char", "17:31:05", "Rog", "19:13:55", "Kaal", "20:56:45", "Labh", "22:39:35", "Udveg", "00:22:25+", "Shubh", "02:05:15+", "Amrit", "03:48:05+", "Char", "05:30:55+"},
            {"28", "TUE", "Day", "Rog", "07:13:45", "Udveg", "08:31:00", "Char", "09:48:14", "Labh", "11:05:29", "Amrit", "12:22:44", "Kaal", "13:39:59", "Shubh", "14:57:13", "Rog", "16:14:28", "night", "Kaal", "17:31:43", "Labh", "19:14:31", "Udveg", "20:57:18", "Shubh", "22:40:06", "Amrit", "00:22:54+", "Char", "02:05:42+", "Rog", "03:48:30+", "Kaal", "05:31:18+"},
            {"29", "WED", "Day", "Labh", "07:14:06", "Amrit", "08:31:23", "Kaal", "09:48:40", "Shubh", "11:05:56", "Rog", "12:23:13", "Udveg", "13:40:30", "Char", "14:57:47", "Labh", "16:15:04", "night", "Udveg", "17:32:21", "Shubh", "19:15:06", "Amrit", "20:57:52", "Char", "22:40:38", "Rog", "00:23:23+", "Kaal", "02:06:09+", "Labh", "03:48:54+", "Udveg", "05:31:40+"},
            {"30", "THU", "Day", "Shubh", "07:14:25", "Rog", "08:31:45", "Udveg", "09:49:04", "Char", "11:06:23", "Labh", "12:23:43", "Amrit", "13:41:02", "Kaal", "14:58:21", "Shubh", "16:15:41", "night", "Amrit", "17:33:00", "Char", "19:15:43", "Rog", "20:58:26", "Kaal", "22:41:09", "Labh", "00:23:52+", "Udveg", "02:06:35+", "Shubh", "03:49:17+", "Amrit", "05:32:00+"},
            {"31", "FRI", "Day", "Char", "07:14:43", "Labh", "08:32:05", "Amrit", "09:49:27", "Kaal", "11:06:50", "Shubh", "12:24:12", "Rog", "13:41:34", "Udveg", "14:58:56", "Char", "16:16:18", "night", "Rog", "17:33:40", "Kaal", "19:16:20", "Labh", "20:59:00", "Udveg", "22:41:40", "Shubh", "00:24:20+", "Amrit", "02:07:00+", "Char", "03:49:40+", "Rog", "05:32:20+"}
    };

    /**
     * Only the context is stored. The inflater is fetched lazily in instantiateItem.
     */
    public RahuKaalPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A page's key object is the inflated root view itself, as returned by instantiateItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This cast assumes the root of custom_layout is a LinearLayout. Any other root type would
        // throw ClassCastException here and in destroyItem.
        return view == ((LinearLayout) object);
    }

    /**
     * The page count equals the number of days in the current month, capped at the rows of the
     * month's table (the January to September tables are empty), so each position indexes one
     * row of currentMonthData.
     */
    @Override
    public int getCount() {
        int daysInMonth;
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                daysInMonth = 31;
                break;
            // February is always 28 here; leap years are not considered. The count must not exceed
            // the rows in the month's table, or instantiateItem will index past the end.
            case Calendar.FEBRUARY:
                daysInMonth = 28;
                break;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                daysInMonth = 30;
                break;
            // Calendar.MONTH is always 0..11, so this branch only keeps the compiler satisfied
            // about initialisation.
            default:
                daysInMonth = 0;
                break;
        }
        return Math.min(daysInMonth, new String[][][]{jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec}[month].length);
    }

    /**
     * The title is the month abbreviation plus a 1-based day. For example, position 0 in October
     * gives "Oct 1".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String monthName = "";
        switch (month) {
            case Calendar.JANUARY:
                monthName = "Jan";
                break;
            case Calendar.FEBRUARY:
                monthName = "Feb";
                break;
            case Calendar.MARCH:
                monthName = "Mar";
                break;
            case Calendar.APRIL:
                monthName = "Apr";
                break;
            case Calendar.MAY:
                monthName = "May";
                break;
            case Calendar.JUNE:
                monthName = "Jun";
                break;
            case Calendar.JULY:
                monthName = "Jul";
                break;
            case Calendar.AUGUST:
                monthName = "Aug";
                break;
            case Calendar.SEPTEMBER:
                monthName = "Sep";
                break;
            case Calendar.OCTOBER:
                monthName = "Oct";
                break;
            case Calendar.NOVEMBER:
                monthName = "Nov";
                break;
            case Calendar.DECEMBER:
                monthName = "Dec";
                break;
        }
        return monthName + " " + (position + 1); // day starts from 1
    }

    /**
     * Builds one day's page. It selects the month table, fills the eight day and eight night rows,
     * colours them, and then marks the weekday's Rahu Kaal slot.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly below, after
        // it has been filled.
        View itemView = inflater.inflate(R.layout.custom_layout, container, false);

        // This is re-evaluated on every page. Since the month is final, the result is the same
        // table each time.
        switch (month) {
            case Calendar.JANUARY:
                currentMonthData = jan;
                break;
            case Calendar.FEBRUARY:
                currentMonthData = feb;
                break;
            case Calendar.MARCH:
                currentMonthData = mar;
                break;
            case Calendar.APRIL:
                currentMonthData = apr;
                break;
            case Calendar.MAY:
                currentMonthData = may;
                break;
            case Calendar.JUNE:
                currentMonthData = jun;
                break;
            case Calendar.JULY:
                currentMonthData = jul;
                break;
            case Calendar.AUGUST:
                currentMonthData = aug;
                break;
            case Calendar.SEPTEMBER:
                currentMonthData = sep;
                break;
            case Calendar.OCTOBER:
                currentMonthData = oct;
                break;
            case Calendar.NOVEMBER:
                currentMonthData = nov;
                break;
            case Calendar.DECEMBER:
                currentMonthData = dec;
                break;
        }

        // The view IDs follow the pattern slot N -> dayLabelN/dayValueN and
        // nightLabelN/nightValueN. Image markers exist only for slots 2..8, because no weekday's
        // Rahu Kaal falls in slot 1.
        TextView rahuKaalText = itemView.findViewById(R.id.rahuKaalTextView);

        TextView dayLabel1TextView = itemView.findViewById(R.id.dayLabel1TextView);
        TextView dayValue1TextView = itemView.findViewById(R.id.dayValue1TextView);
        TextView nightLabel1TextView = itemView.findViewById(R.id.nightLabel1TextView);
        TextView nightValue1TextView = itemView.findViewById(R.id.nightValue1TextView);

        TextView dayLabel2TextView = itemView.findViewById(R.id.dayLabel2TextView);
        TextView dayValue2TextView = itemView.findViewById(R.id.dayValue2TextView);
        TextView nightLabel2TextView = itemView.findViewById(R.id.nightLabel2TextView);
        TextView nightValue2TextView = itemView.findViewById(R.id.nightValue2TextView);
        ImageView rahuKaalSec2ImageView = itemView.findViewById(R.id.rahukaalSec2ImageView);

        TextView dayLabel3TextView = itemView.findViewById(R.id.dayLabel3TextView);
        TextView dayValue3TextView = itemView.findViewById(R.id.dayValue3TextView);
        TextView nightLabel3TextView = itemView.findViewById(R.id.nightLabel3TextView);
        TextView nightValue3TextView = itemView.findViewById(R.id.nightValue3TextView);
        ImageView rahuKaalSec3ImageView = itemView.findViewById(R.id.rahukaalSec3ImageView);

        TextView dayLabel4TextView = itemView.findViewById(R.id.dayLabel4TextView);
        TextView dayValue4TextView = itemView.findViewById(R.id.dayValue4TextView);
        TextView nightLabel4TextView = itemView.findViewById(R.id.nightLabel4TextView);
        TextView nightValue4TextView = itemView.findViewById(R.id.nightValue4TextView);
        ImageView rahuKaalSec4ImageView = itemView.findViewById(R.id.rahukaalSec4ImageView);

        TextView dayLabel5TextView = itemView.findViewById(R.id.dayLabel5TextView);
        TextView dayValue5TextView = itemView.findViewById(R.id.dayValue5TextView);
        TextView nightLabel5TextView = itemView.findViewById(R.id.nightLabel5TextView);
        TextView nightValue5TextView = itemView.findViewById(R.id.nightValue5TextView);
        ImageView rahuKaalSec5ImageView = itemView.findViewById(R.id.rahukaalSec5ImageView);

        TextView dayLabel6TextView = itemView.findViewById(R.id.dayLabel6TextView);
        TextView dayValue6TextView = itemView.findViewById(R.id.dayValue6TextView);
        TextView nightLabel6TextView = itemView.findViewById(R.id.nightLabel6TextView);
        TextView nightValue6TextView = itemView.findViewById(R.id.nightValue6TextView);
        ImageView rahuKaalSec6ImageView = itemView.findViewById(R.id.rahukaalSec6ImageView);

        TextView dayLabel7TextView = itemView.findViewById(R.id.dayLabel7TextView);
        TextView dayValue7TextView = itemView.findViewById(R.id.dayValue7TextView);
        TextView nightLabel7TextView = itemView.findViewById(R.id.nightLabel7TextView);
        TextView nightValue7TextView = itemView.findViewById(R.id.nightValue7TextView);
        ImageView rahuKaalSec7ImageView = itemView.findViewById(R.id.rahukaalSec7ImageView);

        TextView dayLabel8TextView = itemView.findViewById(R.id.dayLabel8TextView);
        TextView dayValue8TextView = itemView.findViewById(R.id.dayValue8TextView);
        TextView nightLabel8TextView = itemView.findViewById(R.id.nightLabel8TextView);
        TextView nightValue8TextView = itemView.findViewById(R.id.nightValue8TextView);
        ImageView rahuKaalSec8ImageView = itemView.findViewById(R.id.rahukaalSec8ImageView);

        // Day slot N reads label index 2N+1 and time index 2N+2. Night slot N reads label index
        // 2N+18 and time index 2N+19. For example, slot 1 uses 3/4 and 20/21, and slot 8 uses
        // 17/18 and 34/35.
        dayLabel1TextView.setText(currentMonthData[position][3]);
        applyStatusColor(dayLabel1TextView);

        // applyStatusColor is also called on time values. These never match a slot name, so they
        // always get the white background.
        dayValue1TextView.setText(currentMonthData[position][4]);
        applyStatusColor(dayValue1TextView);
        nightLabel1TextView.setText(currentMonthData[position][20]);
        applyStatusColor(nightLabel1TextView);
        nightValue1TextView.setText(currentMonthData[position][21]);
        applyStatusColor(nightValue1TextView);

        dayLabel2TextView.setText(currentMonthData[position][5]);
        applyStatusColor(dayLabel2TextView);
        dayValue2TextView.setText(currentMonthData[position][6]);
        applyStatusColor(dayValue2TextView);
        nightLabel2TextView.setText(currentMonthData[position][22]);
        applyStatusColor(nightLabel2TextView);
        nightValue2TextView.setText(currentMonthData[position][23]);
        applyStatusColor(nightValue2TextView);

        dayLabel3TextView.setText(currentMonthData[position][7]);
        applyStatusColor(dayLabel3TextView);
        dayValue3TextView.setText(currentMonthData[position][8]);
        applyStatusColor(dayValue3TextView);
        nightLabel3TextView.setText(currentMonthData[position][24]);
        applyStatusColor(nightLabel3TextView);
        nightValue3TextView.setText(currentMonthData[position][25]);
        applyStatusColor(nightValue3TextView);

        dayLabel4TextView.setText(currentMonthData[position][9]);
        applyStatusColor(dayLabel4TextView);
        dayValue4TextView.setText(currentMonthData[position][10]);
        applyStatusColor(dayValue4TextView);
        nightLabel4TextView.setText(currentMonthData[position][26]);
        applyStatusColor(nightLabel4TextView);
        nightValue4TextView.setText(currentMonthData[position][27]);
        applyStatusColor(nightValue4TextView);

        dayLabel5TextView.setText(currentMonthData[position][11]);
        applyStatusColor(dayLabel5TextView);
        dayValue5TextView.setText(currentMonthData[position][12]);
        applyStatusColor(dayValue5TextView);
        nightLabel5TextView.setText(currentMonthData[position][28]);
        applyStatusColor(nightLabel5TextView);
        nightValue5TextView.setText(currentMonthData[position][29]);
        applyStatusColor(nightValue5TextView);

        dayLabel6TextView.setText(currentMonthData[position][13]);
        applyStatusColor(dayLabel6TextView);
        dayValue6TextView.setText(currentMonthData[position][14]);
        applyStatusColor(dayValue6TextView);
        nightLabel6TextView.setText(currentMonthData[position][30]);
        applyStatusColor(nightLabel6TextView);
        nightValue6TextView.setText(currentMonthData[position][31]);
        applyStatusColor(nightValue6TextView);

        dayLabel7TextView.setText(currentMonthData[position][15]);
        applyStatusColor(dayLabel7TextView);
        dayValue7TextView.setText(currentMonthData[position][16]);
        applyStatusColor(dayValue7TextView);
        nightLabel7TextView.setText(currentMonthData[position][32]);
        applyStatusColor(nightLabel7TextView);
        nightValue7TextView.setText(currentMonthData[position][33]);
        applyStatusColor(nightValue7TextView);

        dayLabel8TextView.setText(currentMonthData[position][17]);
        applyStatusColor(dayLabel8TextView);
        dayValue8TextView.setText(currentMonthData[position][18]);
        applyStatusColor(dayValue8TextView);
        nightLabel8TextView.setText(currentMonthData[position][34]);
        applyStatusColor(nightLabel8TextView);
        nightValue8TextView.setText(currentMonthData[position][35]);
        applyStatusColor(nightValue8TextView);

        // Rahu Kaal falls in a fixed day slot per weekday; Sunday's runs until sunset (first night time)
        String rahuKaalStartTime = "", rahuKaalEndTime = "";
        // This matches the exact uppercase three-letter codes stored at index 1. Any other value
        // leaves the Rahu Kaal text and markers untouched.
        switch (currentMonthData[position][1]){
            case "MON":
                rahuKaalSec2ImageView.setImageResource(R.drawable.ic_rahu_kalam);
                rahuKaalSec2ImageView.setVisibility(View.VISIBLE);
                rahuKaalStartTime = currentMonthData[position][6];
                rahuKaalEndTime = currentMonthData[position][8];
                rahuKaalText.setText(rahuKaalStartTime + " to " + rahuKaalEndTime);
                // Weekday to slot mapping used below: MON 2, TUE 7, WED 5, THU 6, FRI 4, SAT 3,
                // SUN 8.
                break;
            case "TUE":
                rahuKaalSec7ImageView.setImageResource(R.drawable.ic_rahu_kalam);
                rahuKaalSec7ImageView.setVisibility(View.VISIBLE);
                rahuKaalStartTime = currentMonthData[position][16];
                rahuKaalEndTime = currentMonthData[position][18];
                rahuKaalText.setText(rahuKaalStartTime + " to " + rahuKaalEndTime);
                break;
            case "WED":
                rahuKaalSec5ImageView.setImageResource(R.drawable.ic_rahu_kalam);
                rahuKaalSec5ImageView.setVisibility(View.VISIBLE);
                rahuKaalStartTime = currentMonthData[position][12];
                rahuKaalEndTime = currentMonthData[position][14];
                rahuKaalText.setText(rahuKaalStartTime + " to " + rahuKaalEndTime);
                break;
            case "THU":
                rahuKaalSec6ImageView.setImageResource(R.drawable.ic_rahu_kalam);
                rahuKaalSec6ImageView.setVisibility(View.VISIBLE);
                rahuKaalStartTime = currentMonthData[position][14];
                rahuKaalEndTime = currentMonthData[position][16];
                rahuKaalText.setText(rahuKaalStartTime + " to " + rahuKaalEndTime);
                break;
            case "FRI":
                rahuKaalSec4ImageView.setImageResource(R.drawable.ic_rahu_kalam);
                rahuKaalSec4ImageView.setVisibility(View.VISIBLE);
                rahuKaalStartTime = currentMonthData[position][10];
                rahuKaalEndTime = currentMonthData[position][12];
                rahuKaalText.setText(rahuKaalStartTime + " to " + rahuKaalEndTime);
                break;
            case "SAT":
                rahuKaalSec3ImageView.setImageResource(R.drawable.ic_rahu_kalam);
                rahuKaalSec3ImageView.setVisibility(View.VISIBLE);
                rahuKaalStartTime = currentMonthData[position][8];
                rahuKaalEndTime = currentMonthData[position][10];
                rahuKaalText.setText(rahuKaalStartTime + " to " + rahuKaalEndTime);
                break;
            case "SUN":
                rahuKaalSec8ImageView.setImageResource(R.drawable.ic_rahu_kalam);
                rahuKaalSec8ImageView.setVisibility(View.VISIBLE);
                // Slot 8 has no following day slot, so the end time is taken from index 21, the
                // start of night slot 1. For example, on 3 Oct (SUN) this gives 16:35:22 to
                // 18:03:49.
                rahuKaalStartTime = currentMonthData[position][18];
                rahuKaalEndTime = currentMonthData[position][21];
                rahuKaalText.setText(rahuKaalStartTime + " to " + rahuKaalEndTime);
                break;
        }


        // The view is added before it is returned, because the pager expects instantiateItem to
        // attach the page itself. destroyItem removes the same view.
        container.addView(itemView);

        return itemView;
    }

    /**
     * The object is the view returned by instantiateItem, so removing it detaches exactly that
     * page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    /**
     * Sets the background from the view's current text. Call it only after setText, or the colour
     * reflects the old text.
     */
    public void applyStatusColor(TextView textView) {
        String text = textView.getText().toString();
        int color;

        // The match is exact and case-sensitive, and it needs the slot names exactly as stored in
        // the tables. Anything else, including every time string, falls to white.
        switch (text) {
            case "Rog":
            case "Kaal":
            case "Udveg":
                color = Color.parseColor("#B30000"); // Bad
                break;
            case "Labh":
            case "Shubh":
                color = Color.parseColor("#80D868"); // Good
                break;
            case "Char":
                color = Color.YELLOW; // Neutral
                break;
            case "Amrit":
                color = Color.parseColor("#219302"); // Very Good
                break;
            default:
                color = Color.WHITE;
        }

        textView.setBackgroundColor(color);
    }
}
