/*
 * Binds an app-compat check box to the two-state form field and changes only what counts as empty.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box. Its value is "true" or "false"; a mandatory check box must be ticked.
 */
public class FormCheckBox extends FormCompoundButton {

    public FormCheckBox(final Context context, final String propertyName, final CharSequence label,
                        final boolean mandatory, final int position) {
        super(context, propertyName, label, mandatory, position, new AppCompatCheckBox(context));
    }

    @Override
    protected boolean isValueEmpty(final String value) {
        // "true" in any case is ticked; anything else, null included, counts as empty, so a
        // mandatory box must be ticked.
        return !Boolean.parseBoolean(value);
    }
}
