/*
 * Static helpers shared by the tests: splashDone resets the app-wide state the splash screen would
 * leave, offline removes the active network, and waitFor with nextStarted poll a condition while
 * idling the main looper in real time. tap sends real touch events to a RecyclerView row, jpeg
 * writes one-colour pictures, editor and pickFromGallery open the editor on a frame and answer a
 * gallery pick through GalleryProvider, and assertNear compares colours read back from JPEGs.
 */
package com.midevex.couplelocketphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.midevex.couplelocketphotoframes.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: runs the main looper while the app's threads work, and takes the
 * network away.
 */
class Host {

    /** What SplashScreen.onCreate leaves behind for the later screens, for tests that start past it. */
    static void splashDone() {
        // Each test has its own external storage folder, as a fresh process would find: FileProvider
        // keeps the paths of the first one it saw.
        try {
            // sCache is FileProvider's private static map of path strategies; get(null) reads it
            // as a static field, and a missing field becomes an AssertionError so no test runs
            // with the previous roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The later screens read these statics; the size comes from the display metrics of the
        // test's device configuration.
        SplashScreen.appContext = RuntimeEnvironment.getApplication();
        SplashScreen.screenWidth = SplashScreen.appContext.getResources().getDisplayMetrics().widthPixels;
        SplashScreen.screenHeight = SplashScreen.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's connectivity checks read as no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, because the work being waited on runs on other
        // threads; 1000 ms allows about twenty rounds of idle plus a 50 ms sleep.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so a result posted back in the same round already counts;
            // on timeout this returns false and the caller decides whether to assert.
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity that the given one starts, waiting for it at most the given time. */
    static Intent nextStarted(final Activity activity, long millis) throws Exception {
        // A one-element array, since the anonymous Callable can only write through a final
        // reference.
        final Intent[] started = new Intent[1];
        waitFor(millis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // null when nothing was started within the time.
        return started[0];
    }

    /** A finger's tap on the item at the position of a laid-out RecyclerView. */
    static void tap(RecyclerView recyclerView, int position) {
        // Scrolling and idling first ensure the row is laid out, since findViewByPosition returns
        // null for a row that is not.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        // Child bounds are in the RecyclerView's coordinates, so this is the row's centre: a row
        // at left 0 and 200 wide gives x 100.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down and up share one time, a tap rather than a long press, and go through the
        // RecyclerView's own touch handling, so touch listeners on the list see them where
        // performClick would skip them.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A JPEG of one colour, as a camera or the gallery would leave it. */
    static File jpeg(File file, int color) throws Exception {
        // A 40 by 40 bitmap filled entirely with the one colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 still alters colours a little on decoding, hence assertNear.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The editor on the frame at the given position of the frame list, with its toolbar shown. */
    static EditingActivity editor(int framePosition) {
        splashDone();
        // Set before the editor is built, which is when it reads the chosen frame.
        FrameFragment.selectedFrame = framePosition;
        // As in a fresh process: no photo chosen for the effects yet.
        AppUtils.selectedImage = 0;
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        editor.findViewById(R.id.uderFrameSelected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Taps the left (1) or right (2) photo area and picks the file from the gallery. */
    static void pickFromGallery(EditingActivity editor, int side, File file) {
        Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
        // Side 1 is the left area; any other value taps the right one.
        editor.findViewById(side == 1 ? R.id.imageOneLayout : R.id.imageTwoLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenGallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // Delivers the gallery's answer to the editor's onActivityResult for the pick it started,
        // carrying a GalleryProvider URI that resolves back to the file's path.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.uriOf(file.getAbsolutePath())));
    }

    /** A colour read back from a JPEG: each channel within 8 of the expected one. */
    static void assertNear(int expected, int actual) {
        // Each of red, green and blue must differ by less than 8, and alpha is not compared:
        // expected magenta (255, 0, 255) passes for (250, 3, 252); the failure message is the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
