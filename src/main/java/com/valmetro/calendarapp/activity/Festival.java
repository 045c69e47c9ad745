/*
 * Shows the holidays for the year 2020 from the local holiday table as one scrolling list. It
 * opens scrolled to the current month when the current year is 2020. onCreate sets up the toolbar,
 * banner ad and RecyclerView, then loops over months 1 to 12. For each month that has rows it
 * appends a MonthInfo header, then one MonthInfo per holiday, notifying the adapter after each
 * add. The items list is shared by the adapter and the click handler, so a clicked position
 * indexes the same entry shown on screen. Tapping an entry with a non-empty comment opens a dialog
 * showing the event and the comment.
 */
package com.valmetro.calendarapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valmetro.lanvomex.calendar.R;

import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.FestivalAdapter;
import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.MonthInfo;
import app.lanvomex.core.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Festival extends AppCompatActivity {
    static {
        // Reads MainActivity's preferences holder when this class is loaded.
        AppPreferences preferences = MainActivity.appPreferences;
    }

    public RecyclerView recyclerView;
    public FestivalAdapter adapter;
    /**
     * Holds month headers and holiday entries together in display order; the adapter gets this
     * same list, so additions here appear once notified.
     */
    public List<MonthInfo> items = new ArrayList<>();
    /**
     * Created when the activity object is constructed, before onCreate runs, with the activity as
     * its context.
     */
    public CalendarDatabaseHelper databaseHelper = new CalendarDatabaseHelper(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.linear);
        adapter = new FestivalAdapter(items,this);
        AdView mAdView = (AdView) findViewById(R.id.banner_ad);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mAdView.loadAd(adRequestBuilder.build());
        Typeface type = Typeface.createFromAsset(getAssets(),"kokila.ttf");
        setSupportActionBar((Toolbar) findViewById(R.id.action));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView)findViewById(R.id.currentMonth);
        tv.setText(getString(R.string.festival));
        tv.setTextSize(22f);
        tv.setTypeface(type, Typeface.BOLD);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH counts from zero, so the +1 gives the 1 to 12 numbering used in the Month
        // column; for example, March yields 2 and becomes 3.
        int currentMonth = Integer.parseInt("" + (calendar.get(Calendar.MONTH) + 1));
        int currentYear = calendar.get(Calendar.YEAR);
        // Stays 0, leaving the list at the top, unless the current month falls in 2020 and has
        // holidays.
        int scrollTo=0;
        // j runs in step with i from 1 to 12 and is the month actually queried and compared.
        int j=1;
        for(int i=1;i<=12;i++){
            // The header is built before the query, but it is only added when the month has at
            // least one row.
            MonthInfo monthHeader = MonthInfo.forMonth(j, 2020);
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            Cursor cur = null;
            try {
                // The month and the year are written straight into the SQL as numbers, and rows
                // come back ordered by the Date column.
                cur = db.rawQuery("SELECT * FROM holiday WHERE " + "Month" + "=" + j +" AND " + "Year" + "=" + 2020+" ORDER BY "+"Date"+" Asc", null);
                if (cur != null) {
                    cur.moveToFirst();
                    db.close();
                }
            } catch (Exception e) {

            }
            // Months with no holidays get no header, so no empty sections appear.
            if(cur.getCount()>0) {
                items.add(monthHeader);
                adapter.notifyDataSetChanged();
            }
            cur.moveToFirst();
            while(!cur.isAfterLast()){
                String i_Date = cur.getString(cur.getColumnIndex("Date"));
                String i_Month = cur.getString(cur.getColumnIndex("Month"));
                String i_Year = cur.getString(cur.getColumnIndex("Year"));
                String i_Event = cur.getString(cur.getColumnIndex("Main_Event"));
                String i_Comment = cur.getString(cur.getColumnIndex("Comment"));
                String i_Day = cur.getString(cur.getColumnIndex("Day"));
                MonthInfo holiday = new MonthInfo();
                // Date and Month are parsed and zero-padded to two digits; "5" becomes "05". A
                // non-numeric value makes parseInt throw.
                holiday.date= String.format("%02d",Integer.parseInt(""+i_Date));
                // MonthInfo fields are reused for other data: tithi holds the month, nakshatra the
                // year, yoga the event, karana the comment and sunrise the day. The click handler
                // reads yoga and karana.
                holiday.tithi = String.format("%02d",Integer.parseInt(""+i_Month));
                holiday.nakshatra = i_Year;
                holiday.yoga = i_Event;
                holiday.karana = i_Comment;
                holiday.sunrise = i_Day;
                // Marks this entry as a holiday row rather than a month header.
                holiday.hasEvent = true;
                items.add(holiday);
                // items.size() is taken after the add, so it points one past the holiday just
                // added. With the January header at 0, holidays at 1 to 3 and January as the
                // current month, scrollTo ends at 4.
                if(j==currentMonth && 2020==currentYear){
                    scrollTo=items.size();
                }
                adapter.notifyDataSetChanged();
                cur.moveToNext();
            }
            // Each month's cursor is closed before moving to the next month.
            cur.close();
            j++;
        }

        // Scroll to the remembered position with no offset.
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // An offset of 0 puts the item at index scrollTo flush with the top of the list.
        llm.scrollToPositionWithOffset(scrollTo, 0);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Month headers and holidays without a comment ignore the tap; both null and empty
                // comments are skipped.
                if(items.get(position).karana!=null && items.get(position).karana.length()>0) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Festival.this);
                    // The positive button only closes the dialog, because AlertDialog buttons
                    // dismiss it by default and the handler does nothing.
                    alertDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog customDialog = alertDialog.create();
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent because the dialog adopts the view as its custom
                    // title.
                    View dialoglayout = inflater.inflate(R.layout.custom_titlebar, null);
                    TextView title = dialoglayout.findViewById(R.id.title);
                    title.setText("" + items.get(position).yoga);
                    customDialog.setCustomTitle(dialoglayout);

                    customDialog.setMessage("" + items.get(position).karana);
                    customDialog.show();
                    // getButton returns the button only after show() has built the dialog, so the
                    // colour has to be set after show().
                    customDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(Festival.this, R.color.ColorPrimary));
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Closing this activity returns to whichever screen opened it.
        finish();
        return true;
    }
}
