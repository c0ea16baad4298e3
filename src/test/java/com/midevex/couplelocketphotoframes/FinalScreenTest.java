/*
 * Runs FinalScreenActivity under Robolectric with native graphics, starting each test from a JPEG
 * saved in the app-named folder on external storage and passed by absolute path in the
 * "final_image_path" extra. started() builds the activity through setup(), and open() also drains
 * the main looper so posted work such as grid layout has run before any assertion. The tests cover
 * the share grid built from resolved ACTION_SEND targets, setting the wallpaper, deleting behind a
 * confirmation dialog, and the more-apps list that waits for AppUtils.appList. AppUtils.appList
 * and AlbumFragment.imagePaths are static and outlive a test, so the tests that read appList set
 * it to null first.
 */
package com.midevex.couplelocketphotoframes;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.midevex.couplelocketphotoframes.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import samplestudio.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalScreenTest {

    /**
     * The file every test shows; started() reads it at call time, so reassigning it before opening
     * changes which file the screen receives.
     */
    File picture;

    @Before
    public void savedPicture() throws Exception {
        // Must come first: it sets the SplashScreen statics the screen reads and empties
        // FileProvider's cache, so the content URI built later uses this test's storage root.
        Host.splashDone();
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // FileOutputStream in Host.jpeg throws if the parent folder does not exist, so the folder
        // is made beforehand.
        folder.mkdirs();
        // Magenta, so the wallpaper test can recognise the picture by the colour of one pixel.
        picture = Host.jpeg(new File(folder, "Image-020226_120000.jpg"), Color.MAGENTA);
    }

    private ActivityController<FinalScreenActivity> started() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalScreenActivity.class);
        intent.putExtra("final_image_path", picture.getAbsolutePath());
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // views exist when this returns.
        return Robolectric.buildActivity(FinalScreenActivity.class, intent).setup();
    }

    private FinalScreenActivity open() {
        FinalScreenActivity screen = started().get();
        // Without this idle, work the activity posted to the main looper would not have run, and
        // the grid would have no children for getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void shareTarget(String label, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }

    @Test
    public void theGridHoldsTheInstalledTargetsAndMoreAndATapSendsThePicture() {
        shareTarget("WhatsApp", "com.whatsapp");
        shareTarget("Notes", "com.example.notes");
        shareTarget("Gmail", "com.google.android.gm");
        FinalScreenActivity screen = open();
        GridView grid = (GridView) screen.findViewById(R.id.share_grid);
        // Three targets are registered and the grid has three cells, but the com.example.notes
        // target is expected to be left out and a "More" cell to come after the kept ones.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("WhatsApp", ((FinalScreenActivity.ShareAppInfo) grid.getAdapter().getItem(0)).getAppName());
        assertEquals("Gmail", ((FinalScreenActivity.ShareAppInfo) grid.getAdapter().getItem(1)).getAppName());
        assertEquals("More", ((FinalScreenActivity.ShareAppInfo) grid.getAdapter().getItem(2)).getAppName());

        // The click goes to the cell's shareicon view, not to the cell itself.
        grid.getChildAt(0).findViewById(R.id.shareicon).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The activity starts a chooser, and the actual send intent is wrapped in its
        // EXTRA_INTENT, pinned to the tapped package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI with authority package + ".provider", root
        // "external_files", then the path below external storage with spaces percent-encoded; an
        // app name "A B" would give ".../external_files/A%20B/Image-...jpg".
        assertEquals("content://com.midevex.couplelocketphotoframes.provider/external_files/"
                + screen.getString(R.string.app_name).replace(" ", "%20") + "/" + picture.getName(), stream.toString());
    }

    @Test
    public void setAsWallpaper() {
        File saved = picture;
        // A picture that is gone sets no wallpaper.
        picture = new File(saved.getParentFile(), "Image-020226_120001.jpg");
        // The screen is opened on a file that was never written, and the menu action is expected
        // to leave the system wallpaper unset.
        shadowOf(open()).clickMenuItem(R.id.setWallpaper);
        assertNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Restored so the second opening gets the real magenta file.
        picture = saved;
        FinalScreenActivity screen = open();
        shadowOf(screen).clickMenuItem(R.id.setWallpaper);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The expected wallpaper width is the activity's screenWidth less 10, so the 40-pixel
        // picture is scaled rather than used at its own size.
        assertEquals(screen.screenWidth - 10, wallpaper.getWidth());
        // JPEG compression shifts colours slightly, so the pixel is compared within a tolerance;
        // (10, 10) lies well inside the scaled image.
        Host.assertNear(Color.MAGENTA, wallpaper.getPixel(10, 10));
    }

    @Test
    public void deleteAfterYesRemovesThePictureFromTheFolderAndTheAlbum() {
        // Puts the path into the album's static list first (false adds, true removes), so the test
        // can check that deletion takes it out again.
        AlbumFragment.update(picture.getAbsolutePath(), false);
        FinalScreenActivity screen = open();
        shadowOf(screen).clickMenuItem(R.id.delete);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must leave the file in place; the idle runs anything the dialog
        // click posted.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture.exists());
        shadowOf(screen).clickMenuItem(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picture.exists());
        // get(0) expects the scan request to be the first broadcast the app sent during this test.
        Intent rescan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, rescan.getAction());
        assertEquals(Uri.fromFile(picture), rescan.getData());
        assertFalse(AlbumFragment.imagePaths.contains(picture.getAbsolutePath()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMoreAppsListShowsTheUpdateFeedOnceItHasLoaded() throws Exception {
        FeedServer.start();
        // With no list loaded yet, the screen has to wait instead of filling the list at once.
        AppUtils.appList = null;
        ActivityController<FinalScreenActivity> controller = started();
        FinalScreenActivity screen = controller.get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.appgrid);
        // Two seconds of looper time pass while the list stays without an adapter: the screen
        // keeps waiting rather than giving up or showing an empty list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(list.getAdapter());

        // Building Home_Activity is what fills AppUtils.appList here; the final screen only waits
        // for it.
        final Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The list loads off the main thread, so this waits in real time, up to ten seconds, while
        // idling the looper.
        assertTrue(Host.waitFor(10000, () -> AppUtils.appList != null));
        // One more second of looper time lets the final screen's pending check see the loaded list
        // and attach the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("More Apps [AD]:-", ((TextView) screen.findViewById(R.id.moreapptextview)).getText().toString());
        // Lays out the rows so findViewByPosition can return the first one.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Love Stickers", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Love Stickers for your photos", ((TextView) row.findViewById(R.id.app_label)).getText().toString());
        // The install button opens the store URI for that row's package.
        row.findViewById(R.id.install_button).performClick();
        assertEquals("market://details?id=com.samplestudio.lovestickers", shadowOf(screen).getNextStartedActivity().getDataString());
        // Takes the window away, so that an icon arriving late lays out no list in a later test.
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingTheScreenStopsWaitingForTheAppList() {
        AppUtils.appList = null;
        ActivityController<FinalScreenActivity> controller = started();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds in, a message with what 0 is still queued on the activity's handler, so it
        // keeps checking for the list.
        assertTrue(controller.get().handler.hasMessages(0));
        // Destroying the activity must clear that message, or it would keep firing after the
        // screen is gone.
        controller.pause().stop().destroy();
        assertFalse(controller.get().handler.hasMessages(0));
    }
}
