/*
 * Reuses the text field with a number keyboard and strips every non-digit from what it returns.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputType;

/**
 * A text field for a card number. The value holds the digits alone.
 */
public class FormCreditCardNumber extends FormEditText {

    public FormCreditCardNumber(final Context context, final String propertyName, final String hint,
                                final CharSequence label, final boolean mandatory, final boolean editable,
                                final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public String getValue() {
        // "4111 1111-1111" becomes "411111111111"; the text shown in the field keeps what was
        // typed.
        return super.getValue().replaceAll("[^0-9]", "");
    }
}
