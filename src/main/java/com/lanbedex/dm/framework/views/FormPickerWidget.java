/*
 * Base for dialog pickers: tapping the focusable text view opens the subclass dialog. The subclass
 * hands the chosen text back through setValue, which stores it and shows format(value). Empty text
 * is stored as null, so format never receives an empty value.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * Common part of the pickers: a read-only text field that opens a dialog when tapped (unless the
 * widget is read-only). The value is kept as text; each picker says how it is shown.
 */
public abstract class FormPickerWidget extends FormWidget {

    protected final TextView input;
    protected String value;
    /**
     * Checked by the click listener, so a read-only picker never opens its dialog.
     */
    private boolean readOnly;

    protected FormPickerWidget(final Context context, final String propertyName, final String hint,
                               final CharSequence label, final boolean mandatory, final int position) {
        super(context, propertyName, label, mandatory, position);
        input = new TextView(context);
        input.setHint(hint);
        input.setFocusable(true);
        input.setOnClickListener(v -> {
            if (!readOnly) showDialog();
        });
        addInputView(input);
    }

    protected abstract void showDialog();

    /**
     * The text shown for a value that is not empty.
     */
    protected abstract String format(String value);

    @Override
    public String getValue() {
        // An empty picker reports "" rather than null, which FormWidget treats as empty for the
        // mandatory check.
        return value == null ? "" : value;
    }

    @Override
    public void setValue(final String value) {
        this.value = StringUtil.isNullOrEmpty(value) ? null : value;
        input.setText(this.value == null ? "" : format(this.value));
    }

    @Override
    public void setHint(final String hint) {
        input.setHint(hint);
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
        // Disabling also greys out the field, while the flag is what the click listener checks.
        input.setEnabled(!readOnly);
    }

    @Override
    public void forceFocus() {
        input.requestFocus();
    }
}
