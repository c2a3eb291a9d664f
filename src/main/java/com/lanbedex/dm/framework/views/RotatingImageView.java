/*
 * Spins the image with a RotateAnimation started by startRotation: a full turn every
 * ROTATION_DURATION milliseconds, repeated without end. Because the pivot is half the view's own
 * width and height, it turns around its own centre. Nothing here stops the rotation, and each call
 * starts a new animation that replaces the running one.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that turns round continuously once started, as a busy indicator.
 */
public class RotatingImageView extends AppCompatImageView {

    private static final long ROTATION_DURATION = 1000;
    private static final float FULL_TURN = 360f;
    /**
     * Used with RELATIVE_TO_SELF, so 0.5 is half the view's width and height, which makes the
     * pivot the view's centre.
     */
    private static final float CENTRE = 0.5f;

    public RotatingImageView(final Context context) {
        this(context, null);
    }

    public RotatingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotation() {
        RotateAnimation rotation = new RotateAnimation(0f, FULL_TURN,
                Animation.RELATIVE_TO_SELF, CENTRE, Animation.RELATIVE_TO_SELF, CENTRE);
        rotation.setDuration(ROTATION_DURATION);
        rotation.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed constant, so there is no slowdown where one turn
        // joins the next.
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }
}
