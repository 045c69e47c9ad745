package app.lanvomex.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.valmetro.lanvomex.calendar.R;

import d.c.b.c.a.a0.a.r2;

import java.util.ArrayList;
import java.util.List;

/**
 * All instances share the loaded ad and the view counter through static fields, so one manager's
 * load replaces another's ad.
 */
public class InterstitialManager {

    public Context context;
    public String lastRating = "";
    public static int adShowCount;
    public static d.c.b.c.a.b0.a interstitialAd;

    public InterstitialManager(Context context) {
        this.context = context;
    }

    public void loadAd(String rating)
    {
        // Remembered so showAd can request the next ad with the same rating.
        lastRating = rating;

        List<String> testDeviceIds = new ArrayList<>();

        d.c.b.c.a.q requestConfiguration = new d.c.b.c.a.q(1, -1, null, testDeviceIds, d.c.b.c.a.q.a.DEFAULT);
        r2 adsSettings = r2.a();
        d.c.b.c.d.a.b(true, "Null passed to setRequestConfiguration.");
        synchronized (adsSettings.b) {
            adsSettings.c = requestConfiguration;
        }
        d.c.b.c.a.f_2 adRequest = null;
        // An empty rating sends a plain request with no extras bundle; any other value is passed
        // on as max_ad_content_rating.
        if(!rating.equals(""))
        {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", rating);

            d.c.b.c.a.f_2.a builder = new d.c.b.c.a.f_2.a();
            builder.a(AdMobAdapter.class, extras);
            adRequest = new d.c.b.c.a.f_2(builder);
        }
        else
        {
            d.c.b.c.a.f_2.a builder = new d.c.b.c.a.f_2.a();
            adRequest = new d.c.b.c.a.f_2(builder);
        }

        // The load finishes asynchronously; interstitialAd stays null until LoadCallback receives
        // the ad.
        d.c.b.c.a.b0.a.b(this.context, this.context.getString(R.string.interstitialAd_id), adRequest, new LoadCallback(this, rating));

    }

    public void showAd()
    {
        // When no ad is loaded yet, or the context is not an Activity, nothing is shown, but a new
        // load is still started.
        if (interstitialAd != null) {
            if(this.context instanceof Activity) {
                interstitialAd.e(((Activity)this.context));
            }
        }
        loadAd(lastRating);
    }


    // Shows an ad once five or more views have been counted
    public void addAdCount(int viewCount)
    {
        adShowCount = adShowCount + viewCount;
        // Fires once the total reaches 5. For example, counts of 2, 2 and 3 reach 7, which shows
        // an ad and resets the counter to 0, so the surplus of 2 is lost.
        if(adShowCount/5 > 0)
        {
            adShowCount = 0;
            showAd();
        }
    }

    public static class LoadCallback extends d.c.b.c.a.b0.b_2 {
        public final InterstitialManager manager;
        public final String rating;

        public LoadCallback(InterstitialManager interstitialManager, String rating) {
            this.manager = interstitialManager;
            this.rating = rating;
        }

        @Override
        public void a(d.c.b.c.a.l_2 loadAdError) {
            // A failed load leaves no ad, so showAd only reloads until a later load succeeds.
            interstitialAd = null;
        }

        @Override
        public void b(Object ad) {
            interstitialAd = (d.c.b.c.a.b0.a) ad;
            // Attaches the dismissal handler that clears this ad and loads the next one.
            interstitialAd.c(new InterstitialCallback(this));
        }
    }

}
