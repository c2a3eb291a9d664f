/*
 * Tapping the field calls choose, which opens the search screen with this widget's position and
 * its three flags; the result comes back through onActivityResult and becomes the value. The
 * client list given at construction or through updateClients is only used to turn the selected IDs
 * into names.
 */
package com.lanbedex.dm.framework.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Clients found through the client search screen, which is started with this widget's position as
 * its request code and returns the chosen IDs. The value is those IDs joined by commas; the field
 * shows the names of the known clients among them.
 */
public class FormClientSearch extends FormSelectionWidget {

    private static final String EXTRA_IDS = "ids";

    /**
     * Held as a copy, so changes to the caller's list reach it only through updateClients.
     */
    private final List<Client> clients = new ArrayList<>();
    private final String promptText;
    private final boolean multiSelect;
    private final boolean listEnabled;
    private final boolean searchEnabled;

    public FormClientSearch(final Context context, final String propertyName, final CharSequence label,
                            final boolean mandatory, final int position, final String promptText,
                            final List<Client> clients, final boolean multiSelect, final boolean listEnabled,
                            final boolean searchEnabled) {
        super(context, propertyName, null, label, mandatory, position);
        this.promptText = promptText;
        this.multiSelect = multiSelect;
        this.listEnabled = listEnabled;
        this.searchEnabled = searchEnabled;
        if (clients != null) this.clients.addAll(clients);
    }

    @Override
    protected void choose() {
        FormClientSearchActivity.launchActivity(context, promptText, getPosition(), multiSelect,
                listEnabled, searchEnabled);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled result, or one with no data, leaves the value as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String[] ids = data.getStringArrayExtra(EXTRA_IDS);
            // A missing ID array clears the value; the array ["12", "40"] becomes "12,40".
            setValue(ids == null ? "" : TextUtils.join(SEPARATOR, ids));
        }
    }

    @Override
    public void updateClients(final List<Client> clients) {
        this.clients.clear();
        if (clients != null) this.clients.addAll(clients);
        // Re-applies the current value so that anything built from it is worked out again against
        // the new client list.
        setValue(getValue());
    }

    @Override
    protected List<String> selectedNames() {
        List<String> names = new ArrayList<>();
        for (Client client : clients) {
            // IDs are compared as strings; a selected ID with no matching client adds no name, and
            // names follow the client list's order, not the order of the selection.
            if (selectedIds.contains(String.valueOf(client.getInternalID()))) names.add(client.getName());
        }
        return names;
    }
}
