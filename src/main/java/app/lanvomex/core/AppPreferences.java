/*
 * Reads and writes app settings in two SharedPreferences stores: the default store for string
 * values, and a private store named "GeneralSettings" for version details. The static helpers
 * fetch the default store again on each call. loadVersionInfo fills one static AppVersionInfo
 * instance that every caller receives.
 */
package app.lanvomex.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import app.calendar.grid.CalendarDatabaseHelper;

public class AppPreferences {
    public Context context;
    public Typeface typeface;

    public static String defaultKey;
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences generalPrefs;
    public static AppVersionInfo versionInfo = new AppVersionInfo();
    public RelativeLayout layout;

    public AppPreferences(Context context) {
        super();
        this.context = context;
        // Loaded from the assets folder each time an instance is constructed.
        typeface = Typeface.createFromAsset(context.getAssets(), "kokila.ttf");
        CalendarDatabaseHelper databaseHelper = new CalendarDatabaseHelper(context);
    }

    public static String getPreferenceString(String key, Context context) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "Not sync" when the key was never stored.
        return defaultPrefs.getString(key, "Not sync");
    }

    public static void putPreferenceString(String name, String value, Context context) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString(name, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public AppVersionInfo loadVersionInfo(Context context)
    {
        generalPrefs = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // Missing keys give "lite", "1.0" and 1, and the same shared object is overwritten and
        // returned on each call.
        versionInfo.versionType = generalPrefs.getString("VersionType", "lite");
        versionInfo.versionName = generalPrefs.getString("VersionName", "1.0");
        versionInfo.versionCode = generalPrefs.getInt("VersionCode", 1);
        return versionInfo;
    }
}
