/*
 * Draws three stroked lines whose shape follows progress: the outer pair rotate in opposite
 * directions about the icon's centre while moving onto it, and the middle one shortens from both
 * ends. Colour, alpha and colour filter all go to the one shared paint, and each change redraws
 * through invalidateSelf.
 */
package com.lanbedex.citizenframeworklib.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Navigation icon drawn as three horizontal bars (the hamburger) at progress 0, turning into a
 * cross at progress 1. Values between draw the shapes in between, so the icon can be animated.
 */
public class HamburgerCrossDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final float barGap;
    /**
     * Not clamped: 2 turns the outer bars 90 degrees and moves them past the centre, and a
     * negative value lengthens the middle bar.
     */
    private float progress;

    /**
     * @param size         width and height of the icon in pixels
     * @param barThickness thickness of each bar in pixels
     * @param barGap       gap between two bars in pixels
     */
    public HamburgerCrossDrawable(final int size, final float barThickness, final float barGap) {
        this.size = size;
        this.barGap = barGap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barThickness);
        // Square caps extend each bar by half its thickness beyond both ends.
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * @param progress 0 for the hamburger, 1 for the cross
     */
    public void setProgress(final float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setColor(final int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(final Canvas canvas) {
        // Centres a size-wide icon in the bounds: bounds 48 wide with size 24 start the bars 12
        // pixels in; vertically it uses the bounds' exact centre.
        final float left = getBounds().left + (getBounds().width() - size) / 2f;
        final float centerY = getBounds().exactCenterY();
        final float centerX = left + size / 2f;
        final float half = size / 2f;
        // Spacing between bar centres: thickness 2 and gap 3 give 5, so at progress 0.5 the outer
        // bars sit 2.5 from the centre, turned 22.5 degrees.
        final float barOffset = barGap + paint.getStrokeWidth();

        // The outer bars turn about the centre by up to 45 degrees and move onto it; the middle
        // bar shrinks away.
        final float outerOffset = barOffset * (1 - progress);
        // save and restore keep each rotation to its own bar.
        canvas.save();
        canvas.rotate(45 * progress, centerX, centerY);
        canvas.drawLine(centerX - half, centerY - outerOffset, centerX + half, centerY - outerOffset, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(-45 * progress, centerX, centerY);
        canvas.drawLine(centerX - half, centerY + outerOffset, centerX + half, centerY + outerOffset, paint);
        canvas.restore();

        final float middleHalf = half * (1 - progress);
        // From progress 1 upward the middle bar has no length and is skipped.
        if (middleHalf > 0) {
            canvas.drawLine(centerX - middleHalf, centerY, centerX + middleHalf, centerY, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
