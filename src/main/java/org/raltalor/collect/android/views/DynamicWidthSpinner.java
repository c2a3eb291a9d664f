/*
 * After the normal measure pass, replaces the spinner's width with the selected item's own width
 * plus padding, unless the parent fixes the width exactly.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner as wide as its selected item, rather than as wide as its widest item.
 */
public class DynamicWidthSpinner extends AppCompatSpinner {

    public DynamicWidthSpinner(final Context context) {
        super(context);
    }

    public DynamicWidthSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWidthSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The normal pass runs first, so the height and the width kept on an early return are
        // already set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final SpinnerAdapter adapter = getAdapter();
        final int position = getSelectedItemPosition();
        // No adapter, no selection (position -1) or an exact width from the parent leaves the
        // width from the normal pass in place.
        if (adapter == null || position < 0 || position >= adapter.getCount()
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        final View view = adapter.getView(position, null, this);
        // The selected row is built fresh and measured unconstrained. For example, a 120px row
        // with 16px padding on each side gives 152, which is capped to 140 under AT_MOST 140.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, getMeasuredHeight());
    }
}
