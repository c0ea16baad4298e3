/*
 * Sets the typeface on the paint both when the text is measured and when it is drawn, so widths
 * and line breaks match the glyphs on screen.
 */
package com.midevex.couplelocketphotoframes.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the text it covers in the given typeface, such as a font from the app's assets, which
 * Android's own TypefaceSpan takes only from API 28.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Without this, layout would measure with the old typeface and the drawn text could
        // overlap or be clipped.
        paint.setTypeface(typeface);
    }
}
