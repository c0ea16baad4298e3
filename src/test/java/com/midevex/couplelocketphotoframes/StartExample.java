/*
 * Runs the launch path with FeedServer started and waits in real time for the splash hand-off,
 * then builds Home_Activity from the captured intent so its extras carry over. After giving the
 * feeds and icons time to arrive, it renders the window's decor view into a bitmap and saves that
 * as a PNG.
 */
package com.midevex.couplelocketphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import samplestudio.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the host does it: Robolectric creates Myapplication and the launcher SplashScreen,
 * which hands over to Home_Activity. Prints the screen that shows and writes a screenshot of it.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        FeedServer.start();
        // No recreate here, unlike SplashScreenTest: a single plain start.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = Host.nextStarted(splash, 12000);
        final Activity home = Robolectric.buildActivity(Home_Activity.class, next).setup().get();
        // Lets the more-apps feeds and their icons arrive.
        Host.waitFor(5000, () -> home.findViewById(R.id.text_ads).getVisibility() == View.VISIBLE);
        // A condition that never holds gives a fixed two more seconds for the icons to load.
        Host.waitFor(2000, () -> false);
        System.out.println("Showing: " + home.getClass().getSimpleName());
        View screen = home.getWindow().getDecorView();
        // The decor view already has its size from the layout done during setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide cross-fades each icon in from its first draw: draw, move the clock past the fade, draw.
        screen.draw(new Canvas(bitmap));
        // Advances the looper clock by a second so the fade is over before the second draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the directory the tests run in.
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
