/*
 * A labelled horizontal line in the form's flow; it uses the parent's label view and adds a
 * coloured view with a minimum height as its input. getValue, validate and setReadOnly do nothing,
 * so its validation never fails.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.view.View;

/**
 * A section heading between fields. It holds no answer, so it is never saved or checked.
 */
public class FormDivider extends FormWidget {

    public FormDivider(final Context context, final String propertyName, final CharSequence label,
                       final int position, final String labelText) {
        // Never mandatory, so the form never asks for it.
        super(context, propertyName, labelText, false, position);
        // Marked as a heading so accessibility services can jump between sections.
        labelView.setAccessibilityHeading(true);
        View line = new View(context);
        line.setBackgroundResource(com.lanbedex.dm.framework.R.color.form_widget_divider);
        line.setMinimumHeight(context.getResources().getDimensionPixelSize(
                com.lanbedex.dm.framework.R.dimen.form_widget_divider_height));
        addInputView(line);
    }

    @Override
    public String getValue() {
        return "";
    }

    @Override
    public void setValue(final String value) {
        /* A divider has no value. */
    }

    @Override
    protected String validate() {
        return null;
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        /* Nothing to edit. */
    }
}
