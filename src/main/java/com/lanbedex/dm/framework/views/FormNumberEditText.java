/*
 * Edit field whose keyboard is the plain numeric one.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputType;

/**
 * A text field that takes whole numbers.
 */
public class FormNumberEditText extends FormEditText {

    public FormNumberEditText(final Context context, final String propertyName, final String hint,
                              final CharSequence label, final boolean mandatory, final boolean editable,
                              final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        // No signed or decimal flag is set, so the keyboard offers neither a minus sign nor a
        // decimal point; typed text is not otherwise checked here.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
