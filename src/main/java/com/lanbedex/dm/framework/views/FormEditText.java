/*
 * The base text field: the constructor asks createInput for the EditText, sets its hint, one-line
 * mode and editable flag, then adds it; subclasses change the input or the value handling after
 * that.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * A single-line text field. Its value is the entered text.
 */
public class FormEditText extends FormWidget implements FormWidget.EditTextField {

    protected final EditText input;
    /**
     * Fixed at construction; setReadOnly can only narrow it, never turn on a non-editable field.
     */
    private final boolean editable;

    public FormEditText(final Context context, final String propertyName, final String hint,
                        final CharSequence label, final boolean mandatory, final boolean editable,
                        final int position) {
        super(context, propertyName, label, mandatory, position);
        this.editable = editable;
        // createInput is called from this constructor, before any subclass field is assigned, so
        // overrides must not read their own fields.
        input = createInput(context);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setEnabled(editable);
        addInputView(input);
    }

    /**
     * The EditText this widget shows; subclasses may supply a specialised one.
     */
    protected EditText createInput(final Context context) {
        return new EditText(context);
    }

    @Override
    public EditText getInput() {
        return input;
    }

    public void setInputType(final int inputType) {
        // The URI variation alone carries no input class, so the text class is added; any other
        // type is used as given.
        input.setInputType(inputType == InputType.TYPE_TEXT_VARIATION_URI
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI : inputType);
    }

    @Override
    public String getValue() {
        // Surrounding spaces are dropped: "  ab " gives "ab".
        return input.getText().toString().trim();
    }

    @Override
    public void setValue(final String value) {
        input.setText(value == null ? "" : value);
    }

    @Override
    public void setHint(final String hint) {
        input.setHint(hint);
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        input.setEnabled(editable && !readOnly);
    }

    @Override
    public void forceFocus() {
        input.requestFocus();
    }
}
