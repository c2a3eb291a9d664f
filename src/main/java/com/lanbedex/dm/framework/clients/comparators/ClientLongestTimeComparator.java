package com.lanbedex.dm.framework.clients.comparators;

import android.content.Context;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.util.Comparator;

/**
 * Compare rows based on last visit date.
 */
public class ClientLongestTimeComparator implements Comparator<ClientAdapter.ClientRow> {

    private final Context context;
    private final LocationUtil locationUtil;

    public ClientLongestTimeComparator(final Context context, final LocationUtil locationUtil) {

        this.context = context;
        this.locationUtil = locationUtil;
    }

    /**
     * Ascending by last-visit string, so the client unvisited longest comes first. Clients never
     * visited go to the end, and ties fall through to distance and then name.
     */
    @Override
    public int compare(final ClientAdapter.ClientRow lhs, final ClientAdapter.ClientRow rhs) {

        // first get the data to be used for the comparison
        final Client lhClient = lhs.getClient();
        final Client rhClient = rhs.getClient();

        final String lhLastVisit = lhClient.getLastVisit();
        final String rhLastVisit = rhClient.getLastVisit();

        int sortCriteria = 0;

        if ((lhLastVisit == null) && (rhLastVisit == null)) {
            // no valid last visit passed in for either lhs or rhs
            sortCriteria = 0;
        } else if (lhLastVisit == null) {
            // clients without a last visit sort after those with one
            sortCriteria = 1;
        } else if (rhLastVisit == null) {
            // clients without a last visit sort after those with one
            sortCriteria = -1;
        } else {
            // compare using standard compare on date string in ISO format -
            // this is ok as long as all dates are in the same ISO format
            sortCriteria = lhLastVisit.compareTo(rhLastVisit);

            // Same last-visit string, so fall back to distance from the current location and then
            // to name.
            if (sortCriteria == 0) {

                final Address lhAddress = lhClient.getPrimaryAddress();
                final Address rhAddress = rhClient.getPrimaryAddress();

                // The current location is fetched again on every tie, and each client's primary
                // address is compared, not any row-specific address.
                sortCriteria = ClientLocationComparator.sortByLocation(
                    context, lhAddress, rhAddress,
                    locationUtil, locationUtil.getDMLocation(context), lhClient, rhClient);
            }
        }

        return sortCriteria;
    }
}
