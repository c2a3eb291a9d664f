package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entries of one code table chosen from a dialog: several when multiSelect is set, otherwise one.
 * The value is the chosen codes joined by commas; the field shows their descriptions.
 */
public class FormMultiSelectSpinner extends FormWidget {

    private static final String SEPARATOR = ",";

    private final TextView input;
    private final List<CodeLookupEntry> entries = new ArrayList<>();
    private final boolean multiSelect;
    private final String promptText;
    private final List<String> selectedCodes = new ArrayList<>();
    private boolean readOnly;

    public FormMultiSelectSpinner(final Context context, final String propertyName, final String hint,
                                  final String codeTableName, final boolean multiSelect, final boolean filterEnabled,
                                  final CharSequence label, final boolean mandatory, final int position,
                                  final String promptText) {
        super(context, propertyName, label, mandatory, position);
        this.multiSelect = multiSelect;
        this.promptText = promptText;
        List<CodeLookupEntry> table = CodeLookupCollection.getInstance().getTable(codeTableName);
        if (table != null) entries.addAll(table);

        input = new TextView(context);
        input.setHint(hint);
        input.setFocusable(true);
        input.setOnClickListener(v -> {
            if (!readOnly) showDialog();
        });
        addInputView(input);
    }

    private void showDialog() {
        final String[] labels = new String[entries.size()];
        final boolean[] checked = new boolean[entries.size()];
        int checkedItem = -1;
        for (int index = 0; index < entries.size(); index++) {
            labels[index] = entries.get(index).getValue();
            checked[index] = selectedCodes.contains(entries.get(index).getCode());
            if (checked[index] && checkedItem == -1) checkedItem = index;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(promptText);
        if (multiSelect) {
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
    public String getValue() {
        return TextUtils.join(SEPARATOR, selectedCodes);
    }

    @Override
    public void setValue(final String value) {
        selectedCodes.clear();
        if (!StringUtil.isNullOrEmpty(value)) {
            selectedCodes.addAll(Arrays.asList(value.split(SEPARATOR)));
        }
        List<String> descriptions = new ArrayList<>();
        for (CodeLookupEntry entry : entries) {
            if (selectedCodes.contains(entry.getCode())) descriptions.add(entry.getValue());
        }
        input.setText(TextUtils.join(", ", descriptions));
    }

    @Override
    public void setHint(final String hint) {
        input.setHint(hint);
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
