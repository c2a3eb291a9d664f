package com.lanbedex.dm.framework.clients.rows;

import android.content.Context;
import android.view.View;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * Used to display individual client entries in the clients list.
 *
 * Defines a {@link ClientAdapter.ClientRow} implementation used in the
 * context of having the concept of a nearest client - where both an
 * address and a client are available to display data off.
 */
public class NearestClientRow extends BaseClientRow {

    private final LocationUtil locationUtil;
    /**
     * The specific address this row stands for. ClientLocationComparator sorts by it instead of
     * the primary address, and bind dereferences it, so it must be non-null.
     */
    private final Address address;
    private final String preferredDistanceUnits;
    /**
     * Computed once at construction. Later changes through setClient do not update it.
     */
    private final String formattedAgeDOB;

    public NearestClientRow(final Client client, final Address address,
                            final LocationUtil locationUtil,
                            final String preferredDistanceUnits,
                            final Context context) {

        super(client);

        this.address = address;
        this.locationUtil = locationUtil;
        this.preferredDistanceUnits = preferredDistanceUnits;
        formattedAgeDOB = client.getFormattedAgeDOB(context);
    }

    @Override
    public void bind(final ClientAdapter.ClientViewHolder holder) {

        super.bind(holder);

        // just set the basic information
        holder.nameView.setText(client.getName());
        holder.ageView.setText(formattedAgeDOB);
        holder.ageView.setVisibility(View.VISIBLE);

        // so that any previous usage is handled - remember that
        // holders can and will be reused if the draws its not a
        // an acceptable usage to specify visibility constraints in
        // the XML file as this should always be programatically based
        holder.registrationDateTimeView.setVisibility(View.GONE);

        // the description is specific to an address and is hidden if not
        // available
        final String desc = address.getDescription();
        // A null or empty description hides the view rather than showing blank space.
        if (StringUtil.isNullOrEmpty(desc)) {
            holder.addressDescription.setVisibility(View.GONE);
        } else {
            holder.addressDescription.setText(desc);
            holder.addressDescription.setVisibility(View.VISIBLE);
        }

        // last visit text box box is used to denote the address type
        // for this feature
        holder.lastVisitView.setText(address.getLocalisedAddressType());
        // Set visible explicitly, since other row types hide this view on shared holders.
        holder.lastVisitView.setVisibility(View.VISIBLE);

        // show the address held by this row
        holder.addressView.setText(address.getAddress());
        holder.addressView.setVisibility(View.VISIBLE);

        // the distance is specific to an address
        final DMLocation currentLocation = holder.getCurrentLocation();
        // A distance needs both coordinates and a current location. Otherwise the view is hidden
        // so a reused holder shows no stale distance.
        if (address.getLatitude() == null ||
            address.getLongitude() == null ||
            currentLocation == null) {

            holder.distanceView.setVisibility(View.GONE);
        } else {

            final Context context = holder.context;

            // Distance in meters from the holder's current location, converted to the preferred
            // units for display.
            final String proposedDistance =
                LocationUtil.convertMetersToUserPreferredDistance(context,
                    locationUtil.getDistanceFromCurrentLocation(context,
                        address.getLocation(), currentLocation),
                    preferredDistanceUnits);

            holder.distanceView.setText(proposedDistance);
            holder.distanceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read by ClientLocationComparator so that sorting by distance uses this address, not the
     * primary one.
     */
    public Address getAddress() {

        return address;
    }
}
