/*
 * Holds the button the subclass passes in, shows the label on it, and maps its checked state to
 * and from "true" and "false"; subclasses pick the button and may change what counts as empty.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Common part of the check box and the switch: a two-state button that carries the label. Its
 * value is "true" or "false".
 */
public abstract class FormCompoundButton extends FormWidget {

    protected final CompoundButton input;

    protected FormCompoundButton(final Context context, final String propertyName, final CharSequence label,
                                 final boolean mandatory, final int position, final CompoundButton input) {
        super(context, propertyName, label, mandatory, position);
        this.input = input;
        input.setText(label);
        // The label already sits on the button, so the shared label view is hidden to avoid
        // showing it twice.
        labelView.setVisibility(View.GONE);
        addInputView(input);
    }

    @Override
    public String getValue() {
        return String.valueOf(input.isChecked());
    }

    @Override
    public void setValue(final String value) {
        // Only "true" in any case ticks the button; null or any other text unticks it.
        input.setChecked(Boolean.parseBoolean(value));
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        input.setEnabled(!readOnly);
    }

    @Override
    public void forceFocus() {
        input.requestFocus();
    }
}
