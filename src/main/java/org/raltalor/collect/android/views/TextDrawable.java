/*
 * Paints a fixed string with a copy of a text view's paint, with bounds set once from the text's
 * width and the font's line spacing. The colour is read from the view at every draw, so it follows
 * the view's state. Size and typeface stay as they were when the drawable was made.
 */
package org.raltalor.collect.android.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Draws a short text (such as a currency symbol) in the font, size and colour of the given text
 * view, sized to fit the text, for use as one of its compound drawables.
 */
public class TextDrawable extends Drawable {

    private final TextView textView;
    private final String text;
    private final Paint paint;

    public TextDrawable(final TextView textView, final String text) {
        this.textView = textView;
        this.text = text;
        this.paint = new Paint(textView.getPaint());
        paint.setTextAlign(Paint.Align.LEFT);
        final int width = (int) Math.ceil(paint.measureText(text));
        final int height = (int) Math.ceil(paint.getFontSpacing());
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(final Canvas canvas) {
        paint.setColor(textView.getCurrentTextColor());
        // Centres the text vertically. For example, height 24, ascent -18 and descent 5 put the
        // baseline at 12 + 6.5 = 18.5 from the top.
        final float baseline = getBounds().height() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, getBounds().left, getBounds().top + baseline, paint);
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
