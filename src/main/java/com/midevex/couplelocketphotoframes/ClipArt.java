/*
 * An image view that draws a bitmap over the picture, follows the finger when dragged and draws a
 * white border while it is the selected one. The selection is one static field shared by every
 * instance. select repaints both the old and the new holder so that only one border ever shows. A
 * new ClipArt selects itself when it is created, and disableAll clears the selection.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An overlay that holds a bitmap, such as the rendered text, over the picture. The user moves it
 * by touch. The selected one, current, is marked by a border.
 */
public class ClipArt extends ImageView {

    /**
     * At most one instance at a time; null while nothing is selected.
     */
    public static ClipArt current;
    Paint borderPaint = new Paint();
    float lastX, lastY;

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        // Four pixels of padding keep the image clear of the three-pixel border drawn just inside
        // the view's edges.
        setPadding(4, 4, 4, 4);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        select(this);
    }

    private static void select(ClipArt clipArt) {
        // The old selection is repainted so that its border goes away, because onDraw draws the
        // border only for current.
        if (current != null) {
            current.invalidate();
        }
        current = clipArt;
        if (clipArt != null) {
            clipArt.invalidate();
        }
    }

    /**
     * Takes away the border, so that a saved picture and the other panels show none of it.
     */
    public static void disableAll() {
        select(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves under the finger,
                // so view-relative ones would shift with every step; with lastX 100 and rawX 112
                // the view moves 12 pixels right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
            default:
                break;
        }
        // Stored after every event, ACTION_DOWN included, so the first move is measured from where
        // the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true makes this view keep receiving the gesture's move events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this == current) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }
}
