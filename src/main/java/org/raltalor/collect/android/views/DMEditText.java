/*
 * An AppCompat edit text whose three standard constructors pass straight to the superclass, adding
 * no behaviour of its own, so it can be inflated from layout XML or built in code.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the form widgets.
 */
public class DMEditText extends AppCompatEditText {

    public DMEditText(final Context context) {
        super(context);
    }

    public DMEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DMEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
