/*
 * Adds two-finger zoom to ImageDragListener's pan. It scales the inherited matrix about the
 * midpoint of the two fingers by the change in their distance, then passes every event on to the
 * parent, which sets the matrix on the view.
 */
package com.midevex.couplelocketphotoframes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a photo inside its area with one finger, as ImageDragListener, and zooms it with two.
 */
public class ImageScaleListener extends ImageDragListener {

    /**
     * The finger spacing at the last scale step; it stays 0 until a second finger lands, which
     * keeps a move with no recorded spacing from scaling.
     */
    float startDistance;

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            startDistance = distance(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2 && startDistance > 0) {
            float newDistance = distance(event);
            // Scaling by new over old on each move builds up to the total ratio: fingers 20 apart
            // that end 40 apart double the scale.
            matrix.postScale(newDistance / startDistance, newDistance / startDistance,
                    (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            // Stored after each step so that the next ratio is measured from this one.
            startDistance = newDistance;
        }
        // The parent still runs for these events and sets the matrix; its one-finger pan is
        // skipped because two pointers are down.
        return super.onTouch(v, event);
    }
}
