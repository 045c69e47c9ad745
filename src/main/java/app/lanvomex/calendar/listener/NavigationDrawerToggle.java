/*
 * Toolbar hamburger for the drawer that passes activity, drawerLayout, toolbar and both
 * description ids straight to ActionBarDrawerToggle and adds no behaviour of its own.
 */
package app.lanvomex.calendar.listener;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valmetro.calendarapp.activity.MainActivity;

/**
 * MainActivity's hamburger: opens and closes the drawer from the toolbar.
 */
public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    public NavigationDrawerToggle(Activity activity, MainActivity mainActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // The two resource ids are the accessibility descriptions read out for opening and
        // closing.
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
