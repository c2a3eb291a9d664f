/*
 * Money input field that swaps in a MoneyEditText as the input. It opens a numeric keyboard that
 * allows a decimal point and leaves the MoneyEditText's own filter to decide which typed text is
 * accepted.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import org.raltalor.collect.android.views.MoneyEditText;

/**
 * A text field for an amount of money, using the collect MoneyEditText input.
 */
public class FormMoney extends FormEditText {

    public FormMoney(final Context context, final String propertyName, final String hint,
                     final CharSequence label, final boolean mandatory, final boolean editable,
                     final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Replaces every earlier filter with this one alone; the cast needs input to be the
        // MoneyEditText returned by createInput.
        input.setFilters(new InputFilter[] {((MoneyEditText) input).createInputFilter()});
    }

    @Override
    protected EditText createInput(final Context context) {
        return new MoneyEditText(context);
    }
}
