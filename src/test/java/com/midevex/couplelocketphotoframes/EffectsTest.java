/*
 * Tests the effects in two ways. One path goes through EditingActivity's effect gallery on a
 * picked photo. The other calls EffectProcessor directly on a 3x3 bitmap of the single colour 200,
 * 100, 50, where each expected pixel can be worked out by hand. After a pick from the gallery, the
 * test polls with Host.waitFor until the shown bitmap changes.
 */
package com.midevex.couplelocketphotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    /**
     * The view must hold a BitmapDrawable, which a picked photo provides.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Opens the effect gallery, checks that it offers 17 entries and picks the given position.
     */
    private static void pickEffect(EditingActivity editor, int position) {
        editor.openEffectFrame(editor.findViewById(R.id.effect));
        Gallery gallery = (Gallery) editor.findViewById(R.id.framegallery);
        assertEquals(17, gallery.getAdapter().getCount());
        gallery.performItemClick(null, position, position);
    }

    @Test
    public void aPickedEffectChangesTheSelectedPhotoAndTheFirstGivesBackTheOriginal() throws Exception {
        final EditingActivity editor = Host.editor(0);
        Host.pickFromGallery(editor, 1, Host.jpeg(File.createTempFile("photo", ".jpg"), Color.rgb(200, 40, 40)));
        final ImageView photo = (ImageView) editor.findViewById(R.id.userImage1);
        final Bitmap original = shown(photo);

        // The effect at position 7 should turn the photo grey, which the equal channels below
        // confirm.
        pickEffect(editor, 7);
        // Compared by reference, so any new bitmap counts as a change.
        assertTrue(Host.waitFor(5000, () -> shown(photo) != original));
        int pixel = shown(photo).getPixel(5, 5);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));

        // Position 0 must bring back the very bitmap shown before any effect, the same object and
        // not a copy.
        pickEffect(editor, 0);
        assertTrue(Host.waitFor(5000, () -> shown(photo) == original));
    }

    @Test
    public void theEffectsRules() {
        EffectProcessor effects = new EffectProcessor(RuntimeEnvironment.getApplication());
        // In a 3x3 bitmap the centre pixel (1, 1) has all eight neighbours, so the kernel checks
        // there do not touch the edges.
        Bitmap src = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(200, 100, 50));

        // 200 + 80 is clamped to 255, 100 + 80 = 180 and 50 + 80 = 130.
        assertEquals(Color.rgb(255, 180, 130), effects.applyBrightnessEffect(src, 80).getPixel(1, 1));
        // The AND zeroes only blue.
        assertEquals(Color.rgb(200, 100, 0), effects.applyShadingFilter(src, 0xFFFFFF00).getPixel(1, 1));
        int tinted = effects.applyTintEffect(src, 120).getPixel(1, 1);
        // Hue 20 plus 120 gives 140, a green hue, so green must be the largest channel.
        assertTrue(Color.green(tinted) > Color.red(tinted) && Color.green(tinted) > Color.blue(tinted));
        // (100 + 40) / 100 squared spreads each channel from 128 by 1.96.
        assertEquals(Color.rgb(255, 73, 0), effects.applyContrastEffect(src, 40).getPixel(1, 1));
        int flea = effects.applyFleaEffect(src).getPixel(1, 1);
        // OR never lowers a channel, whatever the random noise turns out to be.
        assertTrue(Color.red(flea) >= 200 && Color.green(flea) >= 100 && Color.blue(flea) >= 50);
        // 0.299 * 200 + 0.587 * 100 + 0.114 * 50 = 124.2, truncated to 124.
        assertEquals(Color.rgb(124, 124, 124), effects.applyGreyscaleEffect(src).getPixel(1, 1));
        // The kernels on an even picture: mean removal keeps it, emboss and engrave leave their offset.
        assertEquals(Color.rgb(200, 100, 50), effects.applyMeanRemovalEffect(src).getPixel(1, 1));
        assertEquals(Color.rgb(127, 127, 127), effects.applyEmbossEffect(src).getPixel(1, 1));
        assertEquals(Color.rgb(95, 95, 95), effects.applyEngraveEffect(src).getPixel(1, 1));
        // Grey 124.5 plus 15, 8.8 and 1.2 truncates to 139, 133 and 125.
        assertEquals(Color.rgb(139, 133, 125), effects.applySepiaToningEffect(src, 10, 1.5, 0.88, 0.12).getPixel(1, 1));
        // Blue 50 * 1.25 = 62.5 gives 62; with type 1, red 200 becomes 250 instead.
        assertEquals(Color.rgb(200, 100, 62), effects.applyBoostEffect(src, 3, 25).getPixel(1, 1));
        assertEquals(Color.rgb(250, 100, 50), effects.applyBoostEffect(src, 1, 25).getPixel(1, 1));

        // src still holds its colour after every effect, and greyscale returns a new object.
        assertEquals(Color.rgb(200, 100, 50), src.getPixel(1, 1));
        assertNotSame(src, effects.applyGreyscaleEffect(src));
    }
}
