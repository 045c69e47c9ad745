/*
 * Shows the splash screen, fills the shared version info from the installed package, and makes
 * sure the "GeneralSettings" preferences hold every key the app reads. On a first run it writes
 * defaults; otherwise it copies any missing key from the older "MyPrefsLoc" and "login" files. It
 * then picks the next step. Without fine-location permission it asks for it, and
 * onRequestPermissionsResult opens MainActivity once it is granted. With permission and
 * "AllowLogin" still "notok", it reads a location fix, stores the coordinates and city, and sets
 * "AllowLogin" to "ok". When no fix is available, locationCheck is armed for onRestart to run.
 */
package com.valmetro.calendarapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.AppVersionInfo;
import app.lanvomex.core.LocationHolder;
import app.lanvomex.calendar.location.GeocodeRunnable;
import app.lanvomex.calendar.helper.LocationFinder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Splash extends AppCompatActivity {

    /**
     * Static, so it is shared through the class rather than the instance; each onCreate replaces
     * it with a new one built on the application context.
     */
    public static AppPreferences appInfo;
    public Context context;
    /**
     * Last coordinates read from LocationFinder; they are narrowed to float when saved, so
     * precision beyond a float is lost in the preferences.
     */
    public double latitude;
    public double longitude;
    /**
     * The general file is the one the rest of this code reads; the login file is only read here to
     * migrate AllowLogin, sync_google and date_formate.
     */
    public SharedPreferences generalPrefs,loginPrefs;
    /**
     * Older location file, read only to migrate timezone, coordinates and city into the general
     * settings.
     */
    public SharedPreferences locationPrefs;
    /** The location check that waits for the user to come back from the location settings. */
    public Runnable locationCheck;

    // Location Permission check
    public static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the window setup runs
        // first and the layout is set last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        // Created before the version block, which reaches the package manager through its context.
        appInfo = new AppPreferences(this.getApplicationContext());
        // changing status bar color
        getWindow().setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        // read the installed version into the shared version info
        try {
            // Flags 0 asks for no extra package data; only versionName and versionCode are read.
            PackageInfo packageInfo = appInfo.context.getPackageManager().getPackageInfo(appInfo.context.getPackageName(), 0);
            // Writes into the static versionInfo of AppPreferences, so the same values are seen
            // through appInfo.versionInfo in the preference code below.
            AppVersionInfo versionInfo = AppPreferences.versionInfo;
            versionInfo.versionName = packageInfo.versionName;
            versionInfo.versionCode = packageInfo.versionCode;
            versionInfo.versionType = "lite";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, versionInfo keeps the values it already had, and those
            // are what the defaults below store.
            e.printStackTrace();
        }
        generalPrefs = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
        locationPrefs = getSharedPreferences("MyPrefsLoc", MODE_PRIVATE);
        loginPrefs=getSharedPreferences("login",MODE_PRIVATE);
        //first install -- locations
        if (generalPrefs.getAll().size() < 1) {
            final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
            generalPrefsEditor.putString("VersionType","lite");
            generalPrefsEditor.putString("VersionName",appInfo.versionInfo.versionName);
            generalPrefsEditor.putInt("VersionCode",appInfo.versionInfo.versionCode);
            generalPrefsEditor.putString("Timezone","Asia/Calcutta");
            generalPrefsEditor.putFloat("latitude", 28.7041f);
            generalPrefsEditor.putFloat("longitude", 77.1025f);
            generalPrefsEditor.putString("city", "DELHI/NCR");
            generalPrefsEditor.putString("AllowLogin", "notok");
            generalPrefsEditor.putBoolean("sync_google",false);
            generalPrefsEditor.putInt("date_formate",0);
            // commit writes synchronously, so the permission and AllowLogin checks below already
            // read these values.
            generalPrefsEditor.commit();
        }
        else {
            //update from an older version: add any preferences missing from the general settings
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("VersionType")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                generalPrefsEditor.putString("VersionType","lite");
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("VersionName")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                generalPrefsEditor.putString("VersionName",appInfo.versionInfo.versionName);
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("VersionCode")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                generalPrefsEditor.putInt("VersionCode",appInfo.versionInfo.versionCode);
                generalPrefsEditor.commit();
            }

            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("Timezone")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                // The timezone is copied from the old location file when it has one, else the
                // default is used.
                generalPrefsEditor.putString("Timezone",locationPrefs.getString("Timezone", "Asia/Calcutta"));
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("latitude")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                // The old file kept the latitude as the raw long bits of a double, so they are
                // decoded back to a double and narrowed to float. A missing key gives bits 0,
                // which decode to 0.0 and fall back to the default, as does a stored latitude of
                // exactly 0.
                float storedLatitude=(float)Double.longBitsToDouble(locationPrefs.getLong("latitude", 0));
                if(storedLatitude==0){
                    storedLatitude=28.7041f;
                }
                generalPrefsEditor.putFloat("latitude",storedLatitude );
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("longitude")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                // Same decoding for the longitude, which the old file holds under the key
                // "longtitude".
                float storedLongitude=(float)Double.longBitsToDouble(locationPrefs.getLong("longtitude", 0));
                if(storedLongitude==0){
                    storedLongitude=77.1025f;
                }
                generalPrefsEditor.putFloat("longitude",storedLongitude);
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("city")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                generalPrefsEditor.putString("city", locationPrefs.getString("city", "DELHI/NCR"));
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("AllowLogin")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                // The old login file kept this flag under "tag"; when it is absent, "notok" means
                // the location step below still runs.
                generalPrefsEditor.putString("AllowLogin", loginPrefs.getString("tag", "notok"));
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("sync_google")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                generalPrefsEditor.putBoolean("sync_google",loginPrefs.getBoolean("sync_google",false));
                generalPrefsEditor.commit();
            }
            if (generalPrefs.getAll().size() > 0 && !generalPrefs.contains("date_formate")){
                final SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
                generalPrefsEditor.putInt("date_formate",loginPrefs.getInt("date_formate",0));
                generalPrefsEditor.commit();
            }
        }
        // Only fine location is checked. When it is missing, the request is made and nothing else
        // happens here; the flow goes on in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 0 is not checked in the result callback.
            ActivityCompat.requestPermissions(this, locationPermissions, 0);
        } else {
            final String user_tag = generalPrefs.getString("AllowLogin", "notok");
            // A value other than "notok" or "ok" takes neither branch, so the splash stays open.
            if (user_tag.equals("notok")) {
                final LocationFinder locate = new LocationFinder(this);
                // On success AllowLogin becomes "ok" first, so the next start takes the delayed
                // branch instead of locating again.
                if(locate.canGetLocation) {
                    SharedPreferences.Editor sp=generalPrefs.edit();
                    sp.putString("AllowLogin","ok");
                    sp.commit();
                    latitude=locate.getLatitude();
                    longitude=locate.getLongitude();
                    // The geocoder runs here on the main thread and may block. On failure it
                    // returns null, and the city saved before is kept.
                    String whereAmI = getAddress(context,latitude,longitude);
                    SharedPreferences.Editor sp2=generalPrefs.edit();
                    // Saved as floats, the type that Widget and the first-run defaults use for
                    // these keys.
                    sp2.putFloat("latitude", (float)latitude);
                    sp2.putFloat("longitude",(float)longitude);
                    if (whereAmI != null) {
                        sp2.putString("city",(whereAmI));
                    }
                    sp2.commit();
                    // finish removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }else{
                    // The settings prompt is shown; back from the settings the state is checked once;
                    // the activity always finishes afterwards.
                    locate.showSettingsAlert();
                    // Not run here: onRestart calls it once the activity comes back to the
                    // foreground.
                    locationCheck = new Runnable(){

                        @Override
                        public void run() {
                            // GPS is stopped before canGetLocation is read, so the result reflects
                            // the last fix, read again now.
                            locate.stopUsingGPS();
                            locate.refreshLocation();
                            if(locate.canGetLocation) {
                                SharedPreferences.Editor sp=generalPrefs.edit();
                                sp.putString("AllowLogin","ok");
                                sp.commit();
                                latitude=locate.getLatitude();
                                longitude=locate.getLongitude();
                                String whereAmI = getAddress(context,latitude,longitude);
                                SharedPreferences.Editor sp2=generalPrefs.edit();
                                sp2.putFloat("latitude", (float)latitude);
                                sp2.putFloat("longitude",(float)longitude);
                                if (whereAmI != null) {
                                    sp2.putString("city",(whereAmI));
                                }
                                sp2.commit();
                                // Splash.this is needed because inside the Runnable plain this
                                // would refer to the Runnable.
                                Intent i = new Intent(Splash.this,MainActivity.class);
                                startActivity(i);

                            }else{
                                Toast.makeText(Splash.this,"Please turn on GPS", Toast.LENGTH_LONG).show();
                            }
                            // Because finish follows both outcomes, a user who leaves GPS off sees
                            // the toast and leaves this screen without MainActivity being opened.
                            finish();
                        }
                    };

                }


            } else if (user_tag.equals("ok")) {
                // Waits 100 ms before opening MainActivity; the location is not read again, so the
                // stored coordinates and city stay as they were.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent i = new Intent(Splash.this,MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                },100);

            }
        }

    }
    /**
     * Returns "address line, locality, country" for the first match, or null when the geocoder
     * fails or finds no address (out-of-range coordinates give an error text).
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        // Locale.getDefault sets the language of the locality and country names in the result.
        geocoder = new Geocoder(context, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 is the maximum number of results returned
        } catch (IOException e) {
            e.printStackTrace();
            // A network or service failure gives null, which both callers above treat as keeping
            // the saved city.
            return null;
        } catch (IllegalArgumentException e) {
            // Catch invalid latitude or longitude values.
            String errorString = "Illegal arguments " +
                    Double.toString(latitude) + " , " + Double.toString(longitude) +
                    " passed to address service";
            e.printStackTrace();
            // This returns text rather than null, so onCreate and locationCheck store this message
            // as the city.
            return errorString;
        } catch (Exception e) {
            // Catch any other failure.
            e.printStackTrace();
            return null;
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            // Example: a match with address line "12 Main Road", locality "Pune" and country
            // "India" gives "12 Main Road, Pune, India". With no address lines the first part is
            // empty, giving ", Pune, India", and a null locality prints as "null".
            String addressText = String.format(
                    "%s, %s, %s",
                    // If there's a street address, add it
                    address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                    // Locality is usually a city
                    address.getLocality(),
                    // The country of the address
                    address.getCountryName());
            // Return the text

            return addressText;

        } else {
            return null;
        }
    }

    /**
     * Background version of getAddress that also saves a found address as the city. The context of
     * its input is cast to Search_City, because a match is handed to a GeocodeRunnable on that
     * activity's UI thread.
     */
    public static class GeocodeTask extends AsyncTask<LocationHolder, Integer, String> {

        @Override
        public String doInBackground(LocationHolder... data) {

            String addressText = "";
            List<Address> addresses = null;

            // Setting the geo coder
            Geocoder geocoder;
            // Only the first LocationHolder is read; any further arguments are ignored.
            geocoder = new Geocoder(data[0].context, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(data[0].latitude, data[0].longitude, 1); // Here 1 is the maximum number of results returned

            } catch (IOException e) {
                // Failures return a message string instead of null, and none of them change the
                // saved city.
                addressText = "IO Exception trying to get address:";
                e.printStackTrace();
                return addressText;
            } catch (IllegalArgumentException e) {
                String errorString = "Illegal arguments " +
                        Double.toString(data[0].latitude) + " , " + Double.toString(data[0].longitude) +
                        " passed to address service";
                e.printStackTrace();
                return errorString;
            } catch (Exception e) {
                // Catch any other failure.
                e.toString();
                addressText = "Exception trying to get address";
                return addressText;
            }
            if (addresses != null && addresses.size() > 0) {
                String addressStringLocal;
                Address address = addresses.get(0);
                addressStringLocal = String.format(
                        "%s, %s, %s",
                        // If there's a street address, add it
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                        // Locality is usually a city
                        address.getLocality(),
                        // The country of the address
                        address.getCountryName());
                // Return the text
                final String finalAddressString = addressStringLocal;
                ((Search_City) data[0].context).runOnUiThread(new GeocodeRunnable(this, data, finalAddressString));
                // MODE_PRIVATE comes through the enclosing activity's Context constants; this is
                // the same "GeneralSettings" file that onCreate writes.
                SharedPreferences sp=data[0].context.getSharedPreferences("GeneralSettings",MODE_PRIVATE);
                sp.edit().putString("city", finalAddressString).commit();
                sp.edit().apply();
                addressText = addressStringLocal;

            } else {
                addressText = "No address found by the service: Note to the developers, If no address is found by google itself, there is nothing you can do about it. :(";
                return addressText;
            }


            return addressText;
        }


        @Override
        public void onProgressUpdate(Integer... progress) {

        }
        /**
         * The result is not used here; the city was already saved in doInBackground.
         */
        @Override
        public void onPostExecute(String whereAmI) {

        }
    }

    /**
     * Back on this screen, e.g. from the location settings that the prompt opened.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // locationCheck is set only after the location alert was shown, so ordinary restarts do
        // nothing; it is not reset after it runs.
        if (locationCheck != null) {
            locationCheck.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked, matching the single permission requested. A grant
        // opens MainActivity directly, skipping the location fix and the AllowLogin update done in
        // onCreate.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            // On denial the splash stays open, and permission is not asked again until the next
            // start.
            FancyToast.makeText(Splash.this, "Location Permission Needed", Toast.LENGTH_SHORT, 4, false).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
