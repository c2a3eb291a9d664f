package com.lanbedex.dm.framework.views;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch. Its value is "true" or "false".
 */
public class FormSwitch extends FormWidget {

    protected final SwitchCompat input;

    public FormSwitch(final Context context, final String propertyName, final CharSequence label,
                      final boolean mandatory, final int position) {
        super(context, propertyName, label, mandatory, position);
        input = new SwitchCompat(context);
        input.setText(label);
        labelView.setVisibility(android.view.View.GONE);
        addInputView(input);
    }

    @Override
    public String getValue() {
        return String.valueOf(input.isChecked());
    }

    @Override
    public void setValue(final String value) {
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
