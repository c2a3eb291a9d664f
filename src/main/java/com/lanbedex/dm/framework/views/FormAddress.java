/*
 * Reuses the text field with an address input and lifts its one-line limit; the field is always
 * editable.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.widget.EditText;

/**
 * A field for a postal address, entered as text on several lines.
 */
public class FormAddress extends FormEditText {

    public FormAddress(final Context context, final String propertyName, final CharSequence label,
                       final boolean mandatory, final int position) {
        super(context, propertyName, null, label, mandatory, true, position);
        // Runs after the parent constructor has set single-line mode, which this undoes.
        input.setSingleLine(false);
    }

    @Override
    protected EditText createInput(final Context context) {
        return new AddressTextView(context);
    }
}
