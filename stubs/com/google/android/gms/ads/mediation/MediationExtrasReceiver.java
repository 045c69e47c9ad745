// Stand-in for Google Mobile Ads' MediationExtrasReceiver (play-services-ads, not served here): the
// adapters whose extras a request may carry.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
