/*
 * Robolectric tests, run with native graphics so that bitmaps hold real pixels, that drive
 * EditingActivity as a user would: picking photos from the gallery or the camera, switching
 * frames, saving, leaving with back, and moving and zooming photos by touch. Each test gets its
 * editor from Host.editor and its input pictures from Host.jpeg. It then checks pixels, layout
 * widths, started intents and shared static state such as AlbumFragment.imagePaths and
 * AppUtils.selectedImage. Colours are compared with Host.assertNear instead of exact equality,
 * since the pictures pass through lossy JPEG.
 */
package com.midevex.couplelocketphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.couplelocketphotoframes.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingActivityTest {

    /**
     * Reads the middle pixel of the shown bitmap; the view must hold a BitmapDrawable, so this is
     * used only on a side that has a photo.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aGalleryPickAndACameraShotFillTheSideThatWasTapped() throws Exception {
        EditingActivity editor = Host.editor(0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.picImageLayout).getVisibility());
        File picked = Host.jpeg(File.createTempFile("picked", ".jpg"), Color.RED);
        // Side 1 is the left photo, userImage1, so the red picture should show there.
        Host.pickFromGallery(editor, 1, picked);
        Host.assertNear(Color.RED, centre((ImageView) editor.findViewById(R.id.userImage1)));
        // A pick that doesn't decode leaves the right side empty.
        Host.pickFromGallery(editor, 2, File.createTempFile("notapicture", ".jpg"));
        assertNull(((ImageView) editor.findViewById(R.id.userImage2)).getDrawable());

        // Registers an activity for ACTION_IMAGE_CAPTURE so that the Open Camera choice has
        // something to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Camera";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Tapping the right photo's area opens the source dialog, and its Open Camera button is
        // pressed next.
        editor.findViewById(R.id.imageTwoLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenCamera).performClick();
        Intent shot = shadowOf(editor).getNextStartedActivity();
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot is requested through a content URI under the app's provider authority, with
        // frame2.jpg as the file for the right side.
        assertEquals("com.midevex.couplelocketphotoframes.provider", output.getAuthority());
        assertEquals("frame2.jpg", output.getLastPathSegment());
        // Writes the picture to the file the camera was told to fill, before the result is
        // delivered.
        Host.jpeg(EditingActivity.frameFile2, Color.BLUE);
        // RESULT_OK arrives with no data intent, so the editor has only the file it named to go
        // on.
        shadowOf(editor).receiveResult(shot, Activity.RESULT_OK, null);
        // Robolectric's MediaStore.Images.Media.getBitmap gives a blank bitmap of its own.
        assertNotNull(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.userImage2)).getDrawable()).getBitmap());
        // The left side still shows the earlier red pick, so a camera shot on one side leaves the
        // other side alone.
        Host.assertNear(Color.RED, centre((ImageView) editor.findViewById(R.id.userImage1)));
    }

    /**
     * Picks frames from the frame gallery and checks both the drawn frame and how the two photo
     * areas share the width.
     */
    @Test
    public void anotherFrameSwapsTheFrameAndFrameFiveSplitsUnevenly() {
        EditingActivity editor = Host.editor(0);
        editor.openFrameGallery(editor.findViewById(R.id.frames));
        Gallery gallery = (Gallery) editor.findViewById(R.id.framegallery);
        // The frame gallery offers 18 frames.
        assertEquals(18, gallery.getAdapter().getCount());
        // Positions start at 0, so position 5 is the sixth frame, frame6.
        gallery.performItemClick(null, 5, 5);
        ImageView frame = (ImageView) editor.findViewById(R.id.uderFrameSelected);
        assertEquals(R.drawable.frame6, shadowOf(frame.getDrawable()).getCreatedFromResId());
        int width = EditingActivity.screenWidth;
        // Frame 6 splits the width unevenly: on a 1080-pixel screen the left gets (int)(1080 /
        // 2.05) = 526 and the right gets the remaining 554, so the two always add up to the full
        // width.
        assertEquals((int) (width / 2.05), editor.findViewById(R.id.userImage1Layout).getLayoutParams().width);
        assertEquals(width - (int) (width / 2.05), editor.findViewById(R.id.userImage2Layout).getLayoutParams().width);
        gallery.performItemClick(null, 7, 7);
        assertEquals(R.drawable.frame8, shadowOf(frame.getDrawable()).getCreatedFromResId());
        // Another frame brings back an even half, so the uneven split is not carried over from the
        // previous choice.
        assertEquals(width / 2, editor.findViewById(R.id.userImage1Layout).getLayoutParams().width);
    }

    @Test
    public void saveWritesTheComposedPictureAndOpensTheFinalScreen() throws Exception {
        EditingActivity editor = Host.editor(0);
        Host.pickFromGallery(editor, 1, Host.jpeg(File.createTempFile("picked", ".jpg"), Color.GREEN));
        // save is called directly with the save button's view.
        editor.save(editor.findViewById(R.id.save));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("final_image_path");
        // The name must be Image-, six digits, an underscore, six more digits and .jpg, and the
        // next check puts the folder under the app's name.
        assertTrue(path, new File(path).getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        assertEquals(editor.getString(R.string.app_name), new File(path).getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        // A quarter of the way across and halfway down lies in the left half, where the green
        // photo sits.
        Host.assertNear(Color.GREEN, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        // The save reached the Album grid's static list as well.
        assertTrue(AlbumFragment.imagePaths.contains(path));
        // The saved file was also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    /**
     * Back must ask first: Cancel keeps the editor open, while a second back press followed by
     * Exit finishes it.
     */
    @Test
    public void backAsksBeforeLeaving() {
        EditingActivity editor = Host.editor(0);
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }

    /**
     * Builds one MotionEvent and dispatches it; points are x, y pairs, one pair per pointer, with
     * pointer ids 0, 1 and so on in that order.
     */
    private static void touch(ImageView view, int action, float... points) {
        long time = SystemClock.uptimeMillis();
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        // Pressure and size are 1 and every other field 0; dispatchTouchEvent passes the event to
        // the touch listener set on the view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * The left photo is panned with one finger and the right one zoomed with two, and each touch
     * makes its photo the selected one.
     */
    @Test
    public void oneFingerMovesAPhotoTwoZoomTheRightOneAndATouchSelectsIt() throws Exception {
        EditingActivity editor = Host.editor(0);
        Host.pickFromGallery(editor, 1, Host.jpeg(File.createTempFile("left", ".jpg"), Color.RED));
        Host.pickFromGallery(editor, 2, Host.jpeg(File.createTempFile("right", ".jpg"), Color.BLUE));
        ImageView left = (ImageView) editor.findViewById(R.id.userImage1);
        ImageView right = (ImageView) editor.findViewById(R.id.userImage2);
        float[] before = new float[9];
        left.getImageMatrix().getValues(before);
        // A down at 10, 10 followed by a move to 30, 40 should shift the translation by 20 across
        // and 30 down.
        touch(left, MotionEvent.ACTION_DOWN, 10, 10);
        touch(left, MotionEvent.ACTION_MOVE, 30, 40);
        float[] after = new float[9];
        left.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);
        // Touching the left photo makes it the one effects apply to.
        assertEquals(1, AppUtils.selectedImage);

        // before is reused for the right photo's starting matrix.
        right.getImageMatrix().getValues(before);
        touch(right, MotionEvent.ACTION_DOWN, 10, 10);
        // The second finger goes down at pointer index 1, shifted into the action's index bits;
        // the two fingers start 20 apart.
        touch(right, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        // The second finger moves to x 50, so the spacing grows from 20 to 40 and the scale should
        // double.
        touch(right, MotionEvent.ACTION_MOVE, 10, 10, 50, 10);
        right.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MSCALE_X] * 2, after[Matrix.MSCALE_X], 0.01);
        // The right photo is now the selected one.
        assertEquals(2, AppUtils.selectedImage);
    }
}
