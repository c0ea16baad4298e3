package com.midevex.couplelocketphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import samplestudio.FeedServer;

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
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = Host.nextStarted(splash, 12000);
        final Activity home = Robolectric.buildActivity(Home_Activity.class, next).setup().get();
        // Lets the more-apps feeds arrive.
        Host.waitFor(5000, () -> home.findViewById(R.id.text_ads).getVisibility() == View.VISIBLE);
        System.out.println("Showing: " + home.getClass().getSimpleName());
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
