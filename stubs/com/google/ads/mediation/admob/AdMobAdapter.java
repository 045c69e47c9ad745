// Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads, not served here): only named as
// the adapter whose extras bundle (max_ad_content_rating) a request carries.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
