/*
 * Base for choosers whose value is a list of keys: the keys live in selectedIds, and getValue
 * joins them with plain commas. setValue splits a stored value back into keys and redraws the
 * field from the subclass's names. Subclasses open their own dialog from choose and report the
 * result through setValue.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Common part of the widgets whose value is a list of chosen keys joined by commas: a text field
 * that, when tapped (unless read-only), lets the user choose; the field shows the names of the
 * chosen keys.
 */
public abstract class FormSelectionWidget extends FormWidget {

    protected static final String SEPARATOR = ",";

    protected final TextView input;
    /**
     * Keys in stored order; duplicates are kept as given.
     */
    protected final List<String> selectedIds = new ArrayList<>();
    private boolean readOnly;

    protected FormSelectionWidget(final Context context, final String propertyName, final String hint,
                                  final CharSequence label, final boolean mandatory, final int position) {
        super(context, propertyName, label, mandatory, position);
        input = new TextView(context);
        if (hint != null) input.setHint(hint);
        input.setFocusable(true);
        input.setOnClickListener(v -> {
            if (!readOnly) choose();
        });
        addInputView(input);
    }

    /**
     * Lets the user choose; the choice comes back through setValue.
     */
    protected abstract void choose();

    /**
     * The names shown for the chosen keys.
     */
    protected abstract List<String> selectedNames();

    @Override
    public String getValue() {
        // Joined without spaces, so keys 4 and 7 give "4,7", while the field itself shows names
        // joined by ", ".
        return TextUtils.join(SEPARATOR, selectedIds);
    }

    @Override
    public void setValue(final String value) {
        selectedIds.clear();
        if (!StringUtil.isNullOrEmpty(value)) {
            // split drops trailing empty pieces, so "4,7," yields two keys, but "4,,7" keeps an
            // empty key in the middle.
            selectedIds.addAll(Arrays.asList(value.split(SEPARATOR)));
        }
        // selectedNames runs on every setValue, so a subclass must have its lists ready before the
        // first call.
        input.setText(TextUtils.join(", ", selectedNames()));
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
        input.setEnabled(!readOnly);
    }

    @Override
    public void forceFocus() {
        input.requestFocus();
    }
}
