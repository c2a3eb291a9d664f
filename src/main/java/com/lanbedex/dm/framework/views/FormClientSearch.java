package com.lanbedex.dm.framework.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Clients found through the client search screen, which is started with this widget's position as
 * its request code and returns the chosen IDs. The value is those IDs joined by commas; the field
 * shows the names of the known clients among them.
 */
public class FormClientSearch extends FormWidget {

    private static final String SEPARATOR = ",";
    private static final String EXTRA_IDS = "ids";

    private final TextView input;
    private final List<Client> clients = new ArrayList<>();
    private final List<String> selectedIds = new ArrayList<>();
    private boolean readOnly;

    public FormClientSearch(final Context context, final String propertyName, final CharSequence label,
                            final boolean mandatory, final int position, final String promptText,
                            final List<Client> clients, final boolean multiSelect, final boolean listEnabled,
                            final boolean searchEnabled) {
        super(context, propertyName, label, mandatory, position);
        if (clients != null) this.clients.addAll(clients);
        input = new TextView(context);
        input.setFocusable(true);
        input.setOnClickListener(v -> {
            if (!readOnly) {
                FormClientSearchActivity.launchActivity(context, promptText, position, multiSelect,
                        listEnabled, searchEnabled);
            }
        });
        addInputView(input);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String[] ids = data.getStringArrayExtra(EXTRA_IDS);
            setValue(ids == null ? "" : TextUtils.join(SEPARATOR, ids));
        }
    }

    @Override
    public void updateClients(final List<Client> clients) {
        this.clients.clear();
        if (clients != null) this.clients.addAll(clients);
        setValue(getValue());
    }

    @Override
    public String getValue() {
        return TextUtils.join(SEPARATOR, selectedIds);
    }

    @Override
    public void setValue(final String value) {
        selectedIds.clear();
        if (!StringUtil.isNullOrEmpty(value)) {
            selectedIds.addAll(Arrays.asList(value.split(SEPARATOR)));
        }
        List<String> names = new ArrayList<>();
        for (Client client : clients) {
            if (selectedIds.contains(String.valueOf(client.getInternalID()))) names.add(client.getName());
        }
        input.setText(TextUtils.join(", ", names));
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
