/*
 * Handles drawer menu taps for MainActivity: the item id is mapped to an activity class, that
 * activity is started from MainActivity, and the drawer on the start edge is closed. The
 * activity's auth and drawerLayout fields are read at tap time, not when the listener is made.
 */
package app.lanvomex.calendar.listener;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.valmetro.calendarapp.activity.All_Note;
import com.valmetro.calendarapp.activity.ChoghadiyaMain;
import com.valmetro.calendarapp.activity.Festival;
import com.valmetro.calendarapp.activity.HolidayPlanning;
import com.valmetro.calendarapp.activity.Login_main;
import com.valmetro.calendarapp.activity.MainActivity;
import com.valmetro.calendarapp.activity.Profile_Info;
import com.valmetro.calendarapp.activity.Rashi;
import com.valmetro.calendarapp.activity.Search_City;
import com.valmetro.calendarapp.activity.choghadiya;
import com.valmetro.lanvomex.calendar.R;

/**
 * The drawer menu: each item opens its screen, then the drawer closes. Backup opens the profile
 * when signed in, else the sign-in screen.
 */
public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays null for an id with no case, so an unknown item starts nothing.
        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.nav_choghadiya: screen = ChoghadiyaMain.class; break;
            case R.id.nav_rahukaal: screen = choghadiya.class; break;
            case R.id.nav_rashi: screen = Rashi.class; break;
            case R.id.nav_festival: screen = Festival.class; break;
            case R.id.nav_holiday: screen = HolidayPlanning.class; break;
            case R.id.nav_note: screen = All_Note.class; break;
            case R.id.nav_sthan: screen = Search_City.class; break;
            // The sign-in check runs on each tap, so the same item leads to different screens as
            // the auth state changes.
            case R.id.nav_backup: screen = activity.auth.getCurrentUser() != null ? Profile_Info.class : Login_main.class; break;
        }
        if (screen != null) {
            activity.startActivity(new Intent(activity, screen));
        }
        // Closing sits outside the null check, so the drawer shuts even for an item that opens
        // nothing.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        // True tells NavigationView the selection was handled, so the item is shown as selected.
        return true;
    }
}
