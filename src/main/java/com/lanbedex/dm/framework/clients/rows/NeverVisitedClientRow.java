package com.lanbedex.dm.framework.clients.rows;

import android.view.View;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Client;

/**
 * Used to display individual client entries in the clients list.
 *
 * Defines a row which represents a client that has not been visited.
 */
public class NeverVisitedClientRow extends BaseClientRow {

    public NeverVisitedClientRow(final Client client) {

        super(client);
    }

    @Override
    public void bind(final ClientAdapter.ClientViewHolder holder) {

        super.bind(holder);

        // so that any previous usage is handled - remember that
        // holders can and will be reused if the draws its not a
        // an acceptable usage to specify visibility constraints in
        // the XML file as this should always be programatically based
        holder.addressDescription.setVisibility(View.GONE);

        // bind using primary address
        holder.bindAddress(client.getPrimaryAddress(), true);

        // There is no visit to show. Hiding both fields clears values a reused holder may carry
        // from a visited client's row.
        holder.lastVisitView.setVisibility(View.GONE);
        holder.daysView.setVisibility(View.GONE);
    }
}
