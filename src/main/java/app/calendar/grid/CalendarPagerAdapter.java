/*
 * Pages through 36 months, January 2024 to December 2026, one calendar layout per page. For each
 * page, instantiateItem reads today's date into the day, month and year fields, lets selectMonth
 * overwrite month and year with the page's month, builds a CalendarGridAdapter for that month, and
 * fills the header from a CalendarDatabaseHelper lookup. All pages share these fields, and several
 * are static, so each instantiateItem call replaces what the previous page left there; the edit
 * button's listener recomputes its month for that reason.
 */
package app.calendar.grid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmetro.calendarapp.activity.Month_Note;
import com.valmetro.calendarapp.classes.ExpandableHeightGridView;
import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.ItemInfo;

import java.util.Calendar;
import java.util.Locale;

public class CalendarPagerAdapter extends PagerAdapter {

    /**
     * The static fields are assigned anew by each constructor call or instantiateItem call, so
     * they hold whatever the latest adapter or latest instantiated page set, which need not be the
     * page on screen.
     */
    public static Context appContext;
    public LayoutInflater inflater;
    public static CalendarGridAdapter monthAdapter;
    public ExpandableHeightGridView gridView;
    public ImageView editButton;

    public static CalendarDatabaseHelper dbHelper;
    public static ItemInfo todayInfo;
    public static TextView detailView;
    public static TextView dayView;
    public String month;
    public int day, year;
    public Calendar calendar;

    public CalendarPagerAdapter(Context context, CalendarGridAdapter monthAdapter) {

        new CalendarDatabaseHelper(context);
        appContext = context;
        this.monthAdapter = monthAdapter;

        dbHelper = new CalendarDatabaseHelper(appContext);

        new NoteDatabaseHelper(appContext);
        Typeface.createFromAsset(context.getAssets(), "kokila.ttf");

    }

    @Override
    public int getCount() {
        // Twelve months for each of 2024, 2025 and 2026; this must match the positions handled in
        // selectMonth.
        return 36;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as its key object.
        return (view == object);
    }


    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager treat every page as gone on notifyDataSetChanged, so all pages are
        // rebuilt through instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.calendar, container, false);

        detailView = (TextView) view.findViewById(R.id.detail);
        dayView = (TextView) view.findViewById(R.id.day);

        editButton = view.findViewById(R.id.edit);

        view.setTag(position);

        calendar = Calendar.getInstance(Locale.getDefault());
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = (calendar.get(Calendar.MONTH) + 1) + "";
        year = calendar.get(Calendar.YEAR);

        // This first lookup uses the unpadded day and today's month; todayInfo is replaced further
        // down once the page's month is known.
        todayInfo = dbHelper.queryDay(day + "", month + "", year + "");


        // Overwrites month and year with the page's values; day keeps today's day of month.
        selectMonth(position);


        gridView = (ExpandableHeightGridView) view.findViewById(R.id.calendar_grid);


        // month is zero-padded after selectMonth, so parseInt turns "03" into 3.
        monthAdapter = new CalendarGridAdapter(appContext, Integer.parseInt(month), year, view, gridView);
        monthAdapter.notifyDataSetChanged();

        gridView.setAdapter(monthAdapter);
        // The header shows today's day with the page's month and year, e.g. on the 7th at position
        // 14 it reads "07-03-2025"; this text also becomes AppPreferences.defaultKey.
        String date = String.format("%02d", Integer.parseInt(day + ""));
        String Mons = month + "";
        String years = year + "";

        // Any exception from the lookup or from reading todayInfo.title is swallowed, so the page
        // still gets its grid and its click listener and is added to the pager.
        try {

            detailView.setText(date + "-" + Mons + "-" + years);

            AppPreferences.defaultKey = detailView.getText() + "";

            todayInfo = dbHelper.queryDay(date + "", Mons + "", years + "");
            dayView.setText(todayInfo.title);

        } catch (Exception e) {

        }

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Other pages instantiated since this one (the pager builds neighbours ahead) may
                // have changed the shared month and year fields, so they are recomputed from this
                // page's position before going into the Intent as strings such as "03" and "2025".
                selectMonth(position);
                Intent k = new Intent(appContext, Month_Note.class);
                k.putExtra("month", month + "");
                k.putExtra("year", year + "");
                appContext.startActivity(k);
            }

        });

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }


    /**
     * Maps a page position to zero-padded month text and a year: month is position % 12 + 1 and
     * year is 2024 + position / 12, e.g. position 14 gives "03" and 2025. Positions outside 0 to
     * 35 leave month and year as they were.
     */
    public void selectMonth(int position) {
        if (position == 0) {
            month = "01";
            year = 2024;
        } else if (position == 1) {
            month = "02";
            year = 2024;
        } else if (position == 2) {
            month = "03";
            year = 2024;
        } else if (position == 3) {
            month = "04";
            year = 2024;
        } else if (position == 4) {
            month = "05";
            year = 2024;
        } else if (position == 5) {
            month = "06";
            year = 2024;
        } else if (position == 6) {
            month = "07";
            year = 2024;
        } else if (position == 7) {
            month = "08";
            year = 2024;
        } else if (position == 8) {
            month = "09";
            year = 2024;
        } else if (position == 9) {
            month = "10";
            year = 2024;
        } else if (position == 10) {
            month = "11";
            year = 2024;
        } else if (position == 11) {
            month = "12";
            year = 2024;
        } else if (position == 12) {
            month = "01";
            year = 2025;
        } else if (position == 13) {
            month = "02";
            year = 2025;
        } else if (position == 14) {
            month = "03";
            year = 2025;
        } else if (position == 15) {
            month = "04";
            year = 2025;
        } else if (position == 16) {
            month = "05";
            year = 2025;
        } else if (position == 17) {
            month = "06";
            year = 2025;
        } else if (position == 18) {
            month = "07";
            year = 2025;
        } else if (position == 19) {
            month = "08";
            year = 2025;
        } else if (position == 20) {
            month = "09";
            year = 2025;
        } else if (position == 21) {
            month = "10";
            year = 2025;
        } else if (position == 22) {
            month = "11";
            year = 2025;
        } else if (position == 23) {
            month = "12";
            year = 2025;

        } else if (position == 24) {
            month = "01";
            year = 2026;
        } else if (position == 25) {
            month = "02";
            year = 2026;
        } else if (position == 26) {
            month = "03";
            year = 2026;
        } else if (position == 27) {
            month = "04";
            year = 2026;
        } else if (position == 28) {
            month = "05";
            year = 2026;
        } else if (position == 29) {
            month = "06";
            year = 2026;
        } else if (position == 30) {
            month = "07";
            year = 2026;
        } else if (position == 31) {
            month = "08";
            year = 2026;
        } else if (position == 32) {
            month = "09";
            year = 2026;
        } else if (position == 33) {
            month = "10";
            year = 2026;
        } else if (position == 34) {
            month = "11";
            year = 2026;
        } else if (position == 35) {
            month = "12";
            year = 2026;
        }
    }
}
