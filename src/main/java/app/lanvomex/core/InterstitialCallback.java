package app.lanvomex.core;

/**
 * Reacts to events of a shown interstitial; only the dismissal path does anything, the other two
 * overrides are left empty.
 */
public class InterstitialCallback extends d.c.b.c.a.k_2 {
    public final InterstitialManager.LoadCallback listener;

    public InterstitialCallback(InterstitialManager.LoadCallback loadCallback) {
        this.listener = loadCallback;
    }

    @Override
    public void b(d.c.b.c.a.a adError) {
    }

    @Override
    public void c() {
    }

    // Drops the dismissed ad and loads the next one with the same rating
    @Override
    public void a() {
        // Cleared first so showAd never reuses an ad that has already been shown.
        InterstitialManager.interstitialAd = null;
        this.listener.manager.loadAd(this.listener.rating);
    }
}
