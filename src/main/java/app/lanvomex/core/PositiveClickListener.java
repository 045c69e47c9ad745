/*
 * Reports the stored index to the helper's onPositiveClick callback and then dismisses
 * helper.dialog, which is the dialog most recently created through the helper.
 */
package app.lanvomex.core;

import android.content.DialogInterface;

public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final AlertDialogHelper helper;

    public PositiveClickListener(AlertDialogHelper helper, int index) {
        this.helper = helper;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.callback.onPositiveClick(index);
        helper.dialog.dismiss();
    }
}
