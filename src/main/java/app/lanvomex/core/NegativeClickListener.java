/*
 * Reports the stored index to the helper's onNegativeClick callback and then dismisses
 * helper.dialog. The index tells the activity which dialog was answered.
 */
package app.lanvomex.core;

import android.content.DialogInterface;

public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogHelper helper;
    public final int index;

    public NegativeClickListener(AlertDialogHelper helper, int index) {
        this.helper = helper;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.callback.onNegativeClick(index);
        helper.dialog.dismiss();
    }
}
