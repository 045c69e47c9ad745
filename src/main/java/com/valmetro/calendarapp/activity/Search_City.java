/*
 * Lets the user set the calendar's city in one of two ways and stores the result in the
 * "GeneralSettings" preferences. Typing in the search box runs the adapter's filter, which calls
 * autocomplete() on a worker thread for city suggestions and their place ids. Picking a suggestion
 * saves its text, then starts PlaceDetailsTask, which fetches that place's coordinates, saves them
 * and starts TimezoneTask. The auto-update button instead reads the device position through
 * LocationFinder, saves it, clears the city and starts TimezoneTask directly. The static
 * coordinate, URL and timezone fields carry values between these steps, and the shared
 * progressDialog is shown before each lookup and dismissed when TimezoneTask finishes or a step
 * fails.
 */
package com.valmetro.calendarapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.calendar.helper.LocationFinder;
import app.lanvomex.calendar.helper.TimezoneErrorRunnable;
import app.lanvomex.calendar.helper.TimezoneFallbackRunnable;
import app.lanvomex.core.LocationHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a city either from Places autocomplete suggestions or from the device
 * location. The choice is kept in the "GeneralSettings" preferences as city, latitude, longitude
 * and Timezone. The web APIs' host is the system property "maps.api.base" (Google's by default).
 */
public class Search_City extends AppCompatActivity implements OnItemClickListener {

    /**
     * Starts as the stored "city" preference and is replaced by the text of each picked
     * suggestion.
     */
    public String selectedCity;
    /**
     * Holds the same view as the local autoUpdateButton in onCreate; this field is the one given
     * the click listener.
     */
    public Button autoupdatebtn;
    /**
     * Shows the current city; it is emptied when the device position is used, since no city name
     * comes with it.
     */
    public TextView txtview;
    /**
     * Filled alongside the suggestion list by autocomplete(). Index i here is the place id of
     * suggestion i; the adapter keeps the ids of the list it shows for onItemClick.
     */
    public static ArrayList<String> placeIds;
    /**
     * Shared by the button handler, PlaceDetailsTask and TimezoneTask; each new lookup replaces
     * it, and TimezoneTask.onPostExecute dismisses whichever dialog is current at that moment.
     */
    public ProgressDialog progressDialog;

