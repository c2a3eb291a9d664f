package com.lanbedex.dm.framework.clients.rows;

import android.content.Context;
import android.view.View;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Client;

/**
 * Used to display individual entries in the clients list.
 *
 * Shows the client's name and formatted age / date of birth together with
 * the primary address.
 */
public class LastNameClientRow extends BaseClientRow {

    /**
     * Computed once in the constructor, so it reflects the client passed in there, not one set
     * later through setClient.
     */
    private final String formattedAgeDOB;

    public LastNameClientRow(final Client client, final Context context) {

        super(client);
        formattedAgeDOB = client.getFormattedAgeDOB(context);
    }

    @Override
    public void bind(final ClientAdapter.ClientViewHolder holder) {

        super.bind(holder);

        // Name and age are set here on every bind, so a reused holder never keeps another client's
        // text.
        holder.nameView.setText(client.getName());
        holder.ageView.setText(formattedAgeDOB);
        holder.ageView.setVisibility(View.VISIBLE);

        // so that any previous usage is handled - remember that
        // holders can and will be reused if the draws its not a
        // an acceptable usage to specify visibility constraints in
        // the XML file as this should always be programatically based
        holder.addressDescription.setVisibility(View.GONE);

        // registration date is not shown in this row
        holder.registrationDateTimeView.setVisibility(View.GONE);

        // bind using primary address
        holder.bindAddress(client.getPrimaryAddress(), false);

        // Visit fields belong to other row types. Hiding them clears values left on a reused
        // holder.
        holder.lastVisitView.setVisibility(View.GONE);
        holder.daysView.setVisibility(View.GONE);
    }
}
