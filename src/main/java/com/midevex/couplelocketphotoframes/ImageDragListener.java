/*
 * Pans the touched photo ImageView by the finger's movement through a Matrix, and records in
 * AppUtils.selectedImage which of the two photos was touched. On the first touch it switches the
 * view to matrix scaling, starting from the matrix the layout had produced. After that it sets its
 * own matrix on the view after every event.
 */
package com.midevex.couplelocketphotoframes;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.midevex.couplelocketphotoframes.utils.AppUtils;

/**
 * Moves a photo inside its area with one finger. Touching a photo also makes it the one that
 * effects apply to.
 */
public class ImageDragListener implements View.OnTouchListener {

    /**
     * Holds the photo's current pan and, in ImageScaleListener, its zoom; one listener keeps one
     * matrix, so it serves one view.
     */
    Matrix matrix = new Matrix();
    float lastX, lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any view whose id is not userImage1 counts as photo 2.
                AppUtils.selectedImage = (view.getId() == R.id.userImage1) ? 1 : 2;
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // Start from where the layout put the photo, so it does not jump.
                    matrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves made with two or more fingers are left to zoom; lastX and lastY are still
                // updated below, so the next one-finger move is measured from the latest position.
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Applied on every event, ACTION_DOWN included; a down at 10, 10 followed by a move to 30,
        // 40 shifts the translation by 20 and 30.
        view.setImageMatrix(matrix);
        return true;
    }
}