    /**
     * Last coordinates obtained, either from the device or from a place details reply; they are
     * set before timezoneUrl is built from them.
     */
    public static double latitude, longitude;
    /**
     * Built just before each TimezoneTask starts and read in its doInBackground, so it must be
     * assigned before execute() is called.
     */
    public static String timezoneUrl;
    /**
     * Starts at this default and is replaced by each successful timezone reply, which is also
     * saved as the "Timezone" preference.
     */
    public static String timeZoneId = "Asia/Calcutta";
    /**
     * Set to the activity in onCreate; the static autocomplete() uses it for its toasts and the
     * button handlers pass it to LocationHolder.
     */
    public static Context context;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow simply closes this screen rather than navigating to a parent
        // activity.
        finish();
        return true;
    }

    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        Window window = getWindow();

        // let the window draw the system bar background so the status bar can be colored
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        // The color only applies because the flag added just above lets the window draw the status
        // bar background.
        window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));

        setContentView(R.layout.activity_search__city);

        Toolbar toolbar = findViewById(R.id.action);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden so the custom TextView inside it serves as the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView txtitle = findViewById(R.id.currentMonth);
        txtitle.setText(getString(R.string.sthan));
        txtitle.setTextSize(22);
        // Read from the app's assets folder; Typeface.createFromAsset throws if the file cannot be
        // found there.
        final String fontPath = "kokila.ttf";

        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        txtitle.setTypeface(tf, Typeface.BOLD);
        AutoCompleteTextView autoCompView = findViewById(R.id.autocomplete);
        final Button autoUpdateButton = findViewById(R.id.autoupdate);
        autoupdatebtn = findViewById(R.id.autoupdate);
        autoCompView.clearFocus();
        txtview = findViewById(R.id.txtloc);
        // Connectivity is checked only once, at startup: without a connected network no adapter is
        // attached, so the box offers no suggestions for the life of this screen.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            autoCompView.setAdapter(new PlaceAutocompleteAdapter(this, R.layout.autocomplete_listitem));
        } else
            Toast.makeText(Search_City.this, "Please connect to Internet", Toast.LENGTH_LONG).show();


        SharedPreferences sharedPref = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
        // "DELHI/NCR" is shown when no city has been saved yet.
        selectedCity = sharedPref.getString("city", "DELHI/NCR");

        txtview.setText(selectedCity);


        // Taps on a suggestion are handled by onItemClick below.
        autoCompView.setOnItemClickListener(this);
        autoupdatebtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {


                // Not cancellable; TimezoneTask.onPostExecute or a retry with no fix dismisses it.
                progressDialog = new ProgressDialog(Search_City.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // create class object
                final LocationFinder locator = new LocationFinder(Search_City.this);

                // check if a location is available
                if (locator.canGetLocation) {

                    // Stored in the static fields so the timezone URL below is built from the same
                    // values that are saved.
                    latitude = locator.getLatitude();
                    longitude = locator.getLongitude();

                    SharedPreferences geo = getSharedPreferences("GeneralSettings", MODE_PRIVATE);

                    // Saved as floats, which keep about seven significant digits; for example
                    // 12.3456789 is stored as roughly 12.345679.
                    geo.edit().putFloat("latitude", (float) latitude).commit();
                    geo.edit().putFloat("longitude", (float) longitude).commit();
                    LocationHolder locationHolder = new LocationHolder(context, latitude, longitude);
                    // Starts Splash.GeocodeTask with the new coordinates and this activity as
                    // context, running alongside the timezone lookup started below.
                    new Splash.GeocodeTask().execute(locationHolder);

                    // The saved city is cleared because a device position comes with no suggestion
                    // name, and the label is emptied to match.
                    geo.edit().putString("city", "").commit();
                    txtview.setText("");
                    geo.edit().apply();
                    // The timestamp is the current time in whole seconds, e.g. 1700000000123 ms
                    // becomes 1700000000; location is written as latitude,longitude, and the host
                    // can be redirected through the maps.api.base property.
                    timezoneUrl = System.getProperty("maps.api.base", "https://maps.googleapis.com") + "/maps/api/timezone/json?"
                            + "location=" + latitude + "," + longitude + "&" +
                            "timestamp=" + System.currentTimeMillis() / 1000 + "&key=YOUR_TIMEZONE_API_KEY";
                    // TimezoneTask reads the static timezoneUrl, so the assignment above has to
                    // come first.
                    TimezoneTask tza = new TimezoneTask();
                    tza.execute();
                    autoCompView.setText("");

                } else {
                    // Location not available yet; try again after a delay.
                    locator.enableLocation();


                    // Posted to a Handler created on the main thread, this retries after 5000 ms
                    // to give the location source time to produce a fix; the dialog stays up
                    // during the wait.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            locator.refreshLocation();
                            if (locator.canGetLocation) {

                                // Same steps as the immediate branch above, now with the refreshed
                                // fix.
                                latitude = locator.getLatitude();
                                longitude = locator.getLongitude();

                                SharedPreferences geo = getSharedPreferences("GeneralSettings", MODE_PRIVATE);

                                geo.edit().putFloat("latitude", (float) latitude).commit();
                                geo.edit().putFloat("longitude", (float) longitude).commit();
                                LocationHolder locationHolder = new LocationHolder(context, latitude, longitude);
                                new Splash.GeocodeTask().execute(locationHolder);

                                geo.edit().putString("city", "").commit();
                                txtview.setText("");
                                autoCompView.setText("");
                                geo.edit().apply();
                                timezoneUrl = System.getProperty("maps.api.base", "https://maps.googleapis.com") + "/maps/api/timezone/json?"
                                        + "location=" + latitude + "," + longitude + "&" +
                                        "timestamp=" + System.currentTimeMillis() / 1000 + "&key=YOUR_TIMEZONE_API_KEY";
                                TimezoneTask tza = new TimezoneTask();
                                tza.execute();


                            } else {
                                // This is the one path that closes the dialog without running
                                // TimezoneTask, since no lookup follows.
                                progressDialog.dismiss();
                                Toast.makeText(Search_City.this, "Please turn on GPS", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Runs on the UI thread when a suggestion is tapped; the city text is saved at once, and its
     * coordinates and timezone follow from the background tasks.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes both the adapter and its ids, which the latest filtering pass
        // refilled together.
        selectedCity = (String) adapterView.getItemAtPosition(position);
        txtview.setText(selectedCity);
        SharedPreferences sharedPref = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
        // commit() writes synchronously, so the city is stored before the details request starts.
        sharedPref.edit().putString("city", selectedCity).commit();

        // The cast holds because onCreate only ever attaches a PlaceAutocompleteAdapter to this
        // view.
        new PlaceDetailsTask().execute(((PlaceAutocompleteAdapter) adapterView.getAdapter()).ids.get(position));

    }

    /**
     * Overrides getItem and getCount so the dropdown reads predictions, which only publishResults
     * replaces, rather than ArrayAdapter's own item list.
     */
    public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {
        public ArrayList<String> predictions;
        /** The place id of each of predictions, index for index. */
        public ArrayList<String> ids;

        public Object getItem(int position) {
            return predictions.get(position);
        }

        public PlaceAutocompleteAdapter(Context context, int textViewResourceId) {
            // The resource is the row layout ArrayAdapter inflates for each suggestion.
            super(context, textViewResourceId);
        }

        public int getCount() {
            return predictions.size();
        }

        public Filter getFilter() {
            Filter filter = new Filter() {
                // Runs on the filter's worker thread, so the blocking network call in
                // autocomplete() stays off the UI thread.
                public FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        ArrayList<String> found = autocomplete(constraint.toString(), timeZoneId);
                        // placeIds is the static list autocomplete() has just refilled, so the two
                        // lists in the pair line up index for index.
                        filterResults.values = new Pair<>(found, placeIds);
                        // The count decides publishResults: a count of zero keeps the previous
                        // lists and invalidates the dropdown.
                        filterResults.count = found.size();
                    }
                    // A null constraint returns empty results with a count of zero.
                    return filterResults;
                }

                public void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        // The lists the views and onItemClick read change here, on the UI thread.
                        Pair<ArrayList<String>, ArrayList<String>> found = (Pair<ArrayList<String>, ArrayList<String>>) results.values;
                        predictions = found.first;
                        ids = found.second;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * Makes one blocking request to the Places autocomplete endpoint restricted to cities and
     * returns each prediction's description, refilling the static placeIds with the matching
     * place_id values in the same order. It returns null when the connection or read fails, and an
     * empty list when the reply has no predictions.
     */
    public static ArrayList<String> autocomplete(String input, String timezone) {

        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            String PLACES_API_BASE = System.getProperty("maps.api.base", "https://maps.googleapis.com") + "/maps/api/place/autocomplete/json";
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + "?key=YOUR_PLACES_API_KEY&types=(cities)");
            // The input is URL-encoded as UTF-8, so for example "New Delhi" is sent as New+Delhi.
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());

            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads 1024-char chunks and appends only the chars actually read, so a short final
            // chunk adds no leftover data.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Toast.makeText(context, "Please connect to Internet", Toast.LENGTH_LONG).show();
            Log.e("ExampleApp", "Error processing Places API URL", e);
            return resultList;
        } catch (IOException e) {
            Log.e("ExampleApp", "Error connecting to Places API", e);
            Toast.makeText(context, "Please connect to Internet", Toast.LENGTH_LONG).show();
            return resultList;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Both lists are created together and filled in one loop, so entry i in one belongs to
            // entry i in the other.
            resultList = new ArrayList<>(predsJsonArray.length());
            placeIds = new ArrayList<>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                placeIds.add(predsJsonArray.getJSONObject(i).getString("place_id"));
            }
        } catch (JSONException e) {
            // On a parse error the partly built list is returned, or null if no predictions array
            // was found.
            Log.e("ExampleApp", "Cannot process JSON results", e);
        }

        return resultList;
    }

    /**
     * Takes a place id, fetches that place's details and hands its coordinates, longitude first
     * and latitude second, to onPostExecute, which then starts the timezone lookup.
     */
    public class PlaceDetailsTask extends android.os.AsyncTask<String, Void, ArrayList<Double>> {

        /**
         * Appended to the details path to ask for the JSON form of the reply.
         */
        static final String OUT_JSON = "/json";

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Replaces the shared dialog; it is dismissed either by the failure branch of
            // onPostExecute or by TimezoneTask.onPostExecute.
            progressDialog = new ProgressDialog(Search_City.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public ArrayList<Double> doInBackground(String... args) {

            HttpURLConnection conn = null;
            StringBuilder jsonResults = new StringBuilder();
            String placesDetailsUrl = System.getProperty("maps.api.base", "https://maps.googleapis.com") + "/maps/api/place/details";

            try {

                StringBuilder sb = new StringBuilder(placesDetailsUrl + OUT_JSON);
                // args[0] is the place id that onItemClick passes in, URL-encoded as UTF-8.
                sb.append("?placeid=" + URLEncoder.encode(args[0], "utf8"));
                sb.append("&key=YOUR_PLACES_API_KEY");

                URL url = new URL(sb.toString());
                conn = (HttpURLConnection) url.openConnection();
                InputStreamReader in = new InputStreamReader(conn.getInputStream());

                // Load the results into a StringBuilder
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    jsonResults.append(buff, 0, read);
                }

            } catch (MalformedURLException e) {
                // A null result tells onPostExecute that the request failed.
                return null;
            } catch (IOException e) {
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            try {


                // Create a JSON object hierarchy from the results
                JSONObject jsonObj = new JSONObject(jsonResults.toString());
                // The coordinates are read from result.geometry.location; if any level is missing
                // a JSONException is thrown and the stored coordinates below are used instead.
                JSONObject resultJson = jsonObj.getJSONObject("result");
                JSONObject geometryJson = resultJson.getJSONObject("geometry");
                JSONObject locationJson = geometryJson.getJSONObject("location");
                longitude = locationJson.getDouble("lng");
                latitude = locationJson.getDouble("lat");

                SharedPreferences sharedPref = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
                sharedPref.edit().clear();
                sharedPref.edit().putFloat("latitude", (float) latitude).commit();
                sharedPref.edit().putFloat("longitude", (float) longitude).commit();
                sharedPref.edit().apply();
                ArrayList<Double> latlng = new ArrayList<>(locationJson.length());

                // Longitude first, then latitude; onPostExecute depends on this order.
                latlng.add(locationJson.getDouble("lng"));
                latlng.add(locationJson.getDouble("lat"));

                return latlng;

            } catch (JSONException e) {
                // When the reply cannot be parsed, the last saved coordinates are reused, with the
                // two literals below as defaults when nothing has been saved.
                SharedPreferences sharedPref = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
                float lat = 28.7041f;
                float lng = 77.1025f;
                lat = sharedPref.getFloat("latitude", lat);
                lng = sharedPref.getFloat("longitude", lng);
                latitude = lat;
                longitude = lng;
                ArrayList<Double> loc = new ArrayList<Double>(2);
                // Same longitude-then-latitude order as in the success path.
                loc.add(longitude);
                loc.add(latitude);
                return loc;
            }
        }

        @Override
        public void onPostExecute(ArrayList<Double> coordinates) {
            // The request failed: no coordinates and no timezone lookup to close the dialog.
            if (coordinates == null) {
                progressDialog.dismiss();
                Toast.makeText(Search_City.this, "Please connect to Internet", Toast.LENGTH_LONG).show();
                return;
            }
            ArrayList<String> loc = new ArrayList<String>();
            // get(1) is latitude and get(0) is longitude, so the location parameter reads
            // latitude,longitude as in the other timezone URLs.
            timezoneUrl = System.getProperty("maps.api.base", "https://maps.googleapis.com") + "/maps/api/timezone/json?"
                    + "location=" + coordinates.get(1) + "," + coordinates.get(0) + "&" +
                    "timestamp=" + System.currentTimeMillis() / 1000 + "&key=YOUR_TIMEZONE_API_KEY";
            TimezoneTask tza = new TimezoneTask();
            tza.execute();


        }
    }

    /**
     * Fetches the timezone for timezoneUrl on a worker thread, then stores its timeZoneId in the
     * static field and as the "Timezone" preference. When the request fails or the reply cannot be
     * parsed, it posts TimezoneFallbackRunnable or TimezoneErrorRunnable to the UI thread instead,
     * and in every case onPostExecute closes the shared dialog.
     */
    public class TimezoneTask extends AsyncTask<Void, String, Void> {
        @Override
        public Void doInBackground(Void... urls) {

            String jsonString = null;

            try {
                URL url = new URL(timezoneUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                StringBuilder total = new StringBuilder();
                String line;
                try {
                    while ((line = r.readLine()) != null) {
                        // Lines are rejoined with newlines, which the JSON parser ignores.
                        total.append(line).append('\n');
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This is reached even if reading stopped partway, so a truncated body can still
                // go on to parsing and fail there.
                jsonString = total.toString();
            } catch (MalformedURLException e) {
                // jsonString stays null
            } catch (ProtocolException e) {
            } catch (IOException e) {
            } catch (Exception e) {

            }
            // A null string means the connection or URL failed before any body was read.
            if (jsonString != null) {

                // Create a JSON object hierarchy from the results
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(jsonString);
                    // getString throws when the reply has no timeZoneId, which leads to the error
                    // runnable below.
                    timeZoneId = jsonObj.getString("timeZoneId");
                    SharedPreferences sharedPref = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
                    sharedPref.edit().putString("Timezone", timeZoneId).commit();

                } catch (JSONException e) {
                    // runOnUiThread is used because this code is still inside doInBackground on a
                    // worker thread.
                    runOnUiThread(new TimezoneErrorRunnable(this));
                }
            } else {
                runOnUiThread(new TimezoneFallbackRunnable(this));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void coordinates) {
            super.onPostExecute(coordinates);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
