/*
 * Full-screen callback attached to each loaded interstitial. On dismissal it clears the shared ad
 * slot and asks the same manager to load another ad, while failed and shown events do nothing.
 */
package app.lanvomex.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback {
    /**
     * Supplies the manager and the rating used for the reload.
     */
    public final InterstitialManager.LoadCallback listener;

    public InterstitialCallback(InterstitialManager.LoadCallback loadCallback) {
        this.listener = loadCallback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    // Drops the dismissed ad and loads the next one with the same rating
    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialManager.interstitialAd = null;
        this.listener.manager.loadAd(this.listener.rating);
    }
}
