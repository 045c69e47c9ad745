/*
 * Creates and shows the helper's dialog from a separate thread that has its own message loop, and
 * hides the dialog's negative button.
 */
package app.lanvomex.core;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogThread extends Thread {
    public final AlertDialog.Builder builder;
    public final AlertDialogHelper helper;

    public DialogThread(AlertDialogHelper helper, AlertDialog.Builder builder) {
        this.helper = helper;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Looper.prepare gives this thread the message queue that a dialog needs, and Looper.loop
        // then blocks until that looper quits.
        Looper.prepare();
        helper.dialog = this.builder.create();
        helper.dialog.show();
        helper.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        Looper.loop();
    }
}
