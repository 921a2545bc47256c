/*
 * Checks the splash screen's timing on Robolectric's paused main looper. The icon has an animation
 * as soon as the activity is created. Nothing has started by 2.9 s, and by 3.1 s MainActivity has
 * been started and the splash is finishing.
 */
package com.cymenia.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cymenia.fbdownloader.ui.MainActivity;
import com.cymenia.fbdownloader.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void showsTheFadingIconThenOpensMainAfterThreeSeconds() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.ivAppIcon).getAnimation());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The two steps total 2900 + 200 = 3100 ms, which pins the launch after 2.9 s and no later
        // than 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
