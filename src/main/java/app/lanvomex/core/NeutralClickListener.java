/*
 * Reports the stored index to the helper's onNeutralClick callback and then dismisses
 * helper.dialog, the same way the positive and negative listeners handle their buttons.
 */
package app.lanvomex.core;

import android.content.DialogInterface;

public class NeutralClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogHelper helper;
    public final int index;

    public NeutralClickListener(AlertDialogHelper helper, int index) {
        this.helper = helper;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.callback.onNeutralClick(index);
        helper.dialog.dismiss();
    }
}
