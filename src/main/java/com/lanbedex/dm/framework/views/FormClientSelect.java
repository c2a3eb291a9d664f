/*
 * Keeps a copy of the clients in the same order as the spinner items after the prompt, so item i
 * stands for client i - 1; getValue and setValue translate between that position and the client's
 * internal ID, and updateClients rebuilds the items while keeping the choice.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One client chosen from a drop-down of the given clients, after a prompt at position 0. The value
 * is the client's internal ID.
 */
public class FormClientSelect extends FormWidget {

    private final Spinner spinner;
    private final List<Client> clients = new ArrayList<>();

    public FormClientSelect(final Context context, final String propertyName, final CharSequence label,
                            final boolean mandatory, final List<Client> clients, final int position) {
        super(context, propertyName, label, mandatory, position);
        spinner = new Spinner(context);
        addInputView(spinner);
        // Filling the items here also restores the previous value, which is empty at this point
        // because the spinner has no adapter yet.
        updateClients(clients);
    }

    @Override
    public void updateClients(final List<Client> clients) {
        // Read before the list is replaced, because the selected position only means something
        // against the old list.
        String value = getValue();
        this.clients.clear();
        if (clients != null) this.clients.addAll(clients);
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.form_spinner_prompt));
        for (Client client : this.clients) {
            names.add(client.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Picks the same client again by ID in the new list, or the prompt if that client is gone.
        setValue(value);
    }

    @Override
    public String getValue() {
        int selected = spinner.getSelectedItemPosition();
        // Position 0 is the prompt and -1 means no selection, both giving ""; position 2 gives the
        // ID of clients.get(1).
        return selected > 0 ? String.valueOf(clients.get(selected - 1).getInternalID()) : "";
    }

    @Override
    public void setValue(final String value) {
        int selected = 0;
        if (!StringUtil.isNullOrEmpty(value)) {
            for (int index = 0; index < clients.size(); index++) {
                if (value.equals(String.valueOf(clients.get(index).getInternalID()))) {
                    selected = index + 1;
                    break;
                }
            }
        }
        spinner.setSelection(selected);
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
