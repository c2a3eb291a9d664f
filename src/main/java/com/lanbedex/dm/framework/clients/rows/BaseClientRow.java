package com.lanbedex.dm.framework.clients.rows;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Client;

/**
 * Defines the base {@link ClientAdapter.ClientRow} implementation used to
 * display individual entires of a {@link Client} in a {@link
 * ClientAdapter}.
 */
public abstract class BaseClientRow implements ClientAdapter.ClientRow {

    /**
     * Mutable so setClient can replace the client. Subclasses read it at bind time.
     */
    protected Client client;

    public BaseClientRow(final Client client) {

        this.client = client;
    }

    /**
     * Subclasses call this first and then set the views specific to their row type.
     */
    @Override
    public void bind(final ClientAdapter.ClientViewHolder holder) {

        holder.bindClient(client);
    }

    @Override
    public long getInternalID() {

        return client.getInternalID();
    }

    @Override
    public String getSORID() {

        return client.getSORID();
    }

    @Override
    public Client getClient() {

        return client;
    }

    @Override
    public void setClient(final Client client) {

        this.client = client;
    }
}
