/*
 * Click handler for the drawer header's email text that asks the activity's auth for a current
 * user on each click, so it follows sign-ins and sign-outs made after the drawer is built.
 */
package app.lanvomex.calendar.listener;

import android.content.Intent;
import android.view.View;

import com.valmetro.calendarapp.activity.Login_main;
import com.valmetro.calendarapp.activity.MainActivity;
import com.valmetro.calendarapp.activity.Profile_Info;

/**
 * The drawer header's email text: signed in, opens the profile; signed out, the sign-in screen.
 */
public class EmailClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public EmailClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null current user counts as signed out.
        if (activity.auth.getCurrentUser() != null) {
            activity.startActivity(new Intent(activity, Profile_Info.class));
        } else {
            activity.startActivity(new Intent(activity, Login_main.class));
        }
    }
}
