/*
 * Text view whose height can be capped at a fraction of the screen height. setMaxHeightPercentage
 * stores the fraction and requests a layout, and onMeasure then replaces the height spec with an
 * AT_MOST limit. A fraction of zero or less leaves measuring unchanged.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.raltalor.collect.android.utilities.DeviceUtils;

public class MaxHeightTextView extends AppCompatTextView {
    /**
     * Fraction of screen height, e.g. 0.3 on a 2000px screen caps the view at 600px; 0 turns the
     * cap off.
     */
    private double maxHeightPercentage = 0;
    private int parentViewHeight = 0;

    public MaxHeightTextView(Context c) {
        super(c);
    }

    public MaxHeightTextView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public MaxHeightTextView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    public void setMaxHeightPercentage(double maxHeightPercentage) {
        this.maxHeightPercentage = maxHeightPercentage;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeightPercentage > 0) {
            // the screen height is used as the reference height and
            // is cached after the first measure
            if (parentViewHeight == 0) {
                parentViewHeight = DeviceUtils.getScreenHeight(getContext());
            }

            // AT_MOST lets shorter text keep its natural height. The cast truncates, so 0.333 of
            // 1000px gives 333.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (parentViewHeight * maxHeightPercentage), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
