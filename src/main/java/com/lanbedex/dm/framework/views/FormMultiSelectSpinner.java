/*
 * Code-table chooser: the entries of one named table are copied once at construction. Each entry's
 * code is the stored key, while its description is what the dialog and the field show. With
 * multiSelect the dialog offers check boxes with OK and Cancel; otherwise it is a single-choice
 * list that stores the pick and closes at once.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of one code table chosen from a dialog: several when multiSelect is set, otherwise one.
 * The value is the chosen codes joined by commas; the field shows their descriptions.
 */
public class FormMultiSelectSpinner extends FormSelectionWidget {

    private final List<CodeLookupEntry> entries = new ArrayList<>();
    private final boolean multiSelect;
    private final String promptText;

    public FormMultiSelectSpinner(final Context context, final String propertyName, final String hint,
                                  final String codeTableName, final boolean multiSelect, final boolean filterEnabled,
                                  final CharSequence label, final boolean mandatory, final int position,
                                  final String promptText) {
        super(context, propertyName, hint, label, mandatory, position);
        this.multiSelect = multiSelect;
        this.promptText = promptText;
        List<CodeLookupEntry> table = CodeLookupCollection.getInstance().getTable(codeTableName);
        // A table that getTable cannot supply leaves the list empty, so the dialog has no items
        // and any stored codes show no names.
        if (table != null) entries.addAll(table);
    }

    @Override
    protected void choose() {
        final String[] labels = new String[entries.size()];
        final boolean[] checked = new boolean[entries.size()];
        int checkedItem = -1;
        for (int index = 0; index < entries.size(); index++) {
            labels[index] = entries.get(index).getValue();
            checked[index] = selectedIds.contains(entries.get(index).getCode());
            // Remembers the first selected entry so the single-choice list opens on it; it stays
            // -1 when no listed code is selected.
            if (checked[index] && checkedItem == -1) checkedItem = index;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(promptText);
        if (multiSelect) {
            // Ticks only change the checked array; the value is rebuilt from it on OK, in table
            // order, so stored codes not in the table are dropped.
            builder.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        List<String> codes = new ArrayList<>();
                        for (int index = 0; index < entries.size(); index++) {
                            if (checked[index]) codes.add(entries.get(index).getCode());
                        }
                        setValue(TextUtils.join(SEPARATOR, codes));
                    })
                    .setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setSingleChoiceItems(labels, checkedItem, (dialog, which) -> {
                setValue(entries.get(which).getCode());
                dialog.dismiss();
            });
        }
        builder.show();
    }

    @Override
    protected List<String> selectedNames() {
        List<String> descriptions = new ArrayList<>();
        for (CodeLookupEntry entry : entries) {
            // Descriptions follow table order rather than stored order, and a stored code absent
            // from the table shows nothing.
            if (selectedIds.contains(entry.getCode())) descriptions.add(entry.getValue());
        }
        return descriptions;
    }

    @Override
    public void setHint(final String hint) {
        input.setHint(hint);
    }
}
