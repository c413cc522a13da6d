/*
 * Drives a two-screen walkthrough. It starts the server, feeds one simulated GPS location, builds
 * the splash activity, waits, then builds MainActivity from the Intent the splash started. Each
 * screen passes through show, which prints its visible texts depth first and renders its decor
 * view into a PNG.
 */
package com.app.post_co2r_client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does, under Robolectric with the server of stubs/: the launcher
 * activity, then the screen it opens. Prints the texts on each screen and writes a PNG of it to
 * target/screens/. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        TestSupport.start();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location is set before any activity is built, so location reads made during setup
        // already see it. These are the same coordinates SearchFragmentTest uses.
        shadowOf(locationManager).simulateLocation(SearchFragmentTest.location(48.8570, 2.3000));

        Activity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        show(splash, "splash");
        // This waits in real time and does not advance the main looper. The next line relies on
        // the splash having started its next activity by then.
        Thread.sleep(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building MainActivity from this Intent keeps any extras the splash put in it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Advances the main looper one second, so posted work such as the map callback runs before
        // the screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        // The size comes from the layout done by setup(). A zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect here, because Android ignores the quality hint for
            // lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file.getPath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown()) return;
        // A TextView with empty text falls through to its content description. A view with neither
        // prints nothing, but its children are still visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
