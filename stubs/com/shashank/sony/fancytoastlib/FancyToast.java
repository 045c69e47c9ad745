// Stand-in for the FancyToast library (not served here): a plain android Toast with the message;
// the type (1 success, 2 warning, 3 error, 4 info) only chose the styled look.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    /**
     * The androidicon flag is ignored as well.
     */
    public static Toast makeText(Context context, String message, int duration, int type, boolean androidicon) {
        return Toast.makeText(context, message, duration);
    }
}
