package app.lanvomex.calendar.auth;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.valmetro.calendarapp.activity.Login_main;

/**
 * Ends Login_main's Firebase sign-in: on success the local notes are synced under the new user;
 * on failure the progress dialog is closed and the user is told.
 */
public class SignInCompleteListener implements OnCompleteListener<AuthResult> {
    public final Login_main activity;

    public SignInCompleteListener(Login_main activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // On success the progress dialog is not dismissed here.
            activity.syncNotes();
        } else {
            // The dialog may never have been created or may already be closed, so only a showing
            // one is dismissed.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }
}
