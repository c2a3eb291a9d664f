/*
 * Clips ordinary ImageView drawing to a circle. onDraw rebuilds a reused Path on every frame
 * around the view's centre, with a radius of half the shorter side, clips the canvas to it and
 * lets the superclass draw inside.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image is drawn inside the largest circle that fits the view.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(final Context context) {
        super(context);
    }

    public CircleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final float width = getWidth();
        final float height = getHeight();
        clipPath.reset();
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        canvas.save();
        // save and restore confine the clip to this draw, so later drawing on the same canvas is
        // not clipped. A 120 x 80 view clips to a circle of radius 40 centred at (60, 40).
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
