package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -o -q test -Dtest=StartApp; not one of the tests): starts the
 * app as the launcher does, from Splash, with the host's part only (the Facebook SDK's start,
 * location permission, a GPS fix and its geocoder address), follows it to MainActivity and saves
 * a screenshot of that to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartAndMonthTest.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FacebookSdk.sdkInitialize(app); // as the SDK's FacebookInitProvider does at app start
        StartAndMonthTest.givePlace(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent is resolved through the manifest, so this fails if Splash is no
        // longer the launcher activity; resolveActivity returns null when nothing matches, which
        // would throw here.
        launch.setComponent(app.getPackageManager().resolveActivity(launch, 0).getComponentInfo().getComponentName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Robolectric only records the start Splash makes, so MainActivity is built by hand from
        // that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the tasks posted to the main looper, such as the geocoder's result, before the
        // screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView().getRootView();
        // The size comes from the layout done in setup(); createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity " + main.getSupportActionBar() + " month " + MainActivity.currentMonthView.getText()
                + ", city " + app.getSharedPreferences("GeneralSettings", 0).getString("city", "") + ": target/screens/main.png");
    }
}
