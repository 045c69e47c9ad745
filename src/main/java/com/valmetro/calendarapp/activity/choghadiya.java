package com.valmetro.calendarapp.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import app.calendar.grid.RahuKaalPagerAdapter;
import app.lanvomex.core.InterstitialManager;

import com.valmetro.lanvomex.calendar.R;

import java.util.Calendar;

/**
 * Opens on today's date, read once when the activity object is built, and lets the user page
 * through the days of the month.
 */
public class choghadiya extends AppCompatActivity  {

    public Calendar calendar;
    public int year, month, date;
    public ViewPager viewPager;
    public PagerTabStrip tabStrip;
    public RahuKaalPagerAdapter pagerAdapter;
    public InterstitialManager interstitialManager;

    public choghadiya(){
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so a March date stores 2 here; DATE is one-based, 1 to 31.
        date = calendar.get(Calendar.DATE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choghadiya);
        tabStrip = (PagerTabStrip) findViewById(R.id.chaughadiyaTabStrip);
        viewPager = (ViewPager) findViewById(R.id.chaughadiyaViewPager);
        pagerAdapter = new RahuKaalPagerAdapter(this);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.ColorPrimaryDark));
        tabStrip.setTextColor(Color.WHITE);
        tabStrip.setTabIndicatorColor(getResources().getColor(R.color.ColorPrimaryDark));
        tabStrip.setDrawFullUnderline(true);
        viewPager.setAdapter(pagerAdapter);

        // one page per day of the month, pages are zero-based
        // Pages are zero-based, so the 15th of the month opens page 14.
        viewPager.setCurrentItem(date-1);
        // The listener is registered before interstitialManager is assigned further down; onPageSelected() reaching it
        // relies on no page change firing before onCreate finishes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                interstitialManager.addAdCount(2);
            }
        });
        // Must run before any page change, or onPageSelected() reaches a null interstitialManager.
        interstitialManager = new InterstitialManager(getApplicationContext());
        interstitialManager.loadAd("T");
    }
}
