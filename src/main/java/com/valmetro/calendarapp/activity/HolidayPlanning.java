/*
 * Lists the saved holiday plans from the holiday_plan table, grouped by the Grouping value 1 to
 * 12. For each group that has rows, onCreate adds a header ContactInfo labelled "Group n" with
 * enabled false, followed by one ContactInfo per plan with enabled true. The plans list is handed
 * to the EventAdapter, and the adapter is notified after every add. The toolbar title uses the
 * bundled kokila font. Navigating up simply closes the screen.
 */
package com.valmetro.calendarapp.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.valmetro.lanvomex.calendar.R;

import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.EventAdapter;
import app.lanvomex.core.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class HolidayPlanning extends AppCompatActivity {
    public RecyclerView recyclerView;
    public EventAdapter adapter;
    /**
     * Shared with the adapter; group headers and plans are interleaved in display order.
     */
    public List<ContactInfo> plans = new ArrayList<>();
    public CalendarDatabaseHelper databaseHelper = new CalendarDatabaseHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_planning);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear);
        adapter = new EventAdapter(plans,this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        Typeface type = Typeface.createFromAsset(getAssets(),"kokila.ttf");
        setSupportActionBar((Toolbar) findViewById(R.id.action));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView)findViewById(R.id.currentMonth);
        tv.setText(getString(R.string.holiday_planing));
        tv.setTextSize(22f);
        tv.setTypeface(type, Typeface.BOLD);

        // i is both the group number in the header label and the Grouping value queried.
        for(int i=1;i<=12;i++) {
            ContactInfo groupHeader = new ContactInfo();
            groupHeader.website = "Group "+ i;
            // enabled separates headers (false) from plan rows (true) in the shared list.
            groupHeader.enabled=false;
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            Cursor cur = null;
            try {
                // There is no ORDER BY here, so plans within a group come in whatever order SQLite
                // returns them.
                cur = db.rawQuery("SELECT * FROM holiday_plan WHERE " + "Grouping" + "=" + i, null);
                if (cur != null) {
                    cur.moveToFirst();
                    db.close();
                }
            } catch (Exception e) {

            }
            // Groups without plans get no header.
            if(cur.getCount()>0) {
                plans.add(groupHeader);
                adapter.notifyDataSetChanged();
            }
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                String i_Date = cur.getString(cur.getColumnIndex("Date"));
                String i_Month = cur.getString(cur.getColumnIndex("Month"));
                String i_Year = cur.getString(cur.getColumnIndex("Year"));
                String i_Event = cur.getString(cur.getColumnIndex("Main_Event"));
                ContactInfo plan = new ContactInfo();
                // ContactInfo fields carry plan data: name is the date, address the month, phone
                // the year and email the event. The date and month are zero-padded, so "7" becomes
                // "07".
                plan.name = String.format("%02d", Integer.parseInt("" + i_Date));
                plan.address = String.format("%02d", Integer.parseInt("" + i_Month));
                plan.phone = i_Year;
                plan.email = i_Event;
                plan.enabled = true;

                plans.add(plan);
                adapter.notifyDataSetChanged();
                cur.moveToNext();
            }
            // Each group's cursor is closed before the next group's query.
            cur.close();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
