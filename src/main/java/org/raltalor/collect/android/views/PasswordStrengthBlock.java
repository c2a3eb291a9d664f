/*
 * Colours one segment of a password strength bar. The owner calls setActive with the segment's own
 * level and the password's current level; the segment lights when its level is at or below the
 * password's level and takes the password's colour, otherwise it takes the inactive colour. The
 * last strength and colour are kept between calls so that repeat calls are skipped and colour
 * changes can fade from the previous colour.
 */
package org.raltalor.collect.android.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.raltalor.collect.android.R;
import org.raltalor.collect.android.views.password.PasswordStrength;

public class PasswordStrengthBlock extends View {
    private final int colorInactive;
    private final int colorWeak;
    private final int colorModerate;
    private final int colorStrong;

    /**
     * Last password strength applied; null until the first call, and used to skip calls that would
     * change nothing.
     */
    private PasswordStrength passwordStrength;

    /**
     * -1 marks "no colour applied yet", so the first call always sets the colour directly instead
     * of animating.
     */
    private int lastColor = -1;

    private static final int ANIMATION_DURATION = 250;

    public PasswordStrengthBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorInactive = ContextCompat.getColor(context, R.color.password_strength_indicator_inactive);
        colorWeak = ContextCompat.getColor(context, R.color.password_strength_indicator_weak);
        colorModerate = ContextCompat.getColor(context, R.color.password_strength_indicator_moderate);
        colorStrong = ContextCompat.getColor(context, R.color.password_strength_indicator_strong);
    }

    public PasswordStrengthBlock(Context context) {
        this(context, null);
    }

    public PasswordStrengthBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setActive(PasswordStrength blockStrength, PasswordStrength passwordStrength, boolean animate) {
        // The check compares only the password strength, so a second call with the same strength
        // but a different blockStrength is ignored.
        if (this.passwordStrength == passwordStrength) {
            return;
        }
        this.passwordStrength = passwordStrength;
        int colorTo = colorInactive;
        boolean active = false;
        // For example, with a MODERATE password the WEAK and MODERATE blocks are active and both
        // use colorModerate, while the STRONG block stays inactive; any strength not listed here
        // leaves the block inactive.
        switch (passwordStrength) {
            case WEAK:
                active = blockStrength == PasswordStrength.WEAK;
                colorTo = colorWeak;
                break;
            case MODERATE:
                active = blockStrength == PasswordStrength.WEAK || blockStrength == PasswordStrength.MODERATE;
                colorTo = colorModerate;
                break;
            case STRONG:
                active = blockStrength == PasswordStrength.WEAK || blockStrength == PasswordStrength.MODERATE || blockStrength == PasswordStrength.STRONG;
                colorTo = colorStrong;
                break;
        }
        if (!active) {
            colorTo = colorInactive;
        }
        if (animate && lastColor != -1) {
            // ArgbEvaluator blends each colour channel separately, so the background fades from
            // the previous colour to the target over 250 ms.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), lastColor, colorTo);
            colorAnimation.setDuration(ANIMATION_DURATION);
            colorAnimation.addUpdateListener(animator -> {
                setBackgroundColor((int) animator.getAnimatedValue());
            });
            colorAnimation.start();
        } else {
            setBackgroundColor(colorTo);
        }
        // The target is recorded at once rather than when the animation ends, so a later call
        // starts its fade from this target.
        lastColor = colorTo;
    }
}
