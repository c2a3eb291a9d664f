/*
 * Builds the spinner once from the named code table, skipping entries the filter hides, and keeps
 * those entries in a list parallel to the items after the prompt. Reads and checks go through
 * getSelectedCode, which maps the selected position back to that list; getValue gives the bare
 * position, while setValue and getPersistedValue work with codes. A touch listener forwards taps
 * on the spinner to an optional click listener.
 */
package com.lanbedex.dm.framework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down of the entries of one code table, after a "select" prompt at position 0. The value is
 * the selected position ("0" when nothing is chosen); the code of the chosen entry is what the
 * form saves and what rules check. The form filter, when set, hides entries and refuses codes.
 */
public class FormCodeLookupSpinner extends FormWidget {

    private final Spinner spinner;
    /**
     * Holds only the visible entries, in table order; entries.get(i) is spinner item i + 1.
     */
    private final List<CodeLookupEntry> entries = new ArrayList<>();
    private final FormGenerator.FormFilter filter;
    /**
     * May be null; it is set after construction, so taps before then report nothing.
     */
    private View.OnClickListener spinnerClickListener;

    @SuppressLint("ClickableViewAccessibility")
    public FormCodeLookupSpinner(final Context context, final String propertyName, final String codeTableName,
                                 final CharSequence label, final boolean mandatory,
                                 final FormGenerator.FormFilter filter, final int position) {
        super(context, propertyName, label, mandatory, position);
        this.filter = filter;

        List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.form_spinner_prompt));
        // A table that does not exist leaves the drop-down with only the prompt.
        List<CodeLookupEntry> table = CodeLookupCollection.getInstance().getTable(codeTableName);
        if (table != null) {
            for (CodeLookupEntry entry : table) {
                // The filter is asked once here, so entries it would hide later stay shown until a
                // new widget is built.
                if (filter == null || filter.isVisible(this, entry.getCode())) {
                    entries.add(entry);
                    labels.add(entry.getValue());
                }
            }
        }

        spinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An AdapterView takes no click listener, so a touch that opens the list reports the click.
        spinner.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && spinnerClickListener != null) {
                spinnerClickListener.onClick(v);
            }
            // False lets the spinner handle the touch as usual and open its list.
            return false;
        });
        addInputView(spinner);
    }

    public void setSpinnerClickListener(final View.OnClickListener spinnerClickListener) {
        this.spinnerClickListener = spinnerClickListener;
    }

    /**
     * @return the code of the chosen entry, or an empty string when none is chosen.
     */
    public String getSelectedCode() {
        int selected = spinner.getSelectedItemPosition();
        // Item 3 gives the code of entries.get(2); the prompt and no selection give "".
        return selected > 0 ? entries.get(selected - 1).getCode() : "";
    }

    @Override
    public String getValue() {
        // The -1 of an empty selection is raised to 0, so the result is "0" both for the prompt
        // and for no selection.
        return String.valueOf(Math.max(spinner.getSelectedItemPosition(), 0));
    }

    /**
     * Selects the entry with the given code, or the prompt when no entry has it.
     */
    @Override
    public void setValue(final String value) {
        int selected = 0;
        // Null or empty values, and codes the filter hid, select the prompt.
        if (!StringUtil.isNullOrEmpty(value)) {
            for (int index = 0; index < entries.size(); index++) {
                if (value.equals(entries.get(index).getCode())) {
                    selected = index + 1;
                    break;
                }
            }
        }
        spinner.setSelection(selected);
    }

    @Override
    public String getPersistedValue() {
        return getSelectedCode();
    }

    @Override
    protected String validate() {
        // Checks run in order and the first failure wins: nothing chosen fails only a mandatory
        // field, then the filter's verdict fails with the first message, then each non-empty rule
        // is tried against the code with the message at its own index.
        String code = getSelectedCode();
        if (code.isEmpty()) {
            return isMandatoryField() ? context.getString(R.string.form_field_required_error) : null;
        }
        if (filter != null && !filter.isValid(this, code)) {
            return getValidationMessage(0);
        }
        List<String> rules = getValidationRegex();
        if (rules != null) {
            // An empty rule is skipped but its index still counts, so the message for rule 2 stays
            // at index 2.
            for (int index = 0; index < rules.size(); index++) {
                String rule = rules.get(index);
                if (!StringUtil.isNullOrEmpty(rule) && !isRuleMet(rule, code)) {
                    return getValidationMessage(index);
                }
            }
        }
        return null;
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        spinner.setEnabled(!readOnly);
    }

    @Override
    public void forceFocus() {
        spinner.requestFocus();
    }
}
