/*
 * Adds an email keyboard and one format check in front of the usual text checks.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputType;
import android.util.Patterns;

import com.lanbedex.dm.framework.R;

/**
 * A text field for an email address. A filled value must be an email address before the
 * field's own rules are checked.
 */
public class FormEmail extends FormEditText {

    public FormEmail(final Context context, final String propertyName, final String hint,
                     final CharSequence label, final boolean mandatory, final boolean editable,
                     final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected String validate() {
        String value = getValue();
        // An empty value skips the format check, leaving it to the parent's mandatory check; a
        // filled value must match the platform's email pattern as a whole.
        if (!isValueEmpty(value) && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            return context.getString(R.string.form_email_invalid_error);
        }
        // A valid or empty address still goes through the parent's rules.
        return super.validate();
    }
}
