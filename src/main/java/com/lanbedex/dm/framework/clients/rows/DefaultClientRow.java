package com.lanbedex.dm.framework.clients.rows;

import android.view.View;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

/**
 * Used to display individual client entries in the clients list.
 *
 * Default implementation of {@link ClientAdapter.ClientRow} to show clients.
 */
public class DefaultClientRow extends BaseClientRow {

    public DefaultClientRow(final Client client) {

        super(client);
    }

    @Override
    public void bind(final ClientAdapter.ClientViewHolder holder) {

        // Holders are shared across row types, so every view this row does not use is hidden
        // explicitly.
        super.bind(holder);

        // the description is specific to an address and is hidden in this row
        holder.addressDescription.setVisibility(View.GONE);

        // bind using primary address
        holder.bindAddress(client.getPrimaryAddress(), true);

        // registration date is not shown in this row
        holder.registrationDateTimeView.setVisibility(View.GONE);

        // show the time (in days) since last visit and the date of last visit
        final String lastVisit = client.getLastVisit();

        // An empty string counts as no visit. The day count is hidden because there is nothing to
        // count from.
        if (StringUtil.isNullOrEmpty(lastVisit)) {
            holder.daysView.setVisibility(View.GONE);
            holder.lastVisitView.setText(R.string.client_no_last_visit);
        } else {
            holder.bindDays(lastVisit);

            final Date lastVisitDate = StringUtil.isNullOrEmpty(lastVisit) ?
                null : DateUtil.parseISODateString(lastVisit);

            final String lastVisitHRDate = DateUtil.getSystemFormattedHumanReadableDate(
                holder.context, lastVisitDate);

            holder.lastVisitView.setText(lastVisitHRDate);
        }

        // Shown in both branches, because a reused holder may have had it hidden by another row
        // type.
        holder.lastVisitView.setVisibility(View.VISIBLE);
    }
}
