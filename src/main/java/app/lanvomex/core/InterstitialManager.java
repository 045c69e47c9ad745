/*
 * Loads and shows interstitial ads through the Google Mobile Ads SDK, keeping at most one loaded
 * ad in a static slot shared by all instances. loadAd starts an asynchronous load, and
 * LoadCallback stores the result and attaches a dismissal callback that loads again. addAdCount
 * accumulates view counts and calls showAd, which shows any loaded ad and then starts a new load.
 */
package app.lanvomex.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valmetro.lanvomex.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class InterstitialManager {

    public Context context;
    /**
     * Empty means the request carries no rating extra, and showAd reuses this value for its next
     * load.
     */
    public String lastRating = "";
    /**
     * This field is static, so counts from every manager instance add up together.
     */
    public static int adShowCount;
    /**
     * LoadCallback fills this slot and clears it on a failed load, and InterstitialCallback clears
     * it on dismissal.
     */
    public static InterstitialAd interstitialAd;

    public InterstitialManager(Context context) {
        this.context = context;
    }

    public void loadAd(String rating)
    {
        lastRating = rating;

        List<String> testDeviceIds = new ArrayList<>();

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        AdRequest adRequest = null;
        // rating must be non-null, because calling equals on null throws NullPointerException.
        if(!rating.equals(""))
        {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", rating);

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            adRequest = builder.build();
        }
        else
        {
            AdRequest.Builder builder = new AdRequest.Builder();
            adRequest = builder.build();
        }

        // The result arrives later in LoadCallback, and the rating is passed along so that reloads
        // keep it.
        InterstitialAd.load(this.context, this.context.getString(R.string.interstitialAd_id), adRequest, new LoadCallback(this, rating));

    }

    public void showAd()
    {
        if (interstitialAd != null) {
            if(this.context instanceof Activity) {
                interstitialAd.show(((Activity)this.context));
            }
        }
        // This runs whether or not an ad was loaded or shown.
        loadAd(lastRating);
    }


    // Shows an ad once five or more views have been counted
    public void addAdCount(int viewCount)
    {
        adShowCount = adShowCount + viewCount;
        // Integer division makes this true once the sum reaches 5. Adding 2, then 2, then 3 gives
        // 7, which shows an ad and resets the count to 0, dropping the extra 2.
        if(adShowCount/5 > 0)
        {
            adShowCount = 0;
            showAd();
        }
    }

    public static class LoadCallback extends InterstitialAdLoadCallback {
        public final InterstitialManager manager;
        public final String rating;

        public LoadCallback(InterstitialManager interstitialManager, String rating) {
            this.manager = interstitialManager;
            this.rating = rating;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            // Passing this lets the dismissal callback reach the manager and the rating.
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        }
    }

}
