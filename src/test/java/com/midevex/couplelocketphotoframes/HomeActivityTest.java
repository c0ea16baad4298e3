/*
 * Drives Home_Activity with FeedServer started once for the class and the SplashScreen statics set
 * before every test. The online tests wait in real time through Host.waitFor, since the feeds fill
 * AppUtils.highApps and AppUtils.updateApps off the main thread before the ads heading becomes
 * visible. They cover the more-apps list, the exit dialog's top apps with a fallback to the
 * store's web page, offline behaviour of the start button, menu and back key, and a storage
 * permission that is refused.
 */
package com.midevex.couplelocketphotoframes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midevex.couplelocketphotoframes.utils.AppUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import samplestudio.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void feeds() throws Exception {
        // Started once per class, before any activity loads the feeds.
        FeedServer.start();
    }

    @Before
    public void startedPastTheSplash() {
        Host.splashDone();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theFeedsFillTheMoreAppsListWithoutInstalledAppsAndATapOpensTheApp() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.samplestudio.lovecollage";
        // With this package installed, the list is expected to leave it out, so the three shown
        // apps are the others.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        final Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        final TextView adsText = (TextView) home.findViewById(R.id.text_ads);
        assertTrue(Host.waitFor(10000, () -> adsText.getVisibility() == View.VISIBLE));
        assertEquals("More Apps from Sample Studio[Ads]", adsText.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.more_apps_lay_out).getVisibility());

        RecyclerView list = (RecyclerView) home.findViewById(R.id.more_app_recycler_view);
        // The result is not asserted; this only gives the rows up to a second to be laid out
        // before the tap.
        Host.waitFor(1000, () -> list.getChildCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Heart Frames", AppUtils.highApps.get(0).getAppName());
        assertEquals("Photo Blender", AppUtils.highApps.get(1).getAppName());
        assertEquals("Valentine Cards", AppUtils.highApps.get(2).getAppName());
        // The update feed is held separately, with three entries.
        assertEquals(3, AppUtils.updateApps.size());

        // Tapping row 1 opens the store URI of the second listed app.
        Host.tap(list, 1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.samplestudio.photoblender", opened.getDataString());
    }

    @Test
    public void backOnlineShowsTheFirstFourTopAppsAndExitCloses() throws Exception {
        final Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        assertTrue(Host.waitFor(10000, () -> home.findViewById(R.id.text_ads).getVisibility() == View.VISIBLE));
        // Online, back shows a dialog listing the first four top apps; the installed-package
        // filter of the first test does not apply here, so "Love Collage" appears.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Heart Frames", text(dialog, R.id.firstText));
        assertEquals("Love Collage", text(dialog, R.id.secondText));
        assertEquals("Wedding Frames", text(dialog, R.id.thirdText));
        assertEquals("Rose Frames", text(dialog, R.id.fourthText));
        // With no store app, a tapped app opens its store web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=com.samplestudio.heartframes";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "test.browser.Browser";
        // Since checkActivities(true) makes starting an unresolved intent throw, only this browser
        // entry can take an intent, and the test expects the tapped app's https store page to be
        // opened.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        dialog.findViewById(R.id.firstImage).performClick();
        assertEquals(page, shadowOf(home).getNextStartedActivity().getDataString());
        // The exit image in the dialog finishes the activity.
        dialog.findViewById(R.id.exitImage).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineTheMenuShowsTheNoInternetDialogStartOpensTheFramesAndBackCloses() {
        // No active network from here on, so the activity sees no connection from its first check.
        Host.offline();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The start button opens Frames_Albums even offline.
        home.findViewById(R.id.start_button).performClick();
        assertEquals(Frames_Albums.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_more);
        assertEquals("Sorry No Internet Connection, Please try again later", text(ShadowDialog.getLatestDialog(), R.id.txt_title));
        // Offline, back finishes the activity at once.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRefusedStoragePermissionAsksAgainAfterTheSettings() {
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class).setup();
        Home_Activity home = controller.get();
        // setup() already asks for the permission; Robolectric records the request as a started
        // activity with ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // Answers that request as denied, using request code 0.
        home.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the explanation dialog opens the app's details page in the system
        // settings.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Pausing and resuming stands for returning from the settings; the activity must ask again
        // with a new dialog.
        controller.pause().resume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        // Refusing in the second dialog finishes the activity.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
