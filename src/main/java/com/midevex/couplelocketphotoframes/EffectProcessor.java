/*
 * Image effects on Bitmaps. The per-pixel effects read every pixel into an int array with
 * pixelsOf, rewrite each entry in place, and build a new ARGB_8888 bitmap of the same size with
 * bitmapOf. The kernel effects pass a 3x3 matrix to ConvolutionKernel through convolve. clamp
 * keeps every channel between 0 and 255, and alpha is copied across except in the shading and flea
 * effects.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The editor's photo effects. Each one works on a copy and leaves the given bitmap as it was.
 */
public class EffectProcessor {

    Context context;
    /**
     * A single generator serves the flea effect, so its noise differs from one call to the next.
     */
    private final Random random = new Random();

    public EffectProcessor(Context context) {
        this.context = context;
    }

    private static int clamp(double value) {
        // Limits the value to the channel range and then truncates toward zero: 280 gives 255, -12
        // gives 0 and 123.9 gives 123.
        return (int) Math.max(0, Math.min(255, value));
    }

    private static int[] pixelsOf(Bitmap src) {
        // Row-major with the stride equal to the width, so pixel (x, y) sits at index y * width +
        // x.
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap bitmapOf(Bitmap src, int[] pixels) {
        // A new bitmap every time; the per-pixel effects write only to the copied array, so src
        // keeps its pixels.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return result;
    }

    private static Bitmap convolve(Bitmap src, double[][] matrix, double offset) {
        ConvolutionKernel kernel = new ConvolutionKernel(3);
        kernel.applyConfig(matrix);
        kernel.divisor = 1;
        kernel.offset = offset;
        return ConvolutionKernel.computeConvolution3x3(src, kernel);
    }

    /**
     * Adds value to each colour channel.
     */
    public Bitmap applyBrightnessEffect(Bitmap src, int value) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // With value 80, red 200 becomes 280 and is clamped to 255, while green 100 becomes
            // 180.
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value), clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
        }
        return bitmapOf(src, pixels);
    }

    /**
     * Keeps only the channels that the shading colour holds.
     */
    public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            // A bitwise AND on each pixel: 0xFFFFFF00 keeps alpha, red and green and zeroes blue,
            // so 200, 100, 50 becomes 200, 100, 0; an alpha byte below FF in the colour would
            // lower alpha as well.
            pixels[i] &= shadingColor;
        }
        return bitmapOf(src, pixels);
    }

    /**
     * Turns each colour's hue by degree.
     */
    public Bitmap applyTintEffect(Bitmap src, int degree) {
        int[] pixels = pixelsOf(src);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // Hue is in degrees, and the modulo wraps it back under 360 for positive degrees; 200,
            // 100, 50 has hue 20, and adding 120 gives 140, a green hue.
            hsv[0] = (hsv[0] + degree) % 360;
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        return bitmapOf(src, pixels);
    }

    /**
     * Spreads each channel away from the middle grey by ((100 + value) / 100) squared.
     */
    public Bitmap applyContrastEffect(Bitmap src, int value) {
        // Value 40 gives 1.4 squared, which is 1.96. Red 200 becomes 72 * 1.96 + 128 = 269.1,
        // clamped to 255; green 100 gives 73.1, so 73; blue 50 gives -24.9, so 0. Value 0 leaves
        // the picture as it is, and -100 sets every channel to 128.
        double contrast = Math.pow((100 + value) / 100.0, 2);
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp((Color.red(p) - 128) * contrast + 128),
                    clamp((Color.green(p) - 128) * contrast + 128), clamp((Color.blue(p) - 128) * contrast + 128));
        }
        return bitmapOf(src, pixels);
    }

    /**
     * Sprinkles random noise over the picture.
     */
    public Bitmap applyFleaEffect(Bitmap src) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int grey = random.nextInt(256);
            // OR can only set bits, so no channel ever ends lower than it was, and the opaque
            // alpha of Color.rgb makes every pixel fully opaque.
            pixels[i] |= Color.rgb(grey, grey, grey);
        }
        return bitmapOf(src, pixels);
    }

    public Bitmap applyGreyscaleEffect(Bitmap src) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luma weights that add up to 1: 200, 100, 50 gives 59.8 + 58.7 + 5.7 = 124.2,
            // truncated to 124 on all three channels.
            int grey = clamp(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
            pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
        }
        return bitmapOf(src, pixels);
    }

    public Bitmap applyMeanRemovalEffect(Bitmap src) {
        // The weights add up to 1 (9 minus 8), so an even area keeps its colour while differences
        // from the neighbours are strengthened.
        return convolve(src, new double[][]{{-1, -1, -1}, {-1, 9, -1}, {-1, -1, -1}}, 0);
    }

    public Bitmap applyEmbossEffect(Bitmap src) {
        // The weights add up to 0, so an even area comes out as the offset alone, 127 on every
        // channel.
        return convolve(src, new double[][]{{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}}, 127);
    }

    public Bitmap applyEngraveEffect(Bitmap src) {
        // These weights add up to 0 as well, so an even area comes out as 95.
        return convolve(src, new double[][]{{-2, 0, 0}, {0, 2, 0}, {0, 0, 0}}, 95);
    }

    /**
     * Greyscale toned by depth times the red, green and blue factors.
     */
    public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Slightly different grey weights from the greyscale effect: 200, 100, 50 gives 124.5;
            // depth 10 with factors 1.5, 0.88 and 0.12 adds 15, 8.8 and 1.2, which truncate to
            // 139, 133 and 125.
            double grey = 0.3 * Color.red(p) + 0.59 * Color.green(p) + 0.11 * Color.blue(p);
            pixels[i] = Color.argb(Color.alpha(p), clamp(grey + depth * red), clamp(grey + depth * green), clamp(grey + depth * blue));
        }
        return bitmapOf(src, pixels);
    }

    /**
     * Raises one channel (type 1 red, 2 green, 3 blue) by percent.
     */
    public Bitmap applyBoostEffect(Bitmap src, int type, int percent) {
        // 25 percent gives the factor 1.25, so blue 50 becomes 62.5, truncated to 62, or with type
        // 1 red 200 becomes 250. Any other type copies the picture unchanged.
        double factor = 1 + percent / 100.0;
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            if (type == 1) {
                r = clamp(r * factor);
            } else if (type == 2) {
                g = clamp(g * factor);
            } else if (type == 3) {
                b = clamp(b * factor);
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, b);
        }
        return bitmapOf(src, pixels);
    }
}
