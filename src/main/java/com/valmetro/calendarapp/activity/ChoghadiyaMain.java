/*
 * Shows one selected day's choghadiya table: sunrise to sunset and sunset to the next sunrise are
 * each cut into eight equal slots, which get names, colours, start times and markers. onCreate
 * binds the views, wires the buttons and computes today; the today, previous and next buttons move
 * selectedDate and call refreshDay, which repeats that computation. Each pass reads the location
 * preferences, fills the shared sun and slot fields, then runs computeSlotOffsets,
 * setupWeekdaySlots and updateSlotTimes in that order. The info buttons show the range arrays that
 * updateSlotTimes filled in a slide-up panel.
 */
package com.valmetro.calendarapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.lanvomex.core.InterstitialManager;
import app.lanvomex.core.TimeHelper;
import com.valmetro.lanvomex.calendar.R;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class ChoghadiyaMain extends AppCompatActivity {
    /**
     * Formats the header date as a two-digit day, an abbreviated month and a four-digit year
     * joined by hyphens. It is built without a Locale, so the month abbreviation follows the
     * device default locale, while weekdayName is always fetched in English.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Created with this activity as its argument. Its formatSunrise and formatSunset results are
     * parsed as millisecond offsets from midnight, and formatDuration turns such offsets into
     * clock text. isUnlocked decides whether clicks add to adManager's count and whether onResume
     * calls showAd.
     */
    public TimeHelper sunCalculator = new TimeHelper(this);
    /**
     * Start-time labels of the eight day rows and eight night rows, each the chInfo child of the
     * matching info layout; updateSlotTimes writes the first eight entries of the time arrays into
     * them.
     */
    public TextView dayInfoText1, dayInfoText2, dayInfoText3, dayInfoText4, dayInfoText5, dayInfoText6, dayInfoText7, dayInfoText8;
    public TextView nightInfoText1, nightInfoText2, nightInfoText3, nightInfoText4, nightInfoText5, nightInfoText6, nightInfoText7, nightInfoText8;
    /**
     * Label layouts hold a row's name (chTitle), its coloured background and the chLabelHourGlass
     * image that marks the current slot.
     */
    public LinearLayout dayLabelLayout1, dayLabelLayout2, dayLabelLayout3, dayLabelLayout4, dayLabelLayout5, dayLabelLayout6, dayLabelLayout7, dayLabelLayout8;
    /**
     * Info layouts hold a row's start time and the chRahuKaal and chMiscKaal marker images.
     */
    public LinearLayout dayInfoLayout1, dayInfoLayout2, dayInfoLayout3, dayInfoLayout4, dayInfoLayout5, dayInfoLayout6, dayInfoLayout7, dayInfoLayout8;
    public LinearLayout nightLabelLayout1, nightLabelLayout2, nightLabelLayout3, nightLabelLayout4, nightLabelLayout5, nightLabelLayout6, nightLabelLayout7, nightLabelLayout8;
    public LinearLayout nightInfoLayout1, nightInfoLayout2, nightInfoLayout3, nightInfoLayout4, nightInfoLayout5, nightInfoLayout6, nightInfoLayout7, nightInfoLayout8;
    /**
     * Name labels of the rows, filled by fillSlotLabels from slotNames.
     */
    public TextView dayTitleText1, dayTitleText2, dayTitleText3, dayTitleText4, dayTitleText5, dayTitleText6, dayTitleText7, dayTitleText8;
    public TextView nightTitleText1, nightTitleText2, nightTitleText3, nightTitleText4, nightTitleText5, nightTitleText6, nightTitleText7, nightTitleText8;
    public Toolbar toolbar;
    public TextView dateText, sunriseText, sunsetText, sunriseTitleText, sunsetTitleText;
    public View slideView, dimView;
    public TextView infoTitleText, infoDetailsText, startTimeText, endTimeText;
    public ImageView infoIcon, closeButton;
    public ImageView rahuKaalButton, vaarVelaButton, kaalVelaButton, kaalRatriButton, yamgandaButton, gulikaButton;
    public ImageView settingsButton;
    public ScrollView scrollView;
    public Button todayButton, nextDayButton, prevDayButton;
    /**
     * The day being shown. The next and previous buttons shift this same object in place, while
     * the today button replaces it. It keeps the time of day from when it was created, and
     * refreshDay uses that only for the header text.
     */
    public Calendar selectedDate;

    /**
     * Slot starts as millisecond offsets from midnight of the selected day, written by
     * computeSlotOffsets. The day array uses indices 0 to 8, where 8 is sunset; the night array
     * uses 0 to 9. updateSlotTimes scans indices 0 to 8 of both to find the current slot.
     */
    public long[] daySlotOffsets = new long[10], nightSlotOffsets = new long[10];
    /**
     * Clock text for the same starts as the offsets above; the end of slot k is read as the start
     * at k + 1.
     */
    public String[] daySlotTimes = new String[10], nightSlotTimes = new String[10];
    /**
     * Each range holds [start, end] clock text for one special period, chosen per weekday in
     * updateSlotTimes and shown by the info buttons.
     */
    public String[] rahuKaalRange = new String[2];
    public String[] kaalVelaRange = new String[2], vaarVelaRange = new String[2];
    public String[] kaalRatriRange = new String[2];
    public String[] yamgandaRange = new String[2];
    public String[] gulikaRange = new String[2];
    /**
     * Fields of the selected day and of the day after it, copied out of a Calendar. month and
     * nextMonth are zero-based, as Calendar.MONTH returns them, and dayOfWeek is one of
     * Calendar.SUNDAY to Calendar.SATURDAY.
     */
    public int currentYear, month, dayOfMonth, nextYear, nextMonth, nextDayOfMonth,
            hourOfDay, minuteOfHour, secondOfMinute, dayOfWeek;
    public String weekdayName;
    public SlideUp slidePanel;
    public InterstitialManager adManager;
    /**
     * Created in onCreate and called from onBackPressed. Being static, it is shared by every
     * instance and replaced by the last one created.
     */
    public static l.a.a interstitialAd;
    public boolean use12Hour = true;
    public app.sun.Location location;
    /**
     * sunriseAbsMillis, sunsetAbsMillis and nextSunriseAbsMillis are epoch milliseconds, each a
     * midnight plus an offset. The two slot lengths are an eighth of the day span and an eighth of
     * the night span.
     */
    public long sunriseAbsMillis, sunsetAbsMillis, nextSunriseAbsMillis, dayStartMillis,
            daySlotLength, nightSlotLength;
    /**
     * Static, so they hold the values from the most recent computation by any instance. The four
     * millisecond fields are offsets from the midnight of their own day, not epoch times.
     */
    public static long sunriseMillis, sunsetMillis, nextSunriseMillis, nextSunsetMillis;
    public static String sunriseTime, sunsetTime, timeZoneId;
    public static double latitude, longitude;
    /**
     * Index order here must match the cases of setSlotBackground, which picks the colour for the
     * same index. The wrap rules in fillSlotLabels assume exactly seven names.
     */
    public String[] slotNames = {"Amrit", "Kaal", "Shubh", "Rog", "Udveg", "Char", "Labh"};

    /**
     * Recomputes everything for targetDate and redraws the table. It copies the date fields,
     * writes the header, gets sunrise and sunset for that day and for the day after, and derives
     * the slot lengths. It then hands off to computeSlotOffsets, setupWeekdaySlots and
     * updateSlotTimes. The later steps read fields set here, so the order must stay.
     */
    private void refreshDay(Calendar targetDate) {
        Calendar tempCalendar = Calendar.getInstance();

        currentYear = targetDate.get(Calendar.YEAR);
        month = targetDate.get(Calendar.MONTH);
        dayOfMonth = targetDate.get(Calendar.DAY_OF_MONTH);
        hourOfDay = targetDate.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = targetDate.get(Calendar.MINUTE);
        secondOfMinute = targetDate.get(Calendar.SECOND);
        dayOfWeek = targetDate.get(Calendar.DAY_OF_WEEK);
        weekdayName = targetDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);

        // Rebuilds a Calendar from the copied fields only to format the header: the weekday name,
        // a comma, then the dateFormat text.
        tempCalendar.set(currentYear, month, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute);
        dateText.setText(weekdayName + ", " + dateFormat.format(tempCalendar.getTime()));

        // Calendar.add rolls over month and year ends. The last day of a month gives day 1 of the
        // next month, and the last day of December also moves nextYear on.
        tempCalendar.add(Calendar.DATE, 1);
        nextYear = tempCalendar.get(Calendar.YEAR);
        nextMonth = tempCalendar.get(Calendar.MONTH);
        nextDayOfMonth = tempCalendar.get(Calendar.DAY_OF_MONTH);

        // The location is read again on every refresh, so a change to these preferences shows on
        // the next day change. Missing keys fall back to the given coordinates and to the
        // Asia/Calcutta zone id, and the stored floats widen to double.
        SharedPreferences prefs = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
        latitude = prefs.getFloat("latitude", (float) 28.7041);
        longitude = prefs.getFloat("longitude", (float) 77.1025);
        timeZoneId = prefs.getString("Timezone", "Asia/Calcutta");
        location = new app.sun.Location(latitude, longitude);
        // SunTimes takes the zone id from preferences; the Calendar objects in this method use the
        // device default zone.
        app.sun.SunTimes sunTimes = new app.sun.SunTimes(location, timeZoneId);

        // clear() before set() zeroes hour, minute, second and millisecond, so the Calendar passed
        // below sits at midnight of the selected day.
        tempCalendar.clear();
        tempCalendar.set(currentYear, month, dayOfMonth);
        // The sunrise value comes back as text and is parsed. It is treated as milliseconds after
        // midnight, because it is later added to dayStartMillis. Text that is not a whole number
        // makes Long.parseLong throw NumberFormatException.
        sunriseMillis = Long.parseLong(sunCalculator.formatSunrise(sunTimes, tempCalendar));
        sunriseTime = sunCalculator.formatDuration(sunriseMillis, use12Hour);
        sunsetMillis = Long.parseLong(sunCalculator.formatSunset(sunTimes, tempCalendar));
        sunsetTime = sunCalculator.formatDuration(sunsetMillis, use12Hour);

        // The time fields are still cleared from the step above, so this is midnight of the next
        // day.
        tempCalendar.set(nextYear, nextMonth, nextDayOfMonth);
        nextSunriseMillis = Long.parseLong(sunCalculator.formatSunrise(sunTimes, tempCalendar));
        sunCalculator.formatDuration(nextSunriseMillis, use12Hour);
        nextSunsetMillis = Long.parseLong(sunCalculator.formatSunset(sunTimes, tempCalendar));
        sunCalculator.formatDuration(nextSunsetMillis, use12Hour);

        // The same sunrise and sunset text goes to two pairs of labels.
        sunriseText.setText(sunriseTime);
        sunsetText.setText(sunsetTime);
        sunriseTitleText.setText(sunriseTime);
        sunsetTitleText.setText(sunsetTime);

        tempCalendar.clear();
        tempCalendar.set(currentYear, month, dayOfMonth);
        // Midnight of the selected day as epoch milliseconds in the device default zone; adding
        // the offsets gives absolute sunrise and sunset.
        dayStartMillis = tempCalendar.getTimeInMillis();
        sunriseAbsMillis = dayStartMillis + sunriseMillis;
        sunsetAbsMillis = dayStartMillis + sunsetMillis;

        tempCalendar.clear();
        tempCalendar.set(nextYear, nextMonth, nextDayOfMonth);
        // Uses the next day's own midnight, so on a day whose local length is not 24 hours the
        // night span follows the calendar and not a fixed 24 hours.
        nextSunriseAbsMillis = tempCalendar.getTimeInMillis() + nextSunriseMillis;
        // Integer division truncates. Sunrise at 06:00 (21,600,000 ms) and sunset at 18:00
        // (64,800,000 ms) give 43,200,000 / 8 = 5,400,000 ms, or 90 minutes per day slot. A next
        // sunrise at 06:00 gives the same 90 minutes per night slot. Any remainder, at most 7 ms,
        // is dropped.
        daySlotLength = (sunsetAbsMillis - sunriseAbsMillis) / 8;
        nightSlotLength = (nextSunriseAbsMillis - sunsetAbsMillis) / 8;

        // computeSlotOffsets must run first, because updateSlotTimes reads the daySlotTimes and
        // nightSlotTimes it fills and the offsets it scans.
        computeSlotOffsets();
        setupWeekdaySlots(dayOfWeek);
        updateSlotTimes(daySlotTimes, nightSlotTimes, dayOfWeek);
    }

    /**
     * Writes the start times into the sixteen rows, fills the six range arrays for the weekday and
     * scrolls to the top. It then moves the hourglass to the slot holding the current time, but
     * only when the selected day is today or yesterday.
     */
    public final void updateSlotTimes(
            String[] dayTimes, String[] nightTimes, int dayOfWeek) {
        dayInfoText1.setText(dayTimes[0]);
        nightInfoText1.setText(nightTimes[0]);
        dayInfoText2.setText(dayTimes[1]);
        nightInfoText2.setText(nightTimes[1]);
        dayInfoText3.setText(dayTimes[2]);
        nightInfoText3.setText(nightTimes[2]);
        dayInfoText4.setText(dayTimes[3]);
        nightInfoText4.setText(nightTimes[3]);
        dayInfoText5.setText(dayTimes[4]);
        nightInfoText5.setText(nightTimes[4]);
        dayInfoText6.setText(dayTimes[5]);
        nightInfoText6.setText(nightTimes[5]);
        dayInfoText7.setText(dayTimes[6]);
        nightInfoText7.setText(nightTimes[6]);
        dayInfoText8.setText(dayTimes[7]);
        nightInfoText8.setText(nightTimes[7]);
        // Every range runs from the start of one slot to the start of the next: dayTimes[k] to
        // dayTimes[k + 1], or the same on nightTimes. The rahu kaal, vaar vela, kaal vela and kaal
        // ratri slots picked here equal the ones setupWeekdaySlots passes for its markers, so a
        // change to one table needs the same change to the other. Yamganda and gulika have no
        // marker there.
        switch (dayOfWeek) {
            case Calendar.SUNDAY: {
                // Slot 7 is the last day slot, so its end is dayTimes[8], the sunset time.
                rahuKaalRange[0] = dayTimes[7];
                rahuKaalRange[1] = dayTimes[8];
                vaarVelaRange[0] = dayTimes[3];
                vaarVelaRange[1] = dayTimes[4];
                kaalVelaRange[0] = dayTimes[4];
                kaalVelaRange[1] = dayTimes[5];
                yamgandaRange[0] = dayTimes[4];
                yamgandaRange[1] = dayTimes[5];
                gulikaRange[0] = dayTimes[6];
                gulikaRange[1] = dayTimes[7];
                // Kaal ratri is the only range taken from the night times.
                kaalRatriRange[0] = nightTimes[5];
                kaalRatriRange[1] = nightTimes[6];
                break;
            }
            case Calendar.MONDAY: {
                rahuKaalRange[0] = dayTimes[1];
                rahuKaalRange[1] = dayTimes[2];
                vaarVelaRange[0] = dayTimes[6];
                vaarVelaRange[1] = dayTimes[7];
                kaalVelaRange[0] = dayTimes[1];
                kaalVelaRange[1] = dayTimes[2];
                yamgandaRange[0] = dayTimes[3];
                yamgandaRange[1] = dayTimes[4];
                gulikaRange[0] = dayTimes[5];
                gulikaRange[1] = dayTimes[6];
                kaalRatriRange[0] = nightTimes[3];
                kaalRatriRange[1] = nightTimes[4];
                break;
            }
            case Calendar.TUESDAY: {
                rahuKaalRange[0] = dayTimes[6];
                rahuKaalRange[1] = dayTimes[7];
                vaarVelaRange[0] = dayTimes[1];
                vaarVelaRange[1] = dayTimes[2];
                kaalVelaRange[0] = dayTimes[5];
                kaalVelaRange[1] = dayTimes[6];
                yamgandaRange[0] = dayTimes[2];
                yamgandaRange[1] = dayTimes[3];
                gulikaRange[0] = dayTimes[4];
                gulikaRange[1] = dayTimes[5];
                kaalRatriRange[0] = nightTimes[1];
                kaalRatriRange[1] = nightTimes[2];
                break;
            }
            case Calendar.WEDNESDAY: {
                rahuKaalRange[0] = dayTimes[4];
                rahuKaalRange[1] = dayTimes[5];
                vaarVelaRange[0] = dayTimes[4];
                vaarVelaRange[1] = dayTimes[5];
                kaalVelaRange[0] = dayTimes[2];
                kaalVelaRange[1] = dayTimes[3];
                yamgandaRange[0] = dayTimes[1];
                yamgandaRange[1] = dayTimes[2];
                gulikaRange[0] = dayTimes[3];
                gulikaRange[1] = dayTimes[4];
                kaalRatriRange[0] = nightTimes[6];
                kaalRatriRange[1] = nightTimes[7];
                break;
            }
            case Calendar.THURSDAY: {
                rahuKaalRange[0] = dayTimes[5];
                rahuKaalRange[1] = dayTimes[6];
                vaarVelaRange[0] = dayTimes[7];
                vaarVelaRange[1] = dayTimes[8];
                kaalVelaRange[0] = dayTimes[6];
                kaalVelaRange[1] = dayTimes[7];
                yamgandaRange[0] = dayTimes[0];
                yamgandaRange[1] = dayTimes[1];
                gulikaRange[0] = dayTimes[2];
                gulikaRange[1] = dayTimes[3];
                kaalRatriRange[0] = nightTimes[4];
                kaalRatriRange[1] = nightTimes[5];
                break;
            }
            case Calendar.FRIDAY: {
                rahuKaalRange[0] = dayTimes[3];
                rahuKaalRange[1] = dayTimes[4];
                vaarVelaRange[0] = dayTimes[2];
                vaarVelaRange[1] = dayTimes[3];
                kaalVelaRange[0] = dayTimes[3];
                kaalVelaRange[1] = dayTimes[4];
                yamgandaRange[0] = dayTimes[6];
                yamgandaRange[1] = dayTimes[7];
                gulikaRange[0] = dayTimes[1];
                gulikaRange[1] = dayTimes[2];
                kaalRatriRange[0] = nightTimes[2];
                kaalRatriRange[1] = nightTimes[3];
                break;
            }
            case Calendar.SATURDAY: {
                rahuKaalRange[0] = dayTimes[2];
                rahuKaalRange[1] = dayTimes[3];
                vaarVelaRange[0] = dayTimes[5];
                vaarVelaRange[1] = dayTimes[6];
                kaalVelaRange[0] = dayTimes[7];
                kaalVelaRange[1] = dayTimes[8];
                yamgandaRange[0] = dayTimes[5];
                yamgandaRange[1] = dayTimes[6];
                gulikaRange[0] = dayTimes[0];
                gulikaRange[1] = dayTimes[1];
                // Night slot 0 starts at sunset, nightTimes[0].
                kaalRatriRange[0] = nightTimes[0];
                kaalRatriRange[1] = nightTimes[1];
                break;
            }
        }
        // Returns the list to the top after each redraw.
        scrollView.smoothScrollTo(0, 0);

        // Offset of the current time from the start of today.
        Calendar now = Calendar.getInstance();
        // diff is the current time as milliseconds after today's midnight, the same base the slot
        // offsets use; for example, 10:00 gives 36,000,000.
        long nowMillis = now.getTimeInMillis();
        int tmpCurrentYear = now.get(Calendar.YEAR);
        int tmpCurrentMonth = now.get(Calendar.MONTH);
        int tmpCurrentDayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        now.clear();
        now.set(tmpCurrentYear, tmpCurrentMonth, tmpCurrentDayOfMonth);
        long diff = nowMillis - now.getTimeInMillis();
        // Stepping back one day gives yesterday's date, used below to recognise when yesterday is
        // selected.
        now.add(Calendar.DATE, -1);
        int prevDayYear = now.get(Calendar.YEAR);
        int prevDayMonth = now.get(Calendar.MONTH);
        int prevDayDay = now.get(Calendar.DAY_OF_MONTH);

        LinearLayout targetLayout = null;

        // All sixteen hourglasses are hidden before any return below. A marker from an earlier
        // redraw therefore never stays when the current slot is not on screen.
        View hourGlass1 = dayLabelLayout1.findViewById(R.id.chLabelHourGlass);
        hourGlass1.setVisibility(View.GONE);
        View hourGlass2 = dayLabelLayout2.findViewById(R.id.chLabelHourGlass);
        hourGlass2.setVisibility(View.GONE);
        View hourGlass3 = dayLabelLayout3.findViewById(R.id.chLabelHourGlass);
        hourGlass3.setVisibility(View.GONE);
        View hourGlass4 = dayLabelLayout4.findViewById(R.id.chLabelHourGlass);
        hourGlass4.setVisibility(View.GONE);
        View hourGlass5 = dayLabelLayout5.findViewById(R.id.chLabelHourGlass);
        hourGlass5.setVisibility(View.GONE);
        View hourGlass6 = dayLabelLayout6.findViewById(R.id.chLabelHourGlass);
        hourGlass6.setVisibility(View.GONE);
        View hourGlass7 = dayLabelLayout7.findViewById(R.id.chLabelHourGlass);
        hourGlass7.setVisibility(View.GONE);
        View hourGlass8 = dayLabelLayout8.findViewById(R.id.chLabelHourGlass);
        hourGlass8.setVisibility(View.GONE);

        hourGlass1 = nightLabelLayout1.findViewById(R.id.chLabelHourGlass);
        hourGlass1.setVisibility(View.GONE);
        hourGlass2 = nightLabelLayout2.findViewById(R.id.chLabelHourGlass);
        hourGlass2.setVisibility(View.GONE);
        hourGlass3 = nightLabelLayout3.findViewById(R.id.chLabelHourGlass);
        hourGlass3.setVisibility(View.GONE);
        hourGlass4 = nightLabelLayout4.findViewById(R.id.chLabelHourGlass);
        hourGlass4.setVisibility(View.GONE);
        hourGlass5 = nightLabelLayout5.findViewById(R.id.chLabelHourGlass);
        hourGlass5.setVisibility(View.GONE);
        hourGlass6 = nightLabelLayout6.findViewById(R.id.chLabelHourGlass);
        hourGlass6.setVisibility(View.GONE);
        hourGlass7 = nightLabelLayout7.findViewById(R.id.chLabelHourGlass);
        hourGlass7.setVisibility(View.GONE);
        hourGlass8 = nightLabelLayout8.findViewById(R.id.chLabelHourGlass);
        hourGlass8.setVisibility(View.GONE);

        // Mark the slot that contains the current time.
        if (tmpCurrentYear == currentYear && tmpCurrentMonth == month && tmpCurrentDayOfMonth == dayOfMonth) {
            int index = -1;
            // Finds the last start not after diff and stops at the first later one. With starts
            // every 90 minutes from 06:00 (21,600,000, 27,000,000, 32,400,000, 37,800,000 ms), a
            // diff of 36,000,000 ends with index 2, the third row. Before sunrise the index stays
            // -1; at or after sunset it reaches 8.
            for (int i = 0; i <= 8; i++) {
                if (diff >= daySlotOffsets[i])
                    index = i;
                else
                    break;
            }
            // Only 0 to 7 name a day row; -1 and 8 fall through to the night scan.
            if (index < 8 && index > -1) {
                switch (index) {
                    case 0:
                        targetLayout = dayLabelLayout1;
                        break;
                    case 1:
                        targetLayout = dayLabelLayout2;
                        break;
                    case 2:
                        targetLayout = dayLabelLayout3;
                        break;
                    case 3:
                        targetLayout = dayLabelLayout4;
                        break;
                    case 4:
                        targetLayout = dayLabelLayout5;
                        break;
                    case 5:
                        targetLayout = dayLabelLayout6;
                        break;
                    case 6:
                        targetLayout = dayLabelLayout7;
                        break;
                    case 7:
                        targetLayout = dayLabelLayout8;
                        break;
                    default:
                        return;
                }
            } else {
                // Before sunrise diff is below nightSlotOffsets[0], so the index stays -1 and the
                // default case returns with no marker, since that time belongs to yesterday's
                // night.
                index = -1;
                for (int i = 0; i <= 8; i++) {
                    if (diff >= nightSlotOffsets[i])
                        index = i;
                    else
                        break;
                }
                // Index 8 would mean diff reached the end of the eighth night slot, which lies
                // after midnight; the method then returns with no marker.
                if (index < 8) {
                    switch (index) {
                        case 0:
                            targetLayout = nightLabelLayout1;
                            break;
                        case 1:
                            targetLayout = nightLabelLayout2;
                            break;
                        case 2:
                            targetLayout = nightLabelLayout3;
                            break;
                        case 3:
                            targetLayout = nightLabelLayout4;
                            break;
                        case 4:
                            targetLayout = nightLabelLayout5;
                            break;
                        case 5:
                            targetLayout = nightLabelLayout6;
                            break;
                        case 6:
                            targetLayout = nightLabelLayout7;
                            break;
                        case 7:
                            targetLayout = nightLabelLayout8;
                            break;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            }
        } else if (prevDayYear == currentYear && prevDayMonth == month && prevDayDay == dayOfMonth) {
            // Before today's sunrise the current time still lies in the previous day's night.
            long oneDayMillis = 24 * 60 * 60 * 1000L;
            // Shifting by one day puts the current time on yesterday's base. With yesterday's
            // sunset at 18:00 and 90-minute night slots, 02:00 today gives 7,200,000 + 86,400,000
            // = 93,600,000 ms. That lies between the sixth start (91,800,000) and the seventh
            // (97,200,000), so index 5 marks nightLabelLayout6.
            diff += oneDayMillis;
            int index = -1;
            for (int i = 0; i <= 8; i++) {
                if (diff >= nightSlotOffsets[i])
                    index = i;
                else
                    break;
            }
            // Once today's sunrise has passed, diff reaches nightSlotOffsets[8], the index becomes
            // 8 and no row is marked.
            if (index < 8) {
                switch (index) {
                    case 0:
                        targetLayout = nightLabelLayout1;
                        break;
                    case 1:
                        targetLayout = nightLabelLayout2;
                        break;
                    case 2:
                        targetLayout = nightLabelLayout3;
                        break;
                    case 3:
                        targetLayout = nightLabelLayout4;
                        break;
                    case 4:
                        targetLayout = nightLabelLayout5;
                        break;
                    case 5:
                        targetLayout = nightLabelLayout6;
                        break;
                    case 6:
                        targetLayout = nightLabelLayout7;
                        break;
                    case 7:
                        targetLayout = nightLabelLayout8;
                        break;
                    default:
                        return;
                }
            } else {
                return;
            }
        } else {
            // Any other selected day shows no hourglass.
            return;
        }

        // targetLayout is set on every path that gets here, because each path that leaves it null
        // returns above.
        View hourGlass = targetLayout.findViewById(R.id.chLabelHourGlass);
        hourGlass.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar closes the activity.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // If the info panel is open, back only collapses it. Otherwise back goes on to
        // interstitialAd.a().
        boolean panelVisible = slidePanel.isVisible();
        if (panelVisible) {
            slidePanel.hide();
            return;
        }
        interstitialAd.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and requestFeature come before setContentView, since Android throws if a
        // window feature is requested after content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choghadiya_main);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.choghadiya));
        // The default title is hidden, so only the toolbar_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built with the houseadv_url string. Because the field is static, each new instance
        // replaces the earlier one.
        interstitialAd = new l.a.a(this, getString(R.string.houseadv_url));
        adManager = new InterstitialManager(getApplicationContext());
        // Loading starts in onCreate, which runs before onResume and its showAd call.
        adManager.loadAd("T");

        slideView = findViewById(R.id.slideView);
        // Tapping the panel itself, or the close image below, hides it.
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidePanel.hide();
            }
        });

        closeButton = slideView.findViewById(R.id.imageView);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidePanel.hide();
            }
        });

        infoIcon = slideView.findViewById(R.id.infoIcon);
        infoTitleText = slideView.findViewById(R.id.infoTitle);
        infoDetailsText = slideView.findViewById(R.id.infoDetails);
        infoDetailsText.setMovementMethod(new ScrollingMovementMethod());
        startTimeText = slideView.findViewById(R.id.startTime);
        endTimeText = slideView.findViewById(R.id.endTime);
        dimView = findViewById(R.id.dim);
        // The panel is built from slideView and appears from the bottom edge.
        SlideUpBuilder builder = new SlideUpBuilder(slideView);

        // Fades the dim overlay while the info panel slides.
        class DimFadeListener implements SlideUp.Listener.Slide, SlideUp.Listener.Visibility {
            @Override
            public void onSlide(float percent) {
                // percent runs from 0 to 100. For example, percent = 50 gives alpha 0.5; percent = 0
                // gives fully opaque, and percent = 100 gives fully transparent.
                dimView.setAlpha(1f - percent / 100f);
                rahuKaalButton.isShown();
            }

            @Override
            public void onVisibilityChanged(int visibility) {
            }
        }

        // The single listener is wrapped in a list because withListeners takes a list.
        SlideUp.Listener[] listeners = {new DimFadeListener()};
        ArrayList<SlideUp.Listener> listenerList = new ArrayList<>();
        Collections.addAll(listenerList, listeners);
        builder.withListeners(listenerList);
        builder.withStartGravity(Gravity.BOTTOM);
        // slidePanel is assigned only here. The click listeners above read the field when clicked,
        // and by then it is set.
        slidePanel = builder.build();

        // Each special-period button follows the same steps. It sets the icon, title and text,
        // resets the text's scroll and shows the start and end from its range array. It then
        // slides the panel in and adds to the count when not unlocked.
        rahuKaalButton = findViewById(R.id.btnRahuKaal);
        rahuKaalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoIcon.setImageResource(R.drawable.ic_rahu_kalam);
                infoTitleText.setText(getString(R.string.rahuKaalInfoTitle));
                infoDetailsText.setText(getString(R.string.rahuKaalInfo));
                // Without this the details text would keep the scroll position left by the
                // previous period.
                infoDetailsText.scrollTo(0, 0);
                // The range arrays hold the values from the last updateSlotTimes call, so the
                // panel matches the selected day.
                startTimeText.setText("Start: " + rahuKaalRange[0]);
                endTimeText.setText("End: " + rahuKaalRange[1]);
                slidePanel.show();
                // Each info click adds 1 to the count; the day buttons add 2.
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(1);
            }
        });

        // Vaar vela uses vaarVelaRange; on a Wednesday this is the same slot as rahu kaal.
        vaarVelaButton = findViewById(R.id.btnVaarVela);
        vaarVelaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoIcon.setImageResource(R.drawable.ic_vaarvela);
                infoTitleText.setText(getString(R.string.vaarVelaInfoTitle));
                infoDetailsText.setText(getString(R.string.vaarVelaInfo));
                infoDetailsText.scrollTo(0, 0);
                startTimeText.setText("Start: " + vaarVelaRange[0]);
                endTimeText.setText("End: " + vaarVelaRange[1]);
                slidePanel.show();
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(1);
            }
        });

        // Kaal vela uses kaalVelaRange, taken from the day slots.
        kaalVelaButton = findViewById(R.id.btnKaalVela);
        kaalVelaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoIcon.setImageResource(R.drawable.ic_kaalvela);
                infoTitleText.setText(getString(R.string.kaalVelaInfoTitle));
                infoDetailsText.setText(getString(R.string.kaalVelaInfo));
                infoDetailsText.scrollTo(0, 0);
                startTimeText.setText("Start: " + kaalVelaRange[0]);
                endTimeText.setText("End: " + kaalVelaRange[1]);
                slidePanel.show();
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(1);
            }
        });

        // Kaal ratri is the only button whose times come from the night slots.
        kaalRatriButton = findViewById(R.id.btnKaalRatri);
        kaalRatriButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoIcon.setImageResource(R.drawable.ic_kaalratri);
                infoTitleText.setText(getString(R.string.kaalRatriInfoTitle));
                infoDetailsText.setText(getString(R.string.kaalRatriInfo));
                infoDetailsText.scrollTo(0, 0);
                startTimeText.setText("Start: " + kaalRatriRange[0]);
                endTimeText.setText("End: " + kaalRatriRange[1]);
                slidePanel.show();
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(1);
            }
        });

        // Yamganda, like gulika below, has times in the panel but no row marker in the table.
        yamgandaButton = findViewById(R.id.btnYamganda);
        yamgandaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoIcon.setImageResource(R.drawable.ic_yamaganda);
                infoTitleText.setText(getString(R.string.yamgandaInfoTitle));
                infoDetailsText.setText(getString(R.string.yamgandaInfo));
                infoDetailsText.scrollTo(0, 0);
                startTimeText.setText("Start: " + yamgandaRange[0]);
                endTimeText.setText("End: " + yamgandaRange[1]);
                slidePanel.show();
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(1);
            }
        });

        gulikaButton = findViewById(R.id.btnGulika);
        gulikaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoIcon.setImageResource(R.drawable.ic_gulikai_kalam);
                infoTitleText.setText(getString(R.string.gulikaInfoTitle));
                infoDetailsText.setText(getString(R.string.gulikaInfo));
                infoDetailsText.scrollTo(0, 0);
                startTimeText.setText("Start: " + gulikaRange[0]);
                endTimeText.setText("End: " + gulikaRange[1]);
                slidePanel.show();
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(1);
            }
        });

        settingsButton = findViewById(R.id.btnSettings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Views are bound before the initial computation at the end of onCreate, which writes into
        // all of them.
        todayButton = findViewById(R.id.btnGetChoghadiya);
        prevDayButton = findViewById(R.id.btnGetChoghadiyaPrev);
        nextDayButton = findViewById(R.id.btnGetChoghadiyaNext);
        dateText = findViewById(R.id.date);
        sunriseText = findViewById(R.id.sunrise);
        sunsetText = findViewById(R.id.sunset);
        sunriseTitleText = findViewById(R.id.sunriseTitle);
        sunsetTitleText = findViewById(R.id.sunsetTitle);
        scrollView = findViewById(R.id.scrollView);

        // Each row has a label layout and an info layout; the children below are looked up inside
        // them by shared ids.
        dayLabelLayout1 = (LinearLayout) findViewById(R.id.dayLabelSlot1);
        dayLabelLayout2 = (LinearLayout) findViewById(R.id.dayLabelSlot2);
        dayLabelLayout3 = (LinearLayout) findViewById(R.id.dayLabelSlot3);
        dayLabelLayout4 = (LinearLayout) findViewById(R.id.dayLabelSlot4);
        dayLabelLayout5 = (LinearLayout) findViewById(R.id.dayLabelSlot5);
        dayLabelLayout6 = (LinearLayout) findViewById(R.id.dayLabelSlot6);
        dayLabelLayout7 = (LinearLayout) findViewById(R.id.dayLabelSlot7);
        dayLabelLayout8 = (LinearLayout) findViewById(R.id.dayLabelSlot8);
        dayInfoLayout1 = (LinearLayout) findViewById(R.id.dayInfoSlot1);
        dayInfoLayout2 = (LinearLayout) findViewById(R.id.dayInfoSlot2);
        dayInfoLayout3 = (LinearLayout) findViewById(R.id.dayInfoSlot3);
        dayInfoLayout4 = (LinearLayout) findViewById(R.id.dayInfoSlot4);
        dayInfoLayout5 = (LinearLayout) findViewById(R.id.dayInfoSlot5);
        dayInfoLayout6 = (LinearLayout) findViewById(R.id.dayInfoSlot6);
        dayInfoLayout7 = (LinearLayout) findViewById(R.id.dayInfoSlot7);
        dayInfoLayout8 = (LinearLayout) findViewById(R.id.dayInfoSlot8);

        nightLabelLayout1 = (LinearLayout) findViewById(R.id.nightLabelSlot1);
        nightLabelLayout2 = (LinearLayout) findViewById(R.id.nightLabelSlot2);
        nightLabelLayout3 = (LinearLayout) findViewById(R.id.nightLabelSlot3);
        nightLabelLayout4 = (LinearLayout) findViewById(R.id.nightLabelSlot4);
        nightLabelLayout5 = (LinearLayout) findViewById(R.id.nightLabelSlot5);
        nightLabelLayout6 = (LinearLayout) findViewById(R.id.nightLabelSlot6);
        nightLabelLayout7 = (LinearLayout) findViewById(R.id.nightLabelSlot7);
        nightLabelLayout8 = (LinearLayout) findViewById(R.id.nightLabelSlot8);
        nightInfoLayout1 = (LinearLayout) findViewById(R.id.nightInfoSlot1);
        nightInfoLayout2 = (LinearLayout) findViewById(R.id.nightInfoSlot2);
        nightInfoLayout3 = (LinearLayout) findViewById(R.id.nightInfoSlot3);
        nightInfoLayout4 = (LinearLayout) findViewById(R.id.nightInfoSlot4);
        nightInfoLayout5 = (LinearLayout) findViewById(R.id.nightInfoSlot5);
        nightInfoLayout6 = (LinearLayout) findViewById(R.id.nightInfoSlot6);
        nightInfoLayout7 = (LinearLayout) findViewById(R.id.nightInfoSlot7);
        nightInfoLayout8 = (LinearLayout) findViewById(R.id.nightInfoSlot8);

        // The same chInfo id is reused in every row, so each lookup is scoped to its own layout.
        dayInfoText1 = (dayInfoLayout1.findViewById(R.id.chInfo));
        dayInfoText2 = (dayInfoLayout2.findViewById(R.id.chInfo));
        dayInfoText3 = (dayInfoLayout3.findViewById(R.id.chInfo));
        dayInfoText4 = (dayInfoLayout4.findViewById(R.id.chInfo));
        dayInfoText5 = (dayInfoLayout5.findViewById(R.id.chInfo));
        dayInfoText6 = (dayInfoLayout6.findViewById(R.id.chInfo));
        dayInfoText7 = (dayInfoLayout7.findViewById(R.id.chInfo));
        dayInfoText8 = (dayInfoLayout8.findViewById(R.id.chInfo));
        nightInfoText1 = (nightInfoLayout1.findViewById(R.id.chInfo));
        nightInfoText2 = (nightInfoLayout2.findViewById(R.id.chInfo));
        nightInfoText3 = (nightInfoLayout3.findViewById(R.id.chInfo));
        nightInfoText4 = (nightInfoLayout4.findViewById(R.id.chInfo));
        nightInfoText5 = (nightInfoLayout5.findViewById(R.id.chInfo));
        nightInfoText6 = (nightInfoLayout6.findViewById(R.id.chInfo));
        nightInfoText7 = (nightInfoLayout7.findViewById(R.id.chInfo));
        nightInfoText8 = (nightInfoLayout8.findViewById(R.id.chInfo));

        dayTitleText1 = (dayLabelLayout1.findViewById(R.id.chTitle));
        dayTitleText2 = (dayLabelLayout2.findViewById(R.id.chTitle));
        dayTitleText3 = (dayLabelLayout3.findViewById(R.id.chTitle));
        dayTitleText4 = (dayLabelLayout4.findViewById(R.id.chTitle));
        dayTitleText5 = (dayLabelLayout5.findViewById(R.id.chTitle));
        dayTitleText6 = (dayLabelLayout6.findViewById(R.id.chTitle));
        dayTitleText7 = (dayLabelLayout7.findViewById(R.id.chTitle));
        dayTitleText8 = (dayLabelLayout8.findViewById(R.id.chTitle));
        nightTitleText1 = (nightLabelLayout1.findViewById(R.id.chTitle));
        nightTitleText2 = (nightLabelLayout2.findViewById(R.id.chTitle));
        nightTitleText3 = (nightLabelLayout3.findViewById(R.id.chTitle));
        nightTitleText4 = (nightLabelLayout4.findViewById(R.id.chTitle));
        nightTitleText5 = (nightLabelLayout5.findViewById(R.id.chTitle));
        nightTitleText6 = (nightLabelLayout6.findViewById(R.id.chTitle));
        nightTitleText7 = (nightLabelLayout7.findViewById(R.id.chTitle));
        nightTitleText8 = (nightLabelLayout8.findViewById(R.id.chTitle));

        // Starts at the current moment; the buttons below change it.
        selectedDate = Calendar.getInstance();

        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance puts the view back on today, whatever moves came before.
                selectedDate = Calendar.getInstance();
                refreshDay(selectedDate);
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(2);
            }
        });

        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts selectedDate itself, so repeated clicks keep moving from the last day
                // shown.
                selectedDate.add(Calendar.DATE, 1);
                refreshDay(selectedDate);
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(2);
            }
        });

        prevDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate.add(Calendar.DATE, -1);
                refreshDay(selectedDate);
                if (!sunCalculator.isUnlocked())
                    adManager.addAdCount(2);
            }
        });

        // Runs the same steps as refreshDay for the current moment, so the first screen shows
        // today. Any change to the computation in refreshDay needs the same change here.
        Calendar tempCalendar = Calendar.getInstance();
        currentYear = tempCalendar.get(Calendar.YEAR);
        month = tempCalendar.get(Calendar.MONTH);
        dayOfMonth = tempCalendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay = tempCalendar.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = tempCalendar.get(Calendar.MINUTE);
        secondOfMinute = tempCalendar.get(Calendar.SECOND);
        dayOfWeek = tempCalendar.get(Calendar.DAY_OF_WEEK);
        weekdayName = tempCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);

        tempCalendar.set(currentYear, month, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute);
        dateText.setText(weekdayName + ", " + dateFormat.format(tempCalendar.getTime()));

        tempCalendar.add(Calendar.DATE, 1);
        nextYear = tempCalendar.get(Calendar.YEAR);
        nextMonth = tempCalendar.get(Calendar.MONTH);
        nextDayOfMonth = tempCalendar.get(Calendar.DAY_OF_MONTH);

        SharedPreferences prefs = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
        latitude = prefs.getFloat("latitude", (float) 28.7041);
        longitude = prefs.getFloat("longitude", (float) 77.1025);
        timeZoneId = prefs.getString("Timezone", "Asia/Calcutta");
        location = new app.sun.Location(latitude, longitude);
        app.sun.SunTimes sunTimes = new app.sun.SunTimes(location, timeZoneId);
        tempCalendar.clear();
        tempCalendar.set(currentYear, month, dayOfMonth);
        sunriseMillis = Long.parseLong(sunCalculator.formatSunrise(sunTimes, tempCalendar));
        sunriseTime = sunCalculator.formatDuration(sunriseMillis, use12Hour);
        sunsetMillis = Long.parseLong(sunCalculator.formatSunset(sunTimes, tempCalendar));
        sunsetTime = sunCalculator.formatDuration(sunsetMillis, use12Hour);

        tempCalendar.set(nextYear, nextMonth, nextDayOfMonth);
        nextSunriseMillis = Long.parseLong(sunCalculator.formatSunrise(sunTimes, tempCalendar));
        sunCalculator.formatDuration(nextSunriseMillis, use12Hour);
        nextSunsetMillis = Long.parseLong(sunCalculator.formatSunset(sunTimes, tempCalendar));
        sunCalculator.formatDuration(nextSunsetMillis, use12Hour);

        sunriseText.setText(sunriseTime);
        sunsetText.setText(sunsetTime);
        sunriseTitleText.setText(sunriseTime);
        sunsetTitleText.setText(sunsetTime);

        tempCalendar.clear();
        tempCalendar.set(currentYear, month, dayOfMonth);
        dayStartMillis = tempCalendar.getTimeInMillis();
        sunriseAbsMillis = dayStartMillis + sunriseMillis;
        sunsetAbsMillis = dayStartMillis + sunsetMillis;

        tempCalendar.clear();
        tempCalendar.set(nextYear, nextMonth, nextDayOfMonth);
        nextSunriseAbsMillis = tempCalendar.getTimeInMillis() + nextSunriseMillis;
        daySlotLength = (sunsetAbsMillis - sunriseAbsMillis) / 8;
        nightSlotLength = (nextSunriseAbsMillis - sunsetAbsMillis) / 8;

        // Same order as in refreshDay, for the same reason.
        computeSlotOffsets();
        setupWeekdaySlots(dayOfWeek);
        updateSlotTimes(daySlotTimes, nightSlotTimes, dayOfWeek);
    }

    /**
     * Picks, for the weekday, the slotNames index of the first day row and the first night row. It
     * also picks the rows that carry the kaal vela, vaar vela, kaal ratri and rahu kaal markers,
     * then passes all of them to fillSlotLabels.
     */
    public final void setupWeekdaySlots(int dayOfWeek) {
        int dayPosition = 0, nightPosition = 0,
                kaalVelaSlot = 0, vaarVelaSlot = 0,
                kaalRatriSlot = 0, rahuKaalSlot = 0;
        // For example, Sunday starts the day at index 4, Udveg, and the night at index 2, Shubh.
        // Its kaal vela marker goes on day row 4, vaar vela on row 3 and rahu kaal on row 7, and
        // kaal ratri goes on night row 5, all counted from 0.
        switch (dayOfWeek) {
            case Calendar.SUNDAY: {
                dayPosition = 4;
                nightPosition = 2;
                kaalVelaSlot = 4;
                vaarVelaSlot = 3;
                kaalRatriSlot = 5;
                rahuKaalSlot = 7;
                break;
            }
            case Calendar.MONDAY: {
                dayPosition = 0;
                nightPosition = 5;
                kaalVelaSlot = 1;
                vaarVelaSlot = 6;
                kaalRatriSlot = 3;
                rahuKaalSlot = 1;
                break;
            }
            case Calendar.TUESDAY: {
                dayPosition = 3;
                nightPosition = 1;
                kaalVelaSlot = 5;
                vaarVelaSlot = 1;
                kaalRatriSlot = 1;
                rahuKaalSlot = 6;
                break;
            }
            case Calendar.WEDNESDAY: {
                dayPosition = 6;
                nightPosition = 4;
                kaalVelaSlot = 2;
                vaarVelaSlot = 4;
                kaalRatriSlot = 6;
                rahuKaalSlot = 4;
                break;
            }
            case Calendar.THURSDAY: {
                dayPosition = 2;
                nightPosition = 0;
                kaalVelaSlot = 6;
                vaarVelaSlot = 7;
                kaalRatriSlot = 4;
                rahuKaalSlot = 5;
                break;

            }
            case Calendar.FRIDAY: {
                dayPosition = 5;
                nightPosition = 3;
                kaalVelaSlot = 3;
                vaarVelaSlot = 2;
                kaalRatriSlot = 2;
                rahuKaalSlot = 3;
                break;
            }
            case Calendar.SATURDAY: {
                dayPosition = 1;
                nightPosition = 6;
                kaalVelaSlot = 7;
                vaarVelaSlot = 5;
                kaalRatriSlot = 0;
                rahuKaalSlot = 2;
                break;
            }
            default:
                // Calendar.DAY_OF_WEEK yields only the seven constants above, so this return,
                // which leaves the rows unchanged, is reached only for a value outside that range.
                return;
        }
        fillSlotLabels(dayPosition, nightPosition, kaalVelaSlot, vaarVelaSlot, kaalRatriSlot, rahuKaalSlot);
    }

    /**
     * Hides the chMiscKaal image in a night info row. It shows the image with the kaal ratri icon
     * only when the row index currentValue equals the kaal ratri slot.
     */
    public final void setKaalMarker(LinearLayout parentLayout, int kaalRatriValue, int currentValue) {
        ImageView kaalRatriImage = (ImageView) parentLayout.findViewById(R.id.chMiscKaal);
        kaalRatriImage.setVisibility(View.GONE);
        if (kaalRatriValue == currentValue) {
            kaalRatriImage.setVisibility(View.VISIBLE);
            kaalRatriImage.setImageResource(R.drawable.ic_kaalratri);
        }
    }

    /**
     * Resets and then sets the two markers of a day info row. chMiscKaal is shared by kaal vela
     * and vaar vela, while chRahuKaal is separate, so rahu kaal can show beside either one. Hiding
     * first clears any marker left from an earlier weekday.
     */
    public final void setRahuVelaMarkers(LinearLayout parentLayout,
                                         int kaalVelaValue, int vaarVelaValue,
                                         int rahuKaalValue, int currentValue) {
        ImageView rahuKaalImage = (ImageView) parentLayout.findViewById(R.id.chRahuKaal);
        ImageView kaalVelaImage = (ImageView) parentLayout.findViewById(R.id.chMiscKaal);
        rahuKaalImage.setVisibility(View.GONE);
        kaalVelaImage.setVisibility(View.GONE);
        if (kaalVelaValue == currentValue) {
            kaalVelaImage.setVisibility(View.VISIBLE);
            kaalVelaImage.setImageResource(R.drawable.ic_kaalvela);
        }
        // Because it comes second, vaar vela would replace the kaal vela icon if both matched one
        // row. In the weekday table of setupWeekdaySlots the two are never the same row.
        if (vaarVelaValue == currentValue) {
            kaalVelaImage.setVisibility(View.VISIBLE);
            kaalVelaImage.setImageResource(R.drawable.ic_vaarvela);
        }
        if (rahuKaalValue == currentValue) {
            rahuKaalImage.setVisibility(View.VISIBLE);
        }
    }

    // Day slot names step forward and night slot names step back by two, both wrapping over the seven names.
    public final void fillSlotLabels(int dayIndex, int nightIndex,
                                     int kaalVelaSlot, int vaarVelaSlot,
                                     int kaalRatriSlot, int rahuKaalSlot) {
        // Walks the eight rows, giving each day and night row its name, colour and markers, then
        // moving to the next name. For Sunday, day indices 4, 5, 6, 0, 1, 2, 3, 4 give Udveg,
        // Char, Labh, Amrit, Kaal, Shubh, Rog, Udveg. Night indices 2, 0, 5, 3, 1, 6, 4, 2 give
        // Shubh, Amrit, Char, Rog, Kaal, Labh, Udveg, Shubh.
        for (int i = 0; i <= 7; i++) {
            switch (i) {
                case 0: {
                    dayTitleText1.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout1, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout1, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    // After index 6 the name wraps to 0. Eight rows over seven names means the
                    // first row's name comes back on row 7.
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText1.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout1, nightIndex);
                    setKaalMarker(nightInfoLayout1, kaalRatriSlot, i);
                    // 0 goes to 5 and 1 goes to 6, the same as subtracting 2 modulo 7.
                    nightIndex = nightIndex == 0 ? 5 : (nightIndex == 1 ? 6 : nightIndex - 2);
                    break;
                }
                case 1: {
                    dayTitleText2.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout2, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout2, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText2.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout2, nightIndex);
                    setKaalMarker(nightInfoLayout2, kaalRatriSlot, i);
                    nightIndex = nightIndex == 0 ? 5 : (nightIndex == 1 ? 6 : nightIndex - 2);
                    break;
                }
                case 2: {
                    dayTitleText3.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout3, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout3, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText3.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout3, nightIndex);
                    setKaalMarker(nightInfoLayout3, kaalRatriSlot, i);
                    nightIndex = nightIndex == 0 ? 5 : (nightIndex == 1 ? 6 : nightIndex - 2);
                    break;
                }
                case 3: {
                    dayTitleText4.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout4, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout4, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText4.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout4, nightIndex);
                    setKaalMarker(nightInfoLayout4, kaalRatriSlot, i);
                    nightIndex = nightIndex == 0 ? 5 : (nightIndex == 1 ? 6 : nightIndex - 2);
                    break;
                }
                case 4: {
                    dayTitleText5.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout5, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout5, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText5.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout5, nightIndex);
                    setKaalMarker(nightInfoLayout5, kaalRatriSlot, i);
                    nightIndex = nightIndex == 0 ? 5 : (nightIndex == 1 ? 6 : nightIndex - 2);
                    break;
                }
                case 5: {
                    dayTitleText6.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout6, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout6, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText6.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout6, nightIndex);
                    setKaalMarker(nightInfoLayout6, kaalRatriSlot, i);
                    nightIndex = nightIndex == 0 ? 5 : (nightIndex == 1 ? 6 : nightIndex - 2);
                    break;
                }
                case 6: {
                    dayTitleText7.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout7, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout7, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText7.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout7, nightIndex);
                    setKaalMarker(nightInfoLayout7, kaalRatriSlot, i);
                    nightIndex = nightIndex == 0 ? 5 : (nightIndex == 1 ? 6 : nightIndex - 2);
                    break;
                }
                case 7: {
                    dayTitleText8.setText(slotNames[dayIndex]);
                    setSlotBackground(dayLabelLayout8, dayIndex);
                    setRahuVelaMarkers(dayInfoLayout8, kaalVelaSlot, vaarVelaSlot, rahuKaalSlot, i);
                    dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
                    nightTitleText8.setText(slotNames[nightIndex]);
                    setSlotBackground(nightLabelLayout8, nightIndex);
                    setKaalMarker(nightInfoLayout8, kaalRatriSlot, i);
                    // The last row needs no further step, so neither index is advanced.
                    break;
                }
            }
        }
    }

    /**
     * Sets the row colour from the slot name index, in the same order as slotNames. An index
     * outside 0 to 6 returns and leaves the old background.
     */
    public final void setSlotBackground(LinearLayout targetView, int slotIndex) {
        int drawableResource;
        switch (slotIndex) {
            case 0:
                drawableResource = R.drawable.amrit_shape;
                break;
            case 1:
                drawableResource = R.drawable.kaal_shape;
                break;
            case 2:
                drawableResource = R.drawable.shubh_shape;
                break;
            case 3:
                drawableResource = R.drawable.rog_shape;
                break;
            case 4:
                drawableResource = R.drawable.udveg_shape;
                break;
            case 5:
                drawableResource = R.drawable.char_shape;
                break;
            case 6:
                drawableResource = R.drawable.laabh_shape;
                break;
            default:
                return;
        }
        targetView.setBackgroundResource(drawableResource);
    }

    // Slot start offsets are measured from midnight of the selected day.
    public final void computeSlotOffsets() {
        // sunriseAbsMillis - dayStartMillis equals sunriseMillis, so each day start is sunrise
        // plus k slot lengths. For the third slot that is 21,600,000 + 2 * 5,400,000 = 32,400,000
        // ms. Times and offsets are written in pairs and must stay equal.
        daySlotTimes[0] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis, use12Hour);
        daySlotOffsets[0] = sunriseAbsMillis - dayStartMillis;
        daySlotTimes[1] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis + daySlotLength * 1, use12Hour);
        daySlotOffsets[1] = sunriseAbsMillis - dayStartMillis + daySlotLength * 1;
        daySlotTimes[2] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis + daySlotLength * 2, use12Hour);
        daySlotOffsets[2] = sunriseAbsMillis - dayStartMillis + daySlotLength * 2;
        daySlotTimes[3] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis + daySlotLength * 3, use12Hour);
        daySlotOffsets[3] = sunriseAbsMillis - dayStartMillis + daySlotLength * 3;
        daySlotTimes[4] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis + daySlotLength * 4, use12Hour);
        daySlotOffsets[4] = sunriseAbsMillis - dayStartMillis + daySlotLength * 4;
        daySlotTimes[5] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis + daySlotLength * 5, use12Hour);
        daySlotOffsets[5] = sunriseAbsMillis - dayStartMillis + daySlotLength * 5;
        daySlotTimes[6] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis + daySlotLength * 6, use12Hour);
        daySlotOffsets[6] = sunriseAbsMillis - dayStartMillis + daySlotLength * 6;
        daySlotTimes[7] = sunCalculator.formatDuration(sunriseAbsMillis - dayStartMillis + daySlotLength * 7, use12Hour);
        daySlotOffsets[7] = sunriseAbsMillis - dayStartMillis + daySlotLength * 7;
        // The end of the day is set to the exact sunset, so the truncated remainder of the slot
        // length does not shift it.
        daySlotTimes[8] = sunCalculator.formatDuration(sunsetMillis, use12Hour);
        daySlotOffsets[8] = sunsetMillis;
        // The night begins at the same sunset value that ends the day.
        nightSlotTimes[0] = sunCalculator.formatDuration(sunsetMillis, use12Hour);
        nightSlotOffsets[0] = sunsetMillis;
        nightSlotTimes[1] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 1, use12Hour);
        nightSlotOffsets[1] = sunsetMillis + nightSlotLength * 1;
        nightSlotTimes[2] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 2, use12Hour);
        nightSlotOffsets[2] = sunsetMillis + nightSlotLength * 2;
        nightSlotTimes[3] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 3, use12Hour);
        nightSlotOffsets[3] = sunsetMillis + nightSlotLength * 3;
        nightSlotTimes[4] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 4, use12Hour);
        nightSlotOffsets[4] = sunsetMillis + nightSlotLength * 4;
        nightSlotTimes[5] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 5, use12Hour);
        nightSlotOffsets[5] = sunsetMillis + nightSlotLength * 5;
        nightSlotTimes[6] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 6, use12Hour);
        nightSlotOffsets[6] = sunsetMillis + nightSlotLength * 6;
        nightSlotTimes[7] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 7, use12Hour);
        nightSlotOffsets[7] = sunsetMillis + nightSlotLength * 7;
        // This end passes midnight, so its offset exceeds 24 hours: 64,800,000 + 8 * 5,400,000 =
        // 108,000,000 ms. The yesterday scan in updateSlotTimes relies on these values above
        // 86,400,000.
        nightSlotTimes[8] = sunCalculator.formatDuration(sunsetMillis + nightSlotLength * 8, use12Hour);
        nightSlotOffsets[8] = sunsetMillis + nightSlotLength * 8;
        // Index 9 holds the next sunrise as an offset from the next day's midnight, a smaller
        // number than the entries before it; the scans stop at index 8.
        nightSlotTimes[9] = sunCalculator.formatDuration(nextSunriseMillis, use12Hour);
        nightSlotOffsets[9] = nextSunriseMillis;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the activity calls showAd unless sunCalculator reports unlocked.
        if (!sunCalculator.isUnlocked())
            adManager.showAd();
    }
}
