// Stand-in for Google Mobile Ads' AdView (play-services-ads, not served here): an empty view that
// serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served here, so the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
