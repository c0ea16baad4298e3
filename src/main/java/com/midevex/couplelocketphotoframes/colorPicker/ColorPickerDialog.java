/*
 * An AlertDialog built in code, with a colour preview strip above three 0 to 255 seek bars for
 * red, green and blue. The bars start at the given colour's channels, and every change repaints
 * the preview from getColor. The Ok button passes getColor to the listener's one-argument
 * callback. The colour is always opaque because getColor builds it with Color.rgb, so the starting
 * colour's alpha is dropped.
 */
package com.midevex.couplelocketphotoframes.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Lets the user mix a colour from red, green and blue, starting from the given one, and reports
 * it on Ok.
 */
public class ColorPickerDialog extends AlertDialog {

    /**
     * The dialog calls only the one-argument method, but implementers must still provide both.
     */
    public interface ColorPickerListener {
        void onColorSelected(int color, Boolean isOpacityChange);

        void onColorSelected(int color);
    }

    SeekBar[] channelBars = new SeekBar[3];
    View preview;

    public ColorPickerDialog(Context context, int initialColor, final ColorPickerListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        // Full width and 120 pixels high.
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        int[] channels = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < channelBars.length; i++) {
            channelBars[i] = new SeekBar(context);
            channelBars[i].setMax(255);
            // Set before the change listener is attached, because that listener calls getColor,
            // which reads all three bars, and the later bars do not exist yet during this loop.
            channelBars[i].setProgress(channels[i]);
            channelBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for user drags and for changes made in code alike, so the preview
                    // always matches the bars.
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channelBars[i]);
        }
        // Paints the starting colour once all three bars exist.
        preview.setBackgroundColor(getColor());
        setView(layout);
        setButton(BUTTON_POSITIVE, "Ok", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the bars at the moment Ok is pressed, so it reports the last position the
                // user left them in.
                listener.onColorSelected(getColor());
            }
        });
        // A null listener just dismisses the dialog and reports nothing.
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
    }

    public int getColor() {
        // With the bars at 200, 100 and 50 this gives the opaque colour rgb(200, 100, 50).
        return Color.rgb(channelBars[0].getProgress(), channelBars[1].getProgress(), channelBars[2].getProgress());
    }
}
