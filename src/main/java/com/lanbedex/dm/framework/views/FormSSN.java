/*
 * Nine-digit number field, optionally masked with the numeric password variation. A length filter
 * stops typing at nine characters, getValue keeps only digits, and validate rejects a filled value
 * of any other length before the usual checks.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import com.lanbedex.dm.framework.R;

/**
 * A text field for a social security number: nine digits, hidden as typed when masked. The value
 * holds the digits alone.
 */
public class FormSSN extends FormEditText {

    private static final int SSN_LENGTH = 9;

    public FormSSN(final Context context, final String propertyName, final String hint,
                   final CharSequence label, final boolean mandatory, final boolean editable,
                   final boolean mask, final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        input.setInputType(mask ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(SSN_LENGTH)});
    }

    @Override
    public String getValue() {
        return super.getValue().replaceAll("[^0-9]", "");
    }

    @Override
    protected String validate() {
        String value = getValue();
        // For example "12345" has length 5, not 9, so the SSN error is returned; an empty value
        // skips this and gets the required check from the base.
        if (!isValueEmpty(value) && value.length() != SSN_LENGTH) {
            return context.getString(R.string.form_ssn_invalid_error);
        }
        return super.validate();
    }
}
