/*
 * Runs a 3x3 convolution over a bitmap into a new bitmap of the same size and config. A kernel's
 * matrix is filled with setAll or applyConfig and passed to computeConvolution3x3. That method
 * divides each weighted channel sum by divisor, adds offset, clamps to 0..255 and copies alpha
 * from the centre pixel.
 */
package com.midevex.couplelocketphotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionKernel {

    public double[][] matrix;
    public double divisor = 1.0;
    public double offset = 1.0;

    /**
     * setAll, applyConfig and computeConvolution3x3 use indices 0..2 only, so kernelSize must be
     * at least 3.
     */
    public ConvolutionKernel(int kernelSize) {
        this.matrix = new double[kernelSize][kernelSize];
    }

    public static Bitmap computeConvolution3x3(Bitmap original,
                                               ConvolutionKernel kernel) {
        int width = original.getWidth();
        int height = original.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, original.getConfig());

        int A, R, G, B;
        int[][] sourcePixels = new int[3][3];
        int sumR, sumG, sumB;

        // For each pixel
        for (int y = 0; y < height - 2; ++y) {
            // The window at (x, y) covers x..x+2 and y..y+2, and its result goes to the centre
            // (x+1, y+1). The outermost one-pixel border of the result is never written, and
            // images narrower or shorter than 3 px get no pixels written at all.
            for (int x = 0; x < width - 2; ++x) {

                // Get source 3x3 pixels
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        // The first index is the horizontal offset, so matrix[i][j] weights the
                        // pixel i columns right and j rows down.
                        sourcePixels[i][j] = original.getPixel(x + i, y + j);
                    }
                }

                // Copy alpha aspect
                A = Color.alpha(sourcePixels[1][1]);

                // Initializing RGB values
                sumR = sumG = sumB = 0;

                // Computing RGB values
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        // The += narrows each addition back to int, dropping the fraction of every
                        // product.
                        sumR += (Color.red(sourcePixels[i][j]) * kernel.matrix[i][j]);
                        sumG += (Color.green(sourcePixels[i][j]) * kernel.matrix[i][j]);
                        sumB += (Color.blue(sourcePixels[i][j]) * kernel.matrix[i][j]);
                    }
                }

                // Dividing by convolution matrix divisor
                R = (int) (sumR / kernel.divisor + kernel.offset);
                // With the defaults divisor 1.0 and offset 1.0, a sum of 300 gives 301 and clamps
                // to 255, and a sum of -20 gives -19 and clamps to 0.
                if (R < 0) { R = 0; }
                else if (R > 255) { R = 255; }
                G = (int) (sumG / kernel.divisor + kernel.offset);
                if (G < 0) { G = 0; }
                else if (G > 255) { G = 255; }
                B = (int) (sumB / kernel.divisor + kernel.offset);
                if (B < 0) { B = 0; }
                else if (B > 255) { B = 255; }

                // Applying new pixel
                result.setPixel(x + 1, y + 1, Color.argb(A, R, G, B));
            }
        }

        return result;
    }

    public void setAll(double value) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                this.matrix[i][j] = value;
            }
        }
    }

    /**
     * config must be at least 3x3, and only its top-left 3x3 cells are copied.
     */
    public void applyConfig(double[][] config) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                this.matrix[i][j] = config[i][j];
            }
        }
    }

}
