/*
 * setChecked and toggle change a single flag and ask for the drawable state to be rebuilt.
 * onCreateDrawableState then appends state_checked whenever the flag is set.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button with a checked state, shown through the drawable's state_checked.
 */
public class CheckableImageButton extends AppCompatImageButton implements Checkable {

    private static final int[] DRAWABLE_STATE_CHECKED = new int[]{android.R.attr.state_checked};

    private boolean checked;

    public CheckableImageButton(final Context context) {
        super(context);
    }

    public CheckableImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(final boolean checked) {
        // Refreshing only on a real change avoids rebuilding the drawable state when the same
        // value is set repeatedly.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        if (checked) {
            // Extra room of DRAWABLE_STATE_CHECKED.length is reserved first, because
            // mergeDrawableStates writes into the array's unused tail and would have no space
            // otherwise.
            return mergeDrawableStates(super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.length), DRAWABLE_STATE_CHECKED);
        }
        return super.onCreateDrawableState(extraSpace);
    }
}
