/*
 * Password field built on the edit field: its input type masks the text, and an optional listener
 * judges each new value. The listener runs on every edit to show or clear the error at once. It
 * runs again in validate after the base checks pass, so a live error also blocks form validation.
 * A strength indicator can be added below the input on demand.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import org.raltalor.collect.android.views.PasswordStrengthIndicator;

/**
 * A masked text field for a password. A change listener may check each new value (for example
 * against a confirm field): the message it returns is shown at once and also fails validation.
 */
public class FormPassword extends FormEditText {

    /**
     * @return the error for the field's new value, or null when there is none.
     */
    public interface PasswordChangeListener {
        /**
         * Receives the widget's property name as fieldID, so one listener can tell several
         * password fields apart.
         */
        String onPasswordChanged(String fieldID, String value);
    }

    private PasswordChangeListener passwordChangeListener;
    private PasswordStrengthIndicator strengthIndicator;

    public FormPassword(final Context context, final String propertyName, final String hint,
                        final CharSequence label, final boolean mandatory, final boolean editable,
                        final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits leave any error already shown as it is.
                if (passwordChangeListener == null) return;
                String error = passwordChangeListener.onPasswordChanged(getPropertyName(), getValue());
                if (error == null) {
                    hideError();
                } else {
                    showError(error);
                }
            }
        });
    }

    public void setPasswordChangeListener(final PasswordChangeListener passwordChangeListener) {
        this.passwordChangeListener = passwordChangeListener;
    }

    /**
     * Shows or hides the strength indicator under the field.
     */
    public void showStrengthIndicator(final boolean show) {
        // The indicator is built and attached once, on the first request to show it; a hide before
        // that does nothing, and later calls only toggle visibility.
        if (show && strengthIndicator == null) {
            strengthIndicator = new PasswordStrengthIndicator(context);
            // addInputView places it between the input and the error line.
            addInputView(strengthIndicator);
            strengthIndicator.attachToEditText(input);
        }
        if (strengthIndicator != null) {
            strengthIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A password keeps its spaces.
     */
    @Override
    public String getValue() {
        return input.getText().toString();
    }

    @Override
    protected String validate() {
        String error = super.validate();
        // Base checks come first, so an empty mandatory field reports the required message rather
        // than the listener's message.
        if (error == null && passwordChangeListener != null) {
            error = passwordChangeListener.onPasswordChanged(getPropertyName(), getValue());
        }
        return error;
    }
}
