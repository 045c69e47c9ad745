package app.lanvomex.calendar.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.valmetro.calendarapp.activity.Login_main;
import com.valmetro.calendarapp.activity.MainActivity;

/**
 * The drawer header's sync icon: signed in, uploads the local notes with a progress dialog that
 * syncNotes dismisses; signed out, opens the sign-in screen.
 */
public class SyncButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public SyncButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.auth.getCurrentUser() != null) {
            // A new dialog replaces the field on every click; being non-cancelable, back and
            // outside touches do not close it.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Please wait...");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            // Called after show, so the dialog is already up when syncing starts.
            activity.syncNotes();
        } else {
            activity.startActivity(new Intent(activity, Login_main.class));
        }
    }
}
