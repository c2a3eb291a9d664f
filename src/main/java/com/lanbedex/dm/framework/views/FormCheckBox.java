package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box. Its value is "true" or "false"; a mandatory check box must be ticked.
 */
public class FormCheckBox extends FormWidget {

    private final AppCompatCheckBox input;

    public FormCheckBox(final Context context, final String propertyName, final CharSequence label,
                        final boolean mandatory, final int position) {
        super(context, propertyName, label, mandatory, position);
        input = new AppCompatCheckBox(context);
        input.setText(label);
        labelView.setVisibility(View.GONE);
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
    protected boolean isValueEmpty(final String value) {
        return !Boolean.parseBoolean(value);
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
