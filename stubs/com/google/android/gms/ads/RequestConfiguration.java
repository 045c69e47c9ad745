// Stand-in for Google Mobile Ads' RequestConfiguration (play-services-ads, not served here). No ad
// is served here, so the settings change nothing.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private RequestConfiguration() {
    }

    public static class Builder {
        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
