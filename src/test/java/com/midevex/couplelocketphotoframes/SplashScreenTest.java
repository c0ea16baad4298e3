/*
 * Checks the hand-off from SplashScreen to Home_Activity online, where a timer opens home once no
 * ad has loaded, and offline, where home opens after two seconds. Both tests recreate the activity
 * first, as on a rotation, and then use moreStarted to drain the remaining started activities and
 * prove that home was opened only once.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** How many more activities the app has started. */
    private static int moreStarted() {
        int started = 0;
        // getNextStartedActivity removes each intent it returns, so the loop counts and empties
        // what is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            started++;
        }
        return started;
    }

    @Test
    public void onlineTheTimerOpensHomeOnceWhenNoAdLoadsEvenIfRecreated() throws Exception {
        // Recreated, as on a rotation, while the timer ticks.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().recreate().get();
        // Waits up to twelve seconds of real time for the timer to start the next screen.
        Intent next = Host.nextStarted(splash, 12000);
        assertEquals(Home_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The timer had ticked at least 15 times before the hand-off.
        assertTrue(splash.tickCount >= 15);
        // A condition that never holds just runs the looper for 1.5 s, giving any timer left from
        // the first instance time to fire.
        Host.waitFor(1500, () -> false);
        assertEquals(0, moreStarted());
    }

    @Test
    public void offlineHomeOpensAfterTwoSecondsAndBackWaits() {
        Host.offline();
        // Recreated, as on a rotation, before the two seconds are up.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().recreate().get();
        // Back is ignored while the splash shows.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // 1900 ms of looper time opens nothing yet; 100 ms more reaches the two seconds and opens
        // home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Home_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The delay posted by the instance that was recreated did not also open home.
        assertEquals(0, moreStarted());
    }
}
