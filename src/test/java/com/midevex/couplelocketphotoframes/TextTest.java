/*
 * Robolectric tests of EditingActivity's text feature and its colour list. Each editor test opens
 * the text panel with openTexteffect, sets the userText field and confirms with textStyleOk(null).
 * It then checks the ClipArt that lands in the mainlayout33 canvas by comparing its pixels with
 * textAsBitmap output for the same string, colour and typeface. The colour test goes through the
 * first item of colorrecyclerview and the ColorPickerDialog it opens, and the last test binds
 * ColorAdapter directly.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.midevex.couplelocketphotoframes.colorPicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes textAsBitmap draw real pixels, so Bitmap.sameAs compares actual rendered
 * text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    /**
     * Fails unless the canvas holds exactly one ClipArt, then returns the last child. This assumes
     * the overlay is added on top; if the last child is not a ClipArt, the cast throws.
     */
    private static ClipArt overlay(EditingActivity editor) {
        RelativeLayout canvas = (RelativeLayout) editor.findViewById(R.id.mainlayout33);
        int overlays = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            overlays += canvas.getChildAt(i) instanceof ClipArt ? 1 : 0;
        }
        assertEquals(1, overlays);
        return (ClipArt) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static Bitmap bitmapOf(ClipArt clipArt) {
        // Throws ClassCastException if the overlay's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) clipArt.getDrawable()).getBitmap();
    }

    @Test
    public void okPlacesTheTypedTextAsAMovableOverlayAndAnEmptyTextAsTheDefault() {
        EditingActivity editor = Host.editor(0);
        editor.openTexteffect(editor.findViewById(R.id.text));
        EditText typed = (EditText) editor.findViewById(R.id.userText);
        typed.setText("Us");
        editor.textStyleOk(null);
        ClipArt text = overlay(editor);
        // Black is the colour expected when no colour was picked, and the typeface is read back
        // from the field so the comparison renders the same font.
        assertTrue(bitmapOf(text).sameAs(editor.textAsBitmap("Us", Color.BLACK, typed.getTypeface())));
        assertSame(text, ClipArt.current);

        long time = SystemClock.uptimeMillis();
        float x = text.getX();
        // Both events share one timestamp. A down at (5,5) followed by a move to (25,5) is a 20 px
        // horizontal drag, so the view's x must grow by 20.
        text.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 25, 5, 0));
        assertEquals(x + 20, text.getX(), 0.01);

        // Reopening the panel must clear ClipArt.current.
        editor.openTexteffect(editor.findViewById(R.id.text));
        assertNull(ClipArt.current);
        typed.setText("");
        editor.textStyleOk(null);
        // An empty field falls back to the textstyltext string. Because overlay still finds one
        // ClipArt, the earlier overlay does not stay beside the new one.
        assertTrue(bitmapOf(overlay(editor)).sameAs(editor.textAsBitmap(editor.getString(R.string.textstyltext), Color.BLACK, typed.getTypeface())));
    }

    /**
     * Depth-first walk that collects SeekBars in child order, which fixes which bar is
     * channels.get(0), 1 and 2.
     */
    private static void seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aColourFromThePickerReachesTheText() {
        EditingActivity editor = Host.editor(0);
        // Opened, closed and opened again: one tap still opens one picker.
        editor.openTexteffect(editor.findViewById(R.id.text));
        editor.openTexteffect(editor.findViewById(R.id.text));
        editor.openTexteffect(editor.findViewById(R.id.text));
        // Runs work posted to the main looper so the recycler has laid out its items before the
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        Host.tap((RecyclerView) editor.findViewById(R.id.colorrecyclerview), 0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> channels = new ArrayList<>();
        seekBars(picker.getWindow().getDecorView(), channels);
        assertEquals(3, channels.size());
        channels.get(0).setProgress(255);
        channels.get(1).setProgress(0);
        channels.get(2).setProgress(0);
        picker.getButton(ColorPickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the positive button's posted work reach the text field before its colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText typed = (EditText) editor.findViewById(R.id.userText);
        assertEquals(Color.RED, typed.getCurrentTextColor());
        typed.setText("Us");
        editor.textStyleOk(null);
        assertTrue(bitmapOf(overlay(editor)).sameAs(editor.textAsBitmap("Us", Color.RED, typed.getTypeface())));
    }

    @Test
    public void aRecycledPickerItemBecomesAPlainSwatch() {
        Context context = RuntimeEnvironment.getApplication();
        // Entry "" at position 0 is bound differently from the hex colour at position 1.
        ColorAdapter adapter = new ColorAdapter(context, new String[]{"", "#293375"}, 1080, 1920);
        ColorAdapter.ColorViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.button.getBackground() instanceof BitmapDrawable);
        // Rebinding the same holder at position 1 must replace the bitmap background from position
        // 0 with a GradientDrawable, so a reused holder keeps no picker image.
        adapter.onBindViewHolder(holder, 1);
        assertTrue(holder.button.getBackground() instanceof GradientDrawable);
    }
}
