// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal, not served here): no push service
// is reached, so both calls do nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static void initWithContext(Context context) {
    }

    public static void setAppId(String newAppId) {
    }
}
