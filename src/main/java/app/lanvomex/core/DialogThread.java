package app.lanvomex.core;

import android.os.Looper;
import android.view.View;

/**
 * Builds and shows the dialog on its own thread, which needs a Looper of its own to run the
 * dialog.
 */
public class DialogThread extends Thread {
    public final c.b.c.n.a builder;
    public final AlertDialogHelper helper;

    public DialogThread(AlertDialogHelper helper, c.b.c.n.a builder) {
        this.helper = helper;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Must run before the dialog is created so that the dialog has a Looper on this thread.
        Looper.prepare();
        helper.dialog = this.builder.a();
        helper.dialog.show();
        helper.dialog.t.s.setVisibility(View.GONE);
        // Blocks this thread and keeps it processing messages for as long as the looper runs.
        Looper.loop();
    }
}
