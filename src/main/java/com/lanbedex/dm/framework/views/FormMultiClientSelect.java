/*
 * Client chooser: clients and then participants are flattened into parallel lists of IDs and
 * names, which feed the dialog and map stored IDs back to names for display. A choice is written
 * through setValue, so the value and the shown names change together. updateClients rebuilds the
 * lists and re-applies the current value, so the selection survives a new client list.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Clients chosen from a dialog listing the given clients and participants, several at once when
 * multiSelect is set. The value is the chosen internal IDs joined by commas; the field shows their
 * names.
 */
public class FormMultiClientSelect extends FormSelectionWidget {

    /**
     * Parallel to names: the entry at an index in one belongs to the entry at the same index in
     * the other, with clients first and participants after them.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final String promptText;
    private final boolean multiSelect;
    private final List<Participant> participants;

    public FormMultiClientSelect(final Context context, final String propertyName, final String hint,
                                 final CharSequence label, final boolean mandatory, final List<Client> clients,
                                 final FormGenerator.SelectablePersonFilter selectablePersonFilter,
                                 final List<Participant> participants, final int position, final String promptText,
                                 final boolean multiSelect) {
        super(context, propertyName, hint, label, mandatory, position);
        this.promptText = promptText;
        this.multiSelect = multiSelect;
        this.participants = participants;
        updateClients(clients);
    }

    @Override
    public void updateClients(final List<Client> clients) {
        ids.clear();
        names.clear();
        if (clients != null) {
            for (Client client : clients) {
                ids.add(String.valueOf(client.getInternalID()));
                names.add(client.getName());
            }
        }
        if (participants != null) {
            for (Participant participant : participants) {
                ids.add(String.valueOf(participant.getInternalID()));
                names.add(participant.getName());
            }
        }
        // Re-applying the value redraws the names from the new lists; a selected ID that is no
        // longer listed stays in the value but is not shown.
        setValue(getValue());
    }

    @Override
    protected void choose() {
        final String[] labels = names.toArray(new String[0]);
        // Seeded from the current selection; the multi-choice listener writes each tick back into
        // this array, which the OK handler then reads.
        final boolean[] checked = new boolean[ids.size()];
        for (int index = 0; index < ids.size(); index++) {
            checked[index] = selectedIds.contains(ids.get(index));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(promptText);
        if (multiSelect) {
            builder.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Built in list order, not in the order items were ticked, so selected IDs
                        // missing from the lists are dropped here; Cancel leaves the value
                        // unchanged.
                        List<String> chosen = new ArrayList<>();
                        for (int index = 0; index < ids.size(); index++) {
                            if (checked[index]) chosen.add(ids.get(index));
                        }
                        setValue(TextUtils.join(SEPARATOR, chosen));
                    })
                    .setNegativeButton(android.R.string.cancel, null);
        } else {
            // indexOf gives -1 when nothing is selected or the first selected ID is not listed, so
            // the dialog opens with no item checked; with a duplicate ID the first match wins.
            builder.setSingleChoiceItems(labels, selectedIds.isEmpty() ? -1 : ids.indexOf(selectedIds.get(0)),
                    (dialog, which) -> {
                        setValue(ids.get(which));
                        dialog.dismiss();
                    });
        }
        builder.show();
    }

    @Override
    protected List<String> selectedNames() {
        List<String> shown = new ArrayList<>();
        for (int index = 0; index < ids.size(); index++) {
            if (selectedIds.contains(ids.get(index))) shown.add(names.get(index));
        }
        return shown;
    }

    @Override
    public void setHint(final String hint) {
        input.setHint(hint);
    }
}
