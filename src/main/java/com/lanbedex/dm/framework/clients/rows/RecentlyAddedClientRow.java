package com.lanbedex.dm.framework.clients.rows;

import android.view.View;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;

/**
 * Used to display individual client entries in the clients list.
 *
 * Defines a row in the clients list that displays a client
 * as being recently added.
 */
public class RecentlyAddedClientRow extends BaseClientRow {

    public RecentlyAddedClientRow(final Client client) {

        super(client);
    }

    @Override
    public void bind(final ClientAdapter.ClientViewHolder holder) {

        super.bind(holder);

        // the only thing that is different in this row is that we
        // display the dateTime the client was registered on (added)
        holder.addressDescription.setVisibility(View.GONE);
        holder.lastVisitView.setVisibility(View.GONE);
        holder.daysView.setVisibility(View.GONE);
        // Address and distance are hidden as well, so any row type that needs them must make them
        // visible again on bind.
        holder.addressView.setVisibility(View.GONE);
        holder.distanceView.setVisibility(View.GONE);

        final Date registrationDate = client.getRegistrationDateTime();

        // Formats date and time, unlike the date-only last-visit text in DefaultClientRow.
        final String registrationHRDate = DateUtil.getSystemFormattedHumanReadableDateTime(
            holder.context, registrationDate);

        holder.registrationDateTimeView.setText(registrationHRDate);
        // Made visible explicitly because the other row types hide this view on shared holders.
        holder.registrationDateTimeView.setVisibility(View.VISIBLE);
    }
}
