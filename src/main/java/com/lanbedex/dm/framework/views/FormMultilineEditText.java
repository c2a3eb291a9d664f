/*
 * Multi-line text field: it turns off single-line mode and asks for a multi-line keyboard that
 * capitalises sentences. Its visible height is capped at six lines, beyond which the text scrolls
 * with a vertical scroll bar.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputType;

/**
 * A text field of several lines; FormGenerator lets it scroll its own text past its line limit.
 */
public class FormMultilineEditText extends FormEditText {

    private static final int MAX_LINES = 6;

    public FormMultilineEditText(final Context context, final String propertyName, final String hint,
                                 final CharSequence label, final boolean mandatory, final boolean editable,
                                 final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        input.setSingleLine(false);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Limits the height only, not the length, so longer text still fits and scrolls.
        input.setMaxLines(MAX_LINES);
        input.setVerticalScrollBarEnabled(true);
    }
}
