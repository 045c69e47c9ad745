// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served here). No ad is served
// here, so the request configuration changes nothing.
package com.google.android.gms.ads;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
