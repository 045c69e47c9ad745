/*
 * Lists twelve entries in a vertical RecyclerView through RashiAdapter, which receives three
 * parallel string arrays that are read by the same index. An interstitial ad starts loading at
 * creation and is shown when Back is pressed.
 */
package com.valmetro.calendarapp.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmetro.lanvomex.calendar.R;

import app.calendar.grid.RashiAdapter;
import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.InterstitialManager;

public class Rashi extends AppCompatActivity {

    /**
     * The three arrays are matched by position: index 0 pairs "1", "Mesh" and "a, la, e", so any
     * edit must keep their lengths and order in step.
     */
    public String[] rashi = {"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "11", "12"};
    public String[] rashi_name = {"Mesh", "Vrushabh", "Mithun", "Kark", "Sinh", "Kanya",
            "Tula", "Vrushchik", "Dhanu", "Makar", "Kumbha", "Meen"};
    public String[] rashi_forname = {"a, la, e", "ba, va, au", "ka, chh, gha", "da, ha",
            "ma, ta", "pa, tha, na", "ra, ta", "na, ya",
            "bha, dha, fa, dha", "kha, ja", "ga, sa, sha, sa", "da, cha, tha, za"};

    static {
        AppPreferences mainPreferences = MainActivity.appPreferences;
    }

    public InterstitialManager interstitialManager;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is requested after super.onBackPressed has started closing the screen, so it
        // appears as the list goes away.
        interstitialManager.showAd();
    }


    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        Typeface kokila = Typeface.createFromAsset(getAssets(), "kokila.ttf");
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        // The ad starts loading before the layout is set, which gives it the whole time the screen
        // is open to become ready before Back is pressed.
        interstitialManager = new InterstitialManager(getApplicationContext());
        interstitialManager.loadAd("T");
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.activity_rashi);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TextView textView = (TextView) findViewById(R.id.currentMonth);
        textView.setText(getString(R.string.rashi));
        textView.setTextSize(22);
        textView.setTypeface(kokila, Typeface.BOLD);

        RashiAdapter rashiAdapter = new RashiAdapter(this, rashi, rashi_name, rashi_forname);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        // The list scrolls vertically in normal order, not reversed.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rashiAdapter);

    }


    /**
     * Unlike Back, Up closes the screen without calling showAd.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
