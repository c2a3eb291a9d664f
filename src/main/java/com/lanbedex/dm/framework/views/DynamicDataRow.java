/*
 * Row view inflated with a value child; it hands callers that child and lets them handle taps on
 * the whole row.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;

/**
 * One label/value row of a dynamic details screen. A tap anywhere on the row goes to the row
 * click listener (email, phone, link or contacts, depending on the field).
 */
public class DynamicDataRow extends LinearLayout {

    public DynamicDataRow(final Context context) {
        super(context);
    }

    public DynamicDataRow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDataRow(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The row's value text (row_dynamic_details_form_value).
     */
    public TextView getValueView() {
        // Looked up on every call; null when the row's content has no view with this ID.
        return findViewById(R.id.row_dynamic_details_form_value);
    }

    public void setOnRowClickListener(final OnClickListener listener) {
        // Sets the row's own listener, so it replaces any listener set earlier.
        setOnClickListener(listener);
    }
}
