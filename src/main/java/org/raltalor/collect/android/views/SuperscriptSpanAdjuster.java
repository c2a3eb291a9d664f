/*
 * Shifts the baseline by half the current ascent in both the measure and draw passes, so layout
 * and drawing agree. Because ascent is negative, an ascent of -20 gives a shift of -10, which
 * moves the text upward.
 */
package org.raltalor.collect.android.views;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the spanned text above the baseline, like a superscript, by a share of the font's
 * ascent rather than the platform's fixed half, so the mark stays within the line.
 */
public class SuperscriptSpanAdjuster extends MetricAffectingSpan {

    private static final double RATIO = 0.5;

    @Override
    public void updateDrawState(final TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() * RATIO);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() * RATIO);
    }
}
