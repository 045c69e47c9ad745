/*
 * Hosts the main calendar screen: it pages through one month grid per pager page, keeps a month
 * title in step with the page, and runs the side drawer, banner and interstitial ads, in-app
 * update prompts and a two-press back exit. onCreate must run first, because it prepares the
 * bundled calendar and notes databases and fills the static fields that onResume, the menu
 * handlers and syncNotes read. Pager adapter, grid adapter, databases and preferences live in
 * public static fields, so other classes can reach them and each new instance of the activity
 * overwrites them. syncNotes moves local notes to the signed-in user's node in Firebase Realtime
 * Database, then records when the sync happened and how many notes the server holds.
 */
package com.valmetro.calendarapp.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.valmetro.lanvomex.calendar.R;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import com.sanojpunchihewa.updatemanager.UpdateManagerConstant;

import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.InterstitialManager;
import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.CalendarGridAdapter;
import app.calendar.grid.CalendarPagerAdapter;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.calendar.listener.EmailClickListener;
import app.lanvomex.calendar.listener.NavigationDrawerToggle;
import app.lanvomex.calendar.listener.NavigationItemListener;
import app.lanvomex.calendar.listener.SyncButtonListener;
import app.lanvomex.common.core.SharedData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static CalendarPagerAdapter pagerAdapter;
    public static ViewPager viewPager;
    /**
     * Static, so the value outlives the activity instance and the first-launch popup in onCreate
     * is shown at most once while the process lives.
     */
    public static Boolean dataLoaded;
    public static GridView calendarGrid;
    public static TextView currentMonthView;
    public static CalendarGridAdapter calendarGridAdapter;
    public static Calendar calendar;
    /**
     * Month is one-based here (January is 1), unlike Calendar.MONTH. The pager-position lookup and
     * the database calls depend on this.
     */
    public static int month;
    public static int year;
    public static AppPreferences appPreferences;
    public static SharedData sharedData;

    public static l.a.a adManager;

    static {
        dataLoaded = false;
    }

    /**
     * Today's day of month as two digits, for example "07" for the seventh, passed to the day
     * lookup and the popup.
     */
    public String todayDay;


    public FirebaseAuth auth;
    public FirebaseUser currentUser;
    public DatabaseReference database;
    public String userId;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public TextView emailView;
    public ImageView syncButton;
    public static CalendarDatabaseHelper calendarDatabaseHelper;
    public static NoteDatabaseHelper notesDatabase;
    public ProgressDialog progressDialog;
    public Toast toast;

    public InterstitialManager interstitialManager;

    @SuppressLint("NewApi")
    public UpdateManager updateManager;

    public MainActivity() {

        new Handler();
    }

    /**
     * Set by the first back press and cleared two seconds later; a second press while it is true
     * leaves the activity.
     */
    public boolean backPressedOnce = false;

    @Override
    @SuppressLint("MissingPermission")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        // Built on every onCreate from this activity and a URL string resource; its a() is called
        // on each first back press.
        adManager = new l.a.a(this, getString(R.string.houseadv_url));



        setContentView(R.layout.activity_main);




        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        this.auth = FirebaseAuth.getInstance();
        this.currentUser = auth.getCurrentUser();

        currentMonthView = (TextView) findViewById(R.id.currentMonth);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


        calendarGrid = (GridView) findViewById(R.id.calendar_grid);
        calendar = Calendar.getInstance(Locale.getDefault());
        // Turns the day number into a string, parses it back, then pads it to two digits, so day 7
        // becomes "07" and day 23 stays "23".
        todayDay = String.format("%02d", Integer.parseInt("" + calendar.get(Calendar.DAY_OF_MONTH)));


        // Calendar.MONTH counts from zero, so March gives 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        calendarDatabaseHelper = new CalendarDatabaseHelper(getApplicationContext());
        notesDatabase = new NoteDatabaseHelper(getApplicationContext());
        appPreferences = new AppPreferences(getApplicationContext());


        this.interstitialManager = new InterstitialManager(getApplicationContext());
        // Starts loading an interstitial now so that onResume's showAd call can have one ready.
        this.interstitialManager.loadAd("T");
        UpdateManager manager = UpdateManager.Builder(this);

        // Flexible mode lets the user keep using the app while an update downloads; the results
        // come back through onActivityResult.
        manager.mode(UpdateManagerConstant.FLEXIBLE);
        this.updateManager = manager;

        UpdateManager.UpdateInfoListener updateInfoListener = new UpdateManager.UpdateInfoListener() {

                public void onReceiveVersionCode(int code) {
                }

                public void onReceiveStalenessDays(int days) {
                }
            };
        manager.addUpdateInfoListener(updateInfoListener);


        this.updateManager.addFlexibleUpdateDownloadListener(new UpdateManager.FlexibleUpdateDownloadListener() {


                public void onDownloadProgress(long bytesDownloaded, long totalBytes) {

                }
            });


        final AdView adView = (AdView) findViewById(R.id.banner_ad);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());

        // Add flag for drawing the system bar backgrounds
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour only takes effect once the flag above is set, so this call has to
        // come after addFlags.
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        // Accessing the databases
        try {
            // Both databases must be in place before the day lookup below and the Title query
            // further down; an IOException is only printed, and setup carries on.
            calendarDatabaseHelper.createDataBase();
            notesDatabase.copyNoteDatabase();

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (currentUser != null) {
            // User is signed in
            userId = currentUser.getUid();
            database = FirebaseDatabase.getInstance().getReference();
        }
        try {
            // The result is thrown away; the call only checks for data. Any exception means there
            // is no data for today, and the update dialog is shown.
            calendarDatabaseHelper.getDayData("" + todayDay, "" + month, "" + year);
        } catch (Exception e) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Calendar Update");
            alert.setMessage("No data available yet. You might be required to update application for new data if any new version available.");
            alert.setButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);


                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // The store app's market scheme is tried first. If no activity handles it, the
                    // web store page is opened instead, and either way the activity then closes.
                    try {
                        intent.setData(Uri.parse("market://details?id=" + appPackageName));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                        startActivity(intent);
                    }
                    finish();


                }

            });


            alert.show();
        }


        calendarGridAdapter = new CalendarGridAdapter(getApplicationContext(), month, year, null, calendarGrid);
        calendarGridAdapter.notifyDataSetChanged();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager adapter is handed the grid adapter built just above, so both refer to the same
        // grid state.
        pagerAdapter = new CalendarPagerAdapter(this, calendarGridAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Pages start at January 2024; months outside the covered range open the first page
        int pagerPosition = 12;
        if (month == 1 && year == 2024) {
            pagerPosition = 0;
        } else if (month == 2 && year == 2024) {
            pagerPosition = 1;
        } else if (month == 3 && year == 2024) {
            pagerPosition = 2;
        } else if (month == 4 && year == 2024) {
            pagerPosition = 3;
        } else if (month == 5 && year == 2024) {
            pagerPosition = 4;
        } else if (month == 6 && year == 2024) {
            pagerPosition = 5;
        } else if (month == 7 && year == 2024) {
            pagerPosition = 6;
        } else if (month == 8 && year == 2024) {
            pagerPosition = 7;
        } else if (month == 9 && year == 2024) {
            pagerPosition = 8;
        } else if (month == 10 && year == 2024) {
            pagerPosition = 9;
        } else if (month == 11 && year == 2024) {
            pagerPosition = 10;
        } else if (month == 12 && year == 2024) {
            pagerPosition = 11;
        } else if (month == 1 && year == 2025) {
            pagerPosition = 12;
        } else if (month == 2 && year == 2025) {
            pagerPosition = 13;
        } else if (month == 3 && year == 2025) {
            pagerPosition = 14;
        } else if (month == 4 && year == 2025) {
            pagerPosition = 15;
        } else if (month == 5 && year == 2025) {
            pagerPosition = 16;
        } else if (month == 6 && year == 2025) {
            pagerPosition = 17;
        } else if (month == 7 && year == 2025) {
            pagerPosition = 18;
        } else if (month == 8 && year == 2025) {
            pagerPosition = 19;
        } else if (month == 9 && year == 2025) {
            pagerPosition = 20;
        } else if (month == 10 && year == 2025) {
            pagerPosition = 21;
        } else if (month == 11 && year == 2025) {
            pagerPosition = 22;
        } else if (month == 12 && year == 2025) {
            pagerPosition = 23;
        } else if (month == 1 && year == 2026) {
            pagerPosition = 24;
        } else if (month == 2 && year == 2026) {
            pagerPosition = 25;
        } else if (month == 3 && year == 2026) {
            pagerPosition = 26;
        } else if (month == 4 && year == 2026) {
            pagerPosition = 27;
        } else if (month == 5 && year == 2026) {
            pagerPosition = 28;
        } else if (month == 6 && year == 2026) {
            pagerPosition = 29;
        } else if (month == 7 && year == 2026) {
            pagerPosition = 30;
        } else if (month == 8 && year == 2026) {
            pagerPosition = 31;
        } else if (month == 9 && year == 2026) {
            pagerPosition = 32;
        } else if (month == 10 && year == 2026) {
            pagerPosition = 33;
        } else if (month == 11 && year == 2026) {
            pagerPosition = 34;
        } else if (month == 12 && year == 2026) {
            pagerPosition = 35;
        }  else {
            pagerPosition = 0;
        }
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            public void transformPage(View view, float position) {

            }
        });


        try {

            // The navigation header is the view's first header view; any failure here is caught
            // so the drawer still works without the email and sync views.
            View headerView = navigationView.getHeaderView(0);

            emailView = (TextView) headerView.findViewById(R.id.email);


            syncButton = (ImageView) headerView.findViewById(R.id.btnsync);


            syncButton.setOnClickListener(new SyncButtonListener(this));
            emailView.setOnClickListener(new EmailClickListener(this));


            // A Firebase user shows their display name, and is left unchanged when that name is
            // null. With no Firebase user, the stored "fb_name" preference is shown only when both
            // a Facebook access token and a profile exist; otherwise "Not Sign in" is shown.
            if (currentUser != null) {

                if (currentUser.getDisplayName() != null)
                    emailView.setText("" + currentUser.getDisplayName());
            } else {
                if (AccessToken.getCurrentAccessToken() == null || Profile.getCurrentProfile() == null) {

                    emailView.setText("Not Sign in");

                } else {

                    emailView.setText("" + AppPreferences.getPreferenceString("fb_name", getApplicationContext()));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        // set drawer toggle button
        ActionBarDrawerToggle toggle = new NavigationDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        drawerLayout.setDrawerListener(toggle);


        // Sync the drawer indicator with the current drawer state
        toggle.syncState();

        SQLiteDatabase db = calendarDatabaseHelper.getReadableDatabase();
        Cursor monthCursor = null;
        try {

            // The query reads every row of Title; the code expects one row per pager page, in page
            // order, with the month name in column "month_name".
            String selectQuery = "SELECT * FROM Title WHERE 1";

            monthCursor = db.rawQuery(selectQuery, null);
            if (monthCursor != null) {
                monthCursor.moveToFirst();
                db.close();


            }


        } catch (Exception e) {

        }
        // A failed query leaves the cursor null and no month title is then set; db
        // was closed inside the try while the cursor is still used below and in the page listener.
        if (monthCursor != null) {
            // Row 0 is the first page's title. Jumping to a later page at the end of onCreate
            // fires onPageSelected, which replaces it with the matching row.
            monthCursor.moveToPosition(0);
            currentMonthView.setText(monthCursor.getString(monthCursor.getColumnIndex("month_name")));
        }
        final Cursor finalMonthCursor = monthCursor;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {



                // Each page change, whether a swipe or a menu tap, adds 2 to the interstitial
                // manager's count.
                interstitialManager.addAdCount(2);

                if (viewPager.getCurrentItem() == 0) {

                    // A new toast is made only when none is visible, so repeated swipes at the
                    // edge do not stack messages. A text toast has no view when the app targets
                    // SDK 30 or later, and then a new one is made each time.
                    if (toast == null || toast.getView() == null || !toast.getView().isShown()) {
                        toast = Toast.makeText(MainActivity.this, getString(R.string.msg_no_more_calendar_data_prev), Toast.LENGTH_LONG);
                        toast.show();
                    }

                } else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    if (toast == null || toast.getView() == null || !toast.getView().isShown()) {
                        toast = Toast.makeText(MainActivity.this, getString(R.string.msg_no_more_calendar_data_next), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

                if (finalMonthCursor != null) {
                    // The page index is used directly as the cursor row, so page 14 shows the
                    // month name stored in row 14 of Title.
                    finalMonthCursor.moveToPosition(position);
                    currentMonthView.setText(finalMonthCursor.getString(finalMonthCursor.getColumnIndex("month_name")));
                }

            }
        });

        // The page listener is added before this jump, so moving to the current month fires
        // onPageSelected and sets the matching title. For page 0 nothing changes, and the row-0
        // title set earlier already fits.
        viewPager.setCurrentItem(pagerPosition);
        if (!dataLoaded) {
            try {
                // The month is padded here ("03"), while the day lookup above was given it
                // unpadded ("3"). If the popup throws, dataLoaded stays false and the popup is
                // tried again on the next onCreate.
                CalendarGridAdapter.showPopup("" + todayDay, "" + String.format("%02d", month), "" + year, this);
                dataLoaded = true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Data Not Found here", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only if the first press happened within the last two seconds; a press after the
        // reset starts the cycle over.
        if (MainActivity.this.backPressedOnce) {


            super.onBackPressed();
        } else {
            // On the first press an open drawer is closed, but the press still counts toward the
            // two-press exit.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            MainActivity.this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Example: presses two seconds or more apart never exit, because this reset runs in
            // between and each press is treated as a first press.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    MainActivity.this.backPressedOnce = false;
                }
            }, 2000);
            adManager.a();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case R.id.next:

                // Past the last page, the menu shows the same guarded "next" toast as a swipe
                // would, instead of moving.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {

                    if (toast == null || toast.getView() == null || !toast.getView().isShown()) {
                        toast = Toast.makeText(this, getString(R.string.msg_no_more_calendar_data_next), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } else {
                    // A smooth scroll still fires onPageSelected, so the month title and the ad
                    // count update just as they do for a swipe.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                return true;
            case R.id.previous:
                // On page 0, "previous" shows the guarded toast and does not move the pager.
                if (viewPager.getCurrentItem() == 0) {
                    if (toast == null || toast.getView() == null || !toast.getView().isShown()) {
                        toast = Toast.makeText(this, getString(R.string.msg_no_more_calendar_data_prev), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
                return true;



            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid each time the activity comes back to the front, so changes made while
        // it was paused are shown.
        calendarGridAdapter.notifyDataSetChanged();

        // An interstitial show is attempted on every resume, including the first one straight
        // after onCreate.
        this.interstitialManager.showAd();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 781 handles results of the flexible update flow. Each outcome only shows a
        // toast.
        if (requestCode == 781) {
            switch (resultCode) {
                case RESULT_OK:
                    FancyToast.makeText(this, "Downloading update. You can keep using app.", Toast.LENGTH_SHORT, 4, false).show();
                    break;
                case RESULT_CANCELED:
                    FancyToast.makeText(this, "Keep your app updated to receive new features and fixes.", Toast.LENGTH_SHORT, 4, false).show();
                    break;
                case 1:
                    FancyToast.makeText(this, "Update Failed. Try again later.", Toast.LENGTH_SHORT, 3, false).show();
                    break;
            }
        } else if (requestCode == 782) {
            switch (resultCode) {
                case RESULT_OK:
                    FancyToast.makeText(this, "Updating...", Toast.LENGTH_SHORT, 1, false).show();
                    break;
                case RESULT_CANCELED:
                    FancyToast.makeText(this, "You need to update app to continue using it.", Toast.LENGTH_SHORT, 2, false).show();
                    finishAffinity();
                    break;
                case 1:
                    FancyToast.makeText(this, "Update Failed. Try again later.", Toast.LENGTH_SHORT, 3, false).show();
                    break;
            }
        }
        // The superclass gets every result after the update codes are handled, including results
        // for request codes this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads every local note under users/<userId> when signed in, deleting each local note once
     * the server has it, then reads the user's remote node to record the sync time and note count.
     */
    public void syncNotes() {
        // The user is read again here because sign-in state may have changed since onCreate.
        currentUser = auth.getCurrentUser();
        // The cursor is closed after the loop, whether or not it had rows.
        Cursor cursor = notesDatabase.getAllNotes();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // The sign-in check is inside the loop, so with no user every row is skipped and the
            // local notes are kept.
            while (!cursor.isAfterLast()) {
                if (currentUser != null) {
                    userId = currentUser.getUid();
                    database = FirebaseDatabase.getInstance().getReference();


                    CalendarEvent calendarEvent = new CalendarEvent(cursor.getString(cursor.getColumnIndex("note_title")), cursor.getString(cursor.getColumnIndex("note_detail")),
                            cursor.getString(cursor.getColumnIndex("n_date")), cursor.getString(cursor.getColumnIndex("n_month")),
                            cursor.getInt(cursor.getColumnIndex("n_year")), cursor.getString(cursor.getColumnIndex("to_date")),
                            cursor.getString(cursor.getColumnIndex("to_month")), cursor.getInt(cursor.getColumnIndex("to_year")),
                            cursor.getString(cursor.getColumnIndex("reminder")), cursor.getInt(cursor.getColumnIndex("note_hour")),
                            cursor.getInt(cursor.getColumnIndex("note_min")), cursor.getInt(cursor.getColumnIndex("color")));
                    final String noteId = cursor.getString(cursor.getColumnIndex("n_id"));

                    // push creates a new unique child key for each note, so running sync again
                    // adds new entries and never overwrites older ones.
                    database
                            .child("users")
                            .child(userId)
                            .push()
                            .setValue(calendarEvent)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    // Deletion runs once the server has the note; any failure
                                    // while deleting is swallowed.
                                    try {
                                        // A local note is removed only after its upload succeeds;
                                        // a note whose upload fails stays local and is sent again
                                        // on the next sync.
                                        notesDatabase.deleteNote(noteId);
                                    } catch (Exception e) {
                                    }
                                }
                            });


                }

                cursor.moveToNext();
            }

        }
        cursor.close();


        // This read is registered right after the uploads are started and does not wait for their
        // success callbacks, so the count reflects whatever the server holds when the read
        // completes.
        if (currentUser != null) {
            // User is signed in
            userId = currentUser.getUid();
            database = FirebaseDatabase.getInstance().getReference();


            DatabaseReference dbReference = database
                    .child("users")
                    .child(userId);
            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The count is the number of direct children under users/<userId>. It includes
                    // notes pushed by earlier syncs, not just the ones sent in this run.
                    int count = 0;

                    Iterator iterator = dataSnapshot.getChildren().iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                        count++;
                    }

                    Calendar c = Calendar.getInstance();
                    // Pattern gives day-month-year with a 12-hour clock and an AM/PM marker,
                    // formatted in the device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    String strDate = sdf.format(c.getTime());

                    AppPreferences.putPreferenceString("lastsync", strDate, getApplicationContext());
                    AppPreferences.putPreferenceString("lastsyncnote", String.valueOf(count), getApplicationContext());

                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(MainActivity.this, "Note Sync successfully..", Toast.LENGTH_SHORT).show();
                    // Both the month grid adapter held by CalendarPagerAdapter and the pager
                    // itself are refreshed, so notes deleted from local storage stop showing.
                    CalendarPagerAdapter.monthAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // On a cancelled read, the progress dialog is dismissed and the last-sync
                    // preferences keep their old values.
                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(MainActivity.this, "Note Sync failed..", Toast.LENGTH_SHORT).show();
                }
            };
            // Single-value listener: it fires once and is then removed, so each call to syncNotes
            // gives exactly one success or failure toast.
            dbReference.addListenerForSingleValueEvent(valueEventListener);

        }


    }
}
