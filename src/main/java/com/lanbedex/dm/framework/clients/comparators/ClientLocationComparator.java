package com.lanbedex.dm.framework.clients.comparators;

import android.content.Context;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.clients.rows.NearestClientRow;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.util.Comparator;

/**
 * Comparator to sort a list of {@link ClientAdapter.ClientRow}
 * instances by location.
 */
public class ClientLocationComparator implements Comparator<ClientAdapter.ClientRow> {

    private final Context context;
    private final LocationUtil locationUtil;
    /**
     * Origin for every distance. It stays fixed for this comparator's lifetime so all comparisons
     * in one sort measure from the same point.
     */
    private final DMLocation currentLocation;

    public ClientLocationComparator(final Context context, final LocationUtil locationUtil,
                                    final DMLocation currentLocation) {

        this.context = context;
        this.locationUtil = locationUtil;
        this.currentLocation = currentLocation;
    }

    @Override
    public int compare(final ClientAdapter.ClientRow lhs, final ClientAdapter.ClientRow rhs) {

        // first get the required data from which the comparison will be made
        final Address lhsAddress = getAddress(lhs);
        final Address rhsAddress = getAddress(rhs);

        final Client lhsClient = lhs.getClient();
        final Client rhsClient = rhs.getClient();

        return sortByLocation(context, lhsAddress, rhsAddress, locationUtil,
            currentLocation, lhsClient, rhsClient);
    }

    /**
     * Also used by the longest-time sort. Rows with a valid location come first, nearer before
     * farther. Rows without one follow them. Equal distances, or no location on either side, fall
     * back to the name order.
     */
    static int sortByLocation(final Context context, final Address lhsAddress,
                              final Address rhsAddress, final LocationUtil locationUtil,
                              final DMLocation currentLocation, final Client lhsClient,
                              final Client rhsClient) {

        // determine if we have valid address locations to work with (both, one or
        // none may be valid)
        final boolean lhsHasValidLocation = ((lhsAddress != null) &&
            (lhsAddress.hasValidLocation()));

        final boolean rhsHasValidLocation = ((rhsAddress != null) &&
            (rhsAddress.hasValidLocation()));

        // Stays 0 only when both distances are equal; the name comparison below then decides.
        int sortCriteria = 0;

        if (lhsHasValidLocation || rhsHasValidLocation) {

            if (lhsHasValidLocation) {
                if (rhsHasValidLocation) {

                    // both locations are valid so compare their distances
                    final DMLocation leftLoc = lhsAddress.getLocation();
                    final DMLocation rightLoc = rhsAddress.getLocation();
                    final float lhDistanceFromCurrentLocation =
                        locationUtil.getDistanceFromCurrentLocation(
                            context, leftLoc, currentLocation);

                    final float rhDistanceFromCurrentLocation =
                        locationUtil.getDistanceFromCurrentLocation(
                            context, rightLoc, currentLocation);

                    // now do the distance comparison
                    if (rhDistanceFromCurrentLocation <
                        lhDistanceFromCurrentLocation) {

                        // rhs is nearer, so lhs sorts after it.
                        sortCriteria = 1;
                    } else if (lhDistanceFromCurrentLocation <
                        rhDistanceFromCurrentLocation) {

                        sortCriteria = -1;
                    }

                } else {
                    // Only lhs has a usable location, so it sorts ahead of rhs.
                    sortCriteria = -1;
                }

            } else {
                // must be that rhs has a valid location and lhs does not
                sortCriteria = 1;
            }

            // Falling back to names keeps the order total, so equal distances still give a fixed
            // order.
            if (sortCriteria == 0) {
                // if the sort is zero by location then the clients name
                // should be compared
                sortCriteria = ClientNameComparator.sortByName(lhsClient, rhsClient);
            }

        } else {
            // none of the client has a valid address with a valid location set so we
            // just compare using a last name, first name comparison
            sortCriteria = ClientNameComparator.sortByName(lhsClient, rhsClient);
        }

        return sortCriteria;
    }

    /**
     * Nearest rows carry the address they were built for, while other rows use the primary
     * address. A null address is treated as having no location.
     */
    private static Address getAddress(final ClientAdapter.ClientRow row) {

        // if the input row is an instance of a NearestClientRow type then return
        // the single address held in there else return the default (primary).
        if (row instanceof NearestClientRow) {
            return ((NearestClientRow) row).getAddress();
        }

        return row.getClient().getPrimaryAddress();
    }
}
