/*
 * Exercises the city search screen against a local PlacesServer, whose base URL is passed through
 * the "maps.api.base" system property, and against the geocoder shadow shared with
 * StartAndMonthTest. Each test drives the screen, then polls with await until background work has
 * written the "GeneralSettings" preferences and the progress dialog has closed. Only then does it
 * check the saved city, coordinates and time zone. The cases are picking a suggestion, a filter
 * run off the UI thread, GPS auto-update, failures that must still close the dialog, and a place
 * id the server does not know.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetro.lanvomex.calendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.lanvomex.stubs.PlacesServer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/** Search_City against the Places and Time Zone replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartAndMonthTest.PlaceGeocoder.class)
public class SearchCityTest {
    private PlacesServer server;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test. The property is set before any activity is
        // built, so requests made while the screen sets up already see the local base URL.
        server = PlacesServer.start();
        System.setProperty("maps.api.base", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The same preferences file the screen writes to, read back by the assertions.
        settings = app.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Undoes setUp and empties PlaceGeocoder.addresses. That field is static, so a London
        // answer set here would otherwise leak into later tests in any class using the shadow.
        System.clearProperty("maps.api.base");
        server.stop();
        StartAndMonthTest.PlaceGeocoder.addresses = Collections.emptyList();
    }

    /** Lets the worker threads and the main Looper run until the condition holds (10 s at most). */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times with a 20 ms sleep, about 10 s in all. Each round runs pending
        // main-Looper tasks so results posted from worker threads are delivered. The final
        // assertTrue fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void typingOffersCitiesAndPickingOneSavesCityCoordinatesAndZone() throws Exception {
        Search_City city = Robolectric.buildActivity(Search_City.class).setup().get();
        final AutoCompleteTextView field = city.findViewById(R.id.autocomplete);
        field.requestFocus();
        // Two characters meet AutoCompleteTextView's default threshold and start the adapter's
        // filter. predictions stays null until the filter's results are published.
        field.setText("Du");
        final Search_City.PlaceAutocompleteAdapter suggestions = (Search_City.PlaceAutocompleteAdapter) field.getAdapter();
        await(() -> suggestions.predictions != null);
        assertEquals(Collections.singletonList("Dubai, United Arab Emirates"), suggestions.predictions);

        // A tap on the first row of the drop-down list, which shows this adapter.
        ListView dropDown = new ListView(city);
        dropDown.setAdapter(suggestions);
        // Position 0 is the single Dubai prediction. The listener is called directly because no
        // real popup is shown in the test.
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // The test waits for both the saved zone and the closed dialog, so every value written for
        // the pick is in place before the asserts.
        await(() -> settings.contains("Timezone") && !city.progressDialog.isShowing());

        assertEquals("Dubai, United Arab Emirates", settings.getString("city", ""));
        assertEquals("Dubai, United Arab Emirates", ((TextView) city.findViewById(R.id.txtloc)).getText().toString());
        // Coordinates are stored as floats, so they are compared with a 0.0001 tolerance.
        assertEquals(25.2048f, settings.getFloat("latitude", 0), 0.0001f);
        assertEquals(55.2708f, settings.getFloat("longitude", 0), 0.0001f);
        assertEquals("Asia/Dubai", settings.getString("Timezone", ""));
    }

    @Test
    public void filteringOffTheUiThreadLeavesTheShownSuggestionsAlone() throws Exception {
        Search_City city = Robolectric.buildActivity(Search_City.class).setup().get();
        AutoCompleteTextView field = city.findViewById(R.id.autocomplete);
        field.requestFocus();
        field.setText("Du");
        Search_City.PlaceAutocompleteAdapter suggestions = (Search_City.PlaceAutocompleteAdapter) field.getAdapter();

        // A device runs performFiltering on the filter's worker thread (Robolectric's Filter runs it inline).
        Filter filter = suggestions.getFilter();
        // performFiltering is protected and reached by reflection. Calling it on a separate thread
        // mimics a device's filter worker. join makes the checks run only after filtering "Mu" has
        // finished.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                filtering.invoke(filter, "Mu");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        worker.start();
        worker.join();
        // The run for "Mu" updates the static placeIds to the Mumbai id. The adapter's
        // predictions, which the list shows, must still hold the Dubai entry from "Du".
        assertEquals(Collections.singletonList("place-mumbai"), Search_City.placeIds);
        assertEquals(Collections.singletonList("Dubai, United Arab Emirates"), suggestions.predictions);
    }

    @Test
    public void theWaitDialogClosesWhenNoFixOrNoPlaceDetailsCanBeHad() throws Exception {
        Search_City city = Robolectric.buildActivity(Search_City.class).setup().get();
        // Location off: the retry 5 s after the settings prompt still finds no fix.
        city.findViewById(R.id.autoupdate).performClick();
        // Advancing the main Looper's clock by exactly 5000 ms makes the delayed retry due and
        // runs it. No permission or provider was set up, so it finds no fix, toasts, and must
        // close the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("Please turn on GPS", ShadowToast.getTextOfLatestToast());
        assertFalse(city.progressDialog.isShowing());

        // Offline: the place details request fails.
        server.stop();
        // PlaceDetailsTask is an inner class, so it is created through the activity instance with
        // city.new.
        city.new PlaceDetailsTask().execute("place-dubai");
        await(() -> !city.progressDialog.isShowing());
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoUpdateSavesTheGpsFixItsCityAndZone() throws Exception {
        // Permission, an enabled GPS provider, a simulated London fix and the geocoder's address
        // are all set before the activity is built and the auto-update button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        shadowOf(manager).simulateLocation(fix);
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("London");
        address.setCountryName("United Kingdom");
        StartAndMonthTest.PlaceGeocoder.addresses = Collections.singletonList(address);

        Search_City city = Robolectric.buildActivity(Search_City.class).setup().get();
        city.findViewById(R.id.autoupdate).performClick();
        // The saved city is the locality and country after a leading ", ". Waiting on it as well
        // makes sure all three values are written before the asserts run.
        await(() -> settings.contains("Timezone") && !city.progressDialog.isShowing()
                && ", London, United Kingdom".equals(settings.getString("city", "")));

        assertEquals(51.5074f, settings.getFloat("latitude", 0), 0.0001f);
        assertEquals(-0.1278f, settings.getFloat("longitude", 0), 0.0001f);
        assertEquals("Europe/London", settings.getString("Timezone", ""));
        assertEquals(", London, United Kingdom", city.txtview.getText().toString());
    }

    @Test
    public void unknownPlaceLooksUpTheZoneOfTheSavedCoordinatesInOrder() throws Exception {
        // New York coordinates are committed before the screen starts. The place id is unknown to
        // the server, and the expected zone, America/New_York, is the one for these saved
        // coordinates.
        settings.edit().putFloat("latitude", 40.7128f).putFloat("longitude", -74.006f).commit();
        Search_City city = Robolectric.buildActivity(Search_City.class).setup().get();

        city.new PlaceDetailsTask().execute("no-such-place");
        await(() -> settings.contains("Timezone") && !city.progressDialog.isShowing());

        assertEquals("America/New_York", settings.getString("Timezone", ""));
    }
}
