/*
 * Checks the splash screen's timing when no login is saved, using real sleeps. MainActivity starts
 * only after about three seconds, and pausing the splash restarts that wait.
 * peekNextStartedActivity checks without removing the intent; getNextStartedActivity reads it.
 */
package com.app.post_co2r_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    @Test
    public void splashWithNoSavedLoginOpensMainActivityAfterThreeSeconds() throws Exception {
        FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        // At 1 s nothing has started yet; at 3.5 s MainActivity has.
        Thread.sleep(1000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Thread.sleep(2500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeftWithinThreeSecondsWaitsAgainOnItsReturn() throws Exception {
        ActivityController<FullscreenActivity> splash = Robolectric.buildActivity(FullscreenActivity.class).setup();
        Thread.sleep(1000);
        // Pausing and resuming at 1 s restarts the count: at 3.5 s only 2.5 s have passed since
        // the resume, so nothing has started, and at 4.5 s, 3.5 s after it, MainActivity has.
        splash.pause().resume();
        Thread.sleep(2500);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        Thread.sleep(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
