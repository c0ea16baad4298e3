/*
 * Opens Frames_Albums after Host.splashDone with the main looper drained, and uses page(index) to
 * switch the ViewPager and fetch the RecyclerView on that page. One test checks the two tabs, that
 * an ad row in the frame list starts nothing, and that a frame opens EditingActivity showing that
 * frame's drawable. The other writes JPEGs into the app-named folder, rebuilds the activity so the
 * album lists them, and follows the adapter count through AlbumFragment.update.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FramesAlbumsTest {

    /**
     * Replaced in the album test by a new instance built after the files are written.
     */
    Frames_Albums screen;

    @Before
    public void open() {
        Host.splashDone();
        screen = Robolectric.buildActivity(Frames_Albums.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView page(int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // The idle after switching lays out the page so its RecyclerView has children.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt(index) relies on the pager holding both pages in page order; with two pages
        // the default offscreen limit of one keeps both attached.
        return (RecyclerView) pager.getChildAt(index).findViewById(R.id.card_recycler);
    }

    @Test
    public void aFrameTapOpensTheEditorOnThatFrameAndAnAdRowOpensNothing() {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Frames", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabtext)).getText().toString());
        assertEquals("Album", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabtext)).getText().toString());

        RecyclerView frames = page(0);
        // 22 items in all; position 4 is expected to be an ad row and position 6 a frame.
        assertEquals(22, frames.getAdapter().getItemCount());
        Host.tap(frames, 4);
        // null means the tap on the ad row started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        Host.tap(frames, 6);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is built from the captured intent so it receives the same extras the app
        // sent.
        EditingActivity editing = Robolectric.buildActivity(EditingActivity.class, editor).setup().get();
        ImageView frame = (ImageView) editing.findViewById(R.id.uderFrameSelected);
        // getCreatedFromResId shows which drawable resource the frame view was loaded from:
        // position 6 maps to R.drawable.frame6.
        assertEquals(R.drawable.frame6, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAlbumListsTheSavedPicturesAndFollowsUpdates() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
        folder.mkdirs();
        Host.jpeg(new File(folder, "Image-010126_100000.jpg"), Color.WHITE);
        File second = new File(folder, "Image-010126_100001.jpg");
        Host.jpeg(second, Color.WHITE);
        // Rebuilt after writing the two files; the instance from open() was created over an empty
        // folder.
        screen = Robolectric.buildActivity(Frames_Albums.class).setup().get();
        RecyclerView album = page(1);
        assertEquals(2, album.getAdapter().getItemCount());

        File third = new File(folder, "Image-010126_100002.jpg");
        Host.jpeg(third, Color.WHITE);
        // The count follows update without rebuilding: adding the third file makes 3, removing the
        // second makes 2.
        AlbumFragment.update(third.getAbsolutePath(), false);
        assertEquals(3, album.getAdapter().getItemCount());
        AlbumFragment.update(second.getAbsolutePath(), true);
        assertEquals(2, album.getAdapter().getItemCount());

        // Position 0 holds the file added last, and its path travels in the "final_image_path"
        // extra.
        Host.tap(album, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(third.getAbsolutePath(), opened.getStringExtra("final_image_path"));
    }
}
