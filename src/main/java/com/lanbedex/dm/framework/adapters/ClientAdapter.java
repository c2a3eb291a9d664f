/*
 * Shows a mixed list of client rows and divider rows in a RecyclerView, keeping its own copy of
 * the rows and notifying the view after every change. The row type picks the layout: a
 * ClientDividerRow gets the divider layout and every other row gets the client layout. A client
 * row fills its holder by calling back into the holder's bindClient, bindAddress and bindDays
 * helpers from its own bind method. The adapter and its holders share a cached current location,
 * so a distance appears only after updateCurrentLocation or getCurrentLocation has filled it. The
 * shared preferences are injected inside the constructor and must be in place before the distance
 * unit is read from them.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.clients.rows.ClientDividerRow;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class ClientAdapter extends BaseDetailAdapter<ClientAdapter.ClientRow> {
    /**
     * View type ids for getItemViewType and onCreateViewHolder; any value other than
     * VIEW_TYPE_CLIENT builds a divider holder.
     */
    private static final int VIEW_TYPE_DIVIDER = 0;
    private static final int VIEW_TYPE_CLIENT = 1;
    /**
     * The constructor copies the caller's list into this one, so each later change must go through
     * the adapter methods, which also notify the view.
     */
    private final List<ClientRow> clientRows;
    private final ClientRowClickListener clientRowClickListener;
    private final Context context;
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    private final int maleColor;
    private final int femaleColor;
    private final int unknownColor;
    private final LayoutInflater inflater;
    private final LocationUtil locationUtil;
    /**
     * Read once at construction, so a later change to the unit preference shows only in a new
     * adapter.
     */
    private final String preferredUnitDistance;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    /**
     * Shared by the adapter and every holder; it stays null until a location has been fetched, and
     * while it is null bindAddress hides every distance.
     */
    private Location currentLocation;

    public ClientAdapter(final Context context, final List<ClientRow> clientRows,
                         final ClientRowClickListener clientRowClickListener) {
        this.clientRows = new ArrayList<>(clientRows);
        this.clientRowClickListener = clientRowClickListener;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.context = context;
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        inflater = LayoutInflater.from(context);
        unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        maleColor = ContextCompat.getColor(context, R.color.allegation_male);
        locationUtil = LocationUtil.getInstance(context);
        // The unit is stored here and passed on each time a distance is formatted in bindAddress.
        preferredUnitDistance = sharedPreferences.getDistanceUnit();
    }

    @Override
    public ClientRow getItem(final int position) {
        return clientRows.get(position);
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position) instanceof ClientDividerRow ? VIEW_TYPE_DIVIDER : VIEW_TYPE_CLIENT;
    }

    @NonNull
    @Override
    public DetailItemViewHolder<ClientRow> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_CLIENT) {
            return new ClientViewHolder(inflater.inflate(R.layout.row_client, parent, false));
        } else {
            View view = inflater.inflate(R.layout.client_divider, parent, false);
            return new ClientDividerViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return clientRows.size();
    }

    /**
     * Fetches a fresh location and rebinds every row, so every visible distance is worked out
     * again; if no location comes back, the distances are hidden on the rebind.
     */
    public void updateCurrentLocation() {
        currentLocation = locationUtil.getLocation(context);
        notifyDataSetChanged();
    }

    /**
     * Matches rows by internal ID rather than by equals, and refreshes every matching row, not
     * only the first one.
     */
    public void updateImages(final Client client) {
        for (int i = 0; i < clientRows.size(); i++) {
            ClientRow row = clientRows.get(i);
            if (client.getInternalID() == row.getInternalID()) {
                row.setClient(client);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    protected boolean isItemSelected(final ClientRow clientRow, final int position) {
        // In single-pane mode no row is drawn as selected, even when a selected position is set.
        return position == getSelectedPosition() && DeviceUtil.getInstance().isMultiPane();
    }

    @Override
    public ClientRow getSelectedItem() {
        int selectedPosition = getSelectedPosition();
        // -1 means nothing is selected; the upper bound check covers a position left over after
        // rows were removed or cleared.
        if (selectedPosition == -1 || selectedPosition >= getItemCount()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    @Override
    public void addAllItems(final List<ClientRow> clientRows) {
        this.clientRows.addAll(clientRows);
        notifyDataSetChanged();
    }

    @Override
    public void addItem(final ClientRow clientRow) {
        clientRows.add(clientRow);
        notifyDataSetChanged();
    }

    @Override
    public boolean updateItem(final ClientRow clientRow) {
        boolean found = false;

        for (int i = 0, size = clientRows.size(); i < size; i++) {
            if (clientRows.get(i).equals(clientRow)) {
                clientRows.set(i, clientRow);

                found = true;
            }
        }
        notifyDataSetChanged();
        return found;
    }

    @Override
    public int indexOf(final ClientRow clientRow) {
        return clientRows.indexOf(clientRow);
    }

    @Override
    public void clear() {
        clientRows.clear();
        notifyDataSetChanged();
    }

    @Override
    public void updateAll(final Collection<ClientRow> updatedItems) {
        // Update existing ones & add new ones
        for (ClientRow clientRow : updatedItems) {
            if (!updateItem(clientRow)) {
                // Need to add it
                clientRows.add(clientRow);
            }
        }

        // Remove others that were not present
        List<ClientRow> toRemove = new ArrayList<>();
        // Rows to drop are collected first and removed afterwards, so the list is not shortened
        // while the index loop is still running.
        for (int i = 0; i < clientRows.size(); i++) {
            ClientRow clientRow = getItem(i);
            if (!updatedItems.contains(clientRow)) {
                toRemove.add(clientRow);
            }
        }
        for (ClientRow clientRow : toRemove) {
            clientRows.remove(clientRow);
        }
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(final ClientRow clientRow) {
        // The index has to be taken before the row is removed, because afterwards the row can no
        // longer be found.
        int indexOfItem = indexOf(clientRow);
        clientRows.remove(clientRow);
        notifyItemRemoved(indexOfItem);
    }

    @Override
    public void removeItemAt(final int position) {
        clientRows.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * A null row clears the selection; a row that is not in the list also gives -1 through
     * indexOf.
     */
    public void setSelectedItem(final ClientRow clientRow) {
        if (clientRow == null) {
            setSelectedPosition(-1);
        } else {
            setSelectedPosition(indexOf(clientRow));
        }
    }

    public int getOldSelectedPosition() {
        return getSelectedPosition();
    }

    /**
     * A row decides what a client holder shows by calling the holder's public bind helpers from
     * bind; getInternalID is the key that updateImages matches on.
     */
    public interface ClientRow {
        void bind(ClientViewHolder viewHolder);

        Client getClient();

        void setClient(Client client);

        long getInternalID();

        String getSORID();
    }

    public interface ClientRowClickListener {
        void onClientRowClick(ClientRow row);
    }

    /**
     * Holder for divider rows; bindData leaves the views as they are for any row that is not a
     * ClientDividerRow.
     */
    public class ClientDividerViewHolder extends DetailItemViewHolder<ClientRow> {
        private final TextView titleView;
        private final View dividerView;

        public ClientDividerViewHolder(@NonNull final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.client_divider_text);
            dividerView = itemView.findViewById(R.id.client_divider);
        }

        @Override
        public void bindData(final ClientRow clientRow, final int position) {
            if (clientRow instanceof ClientDividerRow) {
                ClientDividerRow clientDividerRow = (ClientDividerRow) clientRow;
                String title = clientDividerRow.getTitle();
                // An empty title hides the text, so only the divider line can show.
                if (StringUtil.isNullOrEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }
                if (clientDividerRow.getShowDivider()) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The fields are public so that ClientRow.bind implementations can reach the views directly.
     */
    public class ClientViewHolder extends DetailItemViewHolder<ClientRow> {
        public final Context context;
        public final ImageView imageView;
        public final ImageView cautionView;
        public final TextView nameView, ageView, addressView, lastVisitView, distanceView, daysView,
                registrationDateTimeView, addressDescription;

        ClientViewHolder(@NonNull final View itemView) {
            super(itemView);
            context = itemView.getContext();
            imageView = itemView.findViewById(R.id.row_client_image);
            cautionView = itemView.findViewById(R.id.row_client_cautions);
            nameView = itemView.findViewById(R.id.row_client_name);
            ageView = itemView.findViewById(R.id.row_client_age);
            addressView = itemView.findViewById(R.id.row_client_address);
            lastVisitView = itemView.findViewById(R.id.row_client_last_visit);
            distanceView = itemView.findViewById(R.id.row_client_distance);
            daysView = itemView.findViewById(R.id.row_client_days);
            registrationDateTimeView = itemView.findViewById(R.id.row_client_registration_date);
            addressDescription = itemView.findViewById(R.id.row_client_address_description);

            itemView.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                // A click that comes while the row is being removed or laid out has no adapter
                // position, and it is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clientRowClickListener.onClientRowClick(getItem(adapterPosition));
                }
            });
        }

        /**
         * Fetches the location only when none is cached, and stores it in the adapter's shared
         * field, so later bindAddress calls can show distances. Returns null when no location is
         * available, and otherwise a new DMLocation on every call.
         */
        public DMLocation getCurrentLocation() {
            if (currentLocation == null) {
                Location location = locationUtil.getLocation(context);
                if (location == null) {
                    return null;
                }
                currentLocation = location;
            }
            return new DMLocation("", currentLocation.getLatitude(), currentLocation.getLongitude());
        }

        @Override
        public void bindData(final ClientRow clientRow, final int position) {
            // Make them default to gone
            ageView.setVisibility(View.GONE);
            distanceView.setVisibility(View.GONE);
            daysView.setVisibility(View.GONE);

            // Let row determine what to show
            clientRow.bind(this);
        }

        /**
         * Sets the name and age text, the caution icon and the image for one client.
         */
        public void bindClient(final Client client) {
            bindName(client);
            bindSpecialCautions(client.getSpecialCautions());
            bindImage(client);
        }

        private void bindName(final Client client) {
            nameView.setText(ClientUtil.getClientNameAge(context, client));
        }

        private void bindSpecialCautions(final String specialCautionsText) {
            // With no caution text the icon is also removed from accessibility, so a screen reader
            // does not announce a hidden icon.
            if (StringUtil.isNullOrEmpty(specialCautionsText)) {
                cautionView.setVisibility(View.GONE);
                cautionView.setContentDescription(null);
                cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                cautionView.setVisibility(View.VISIBLE);
                cautionView.setContentDescription(context.getString(R.string.special_caution_content_description));
                cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }

        public void bindImage(final Client client) {
            Client.GENDER_TYPE gender = client.getGenderType();
            String firstName = client.getFirstName();
            String lastName = client.getLastName();
            // Any gender other than female or male, including null, keeps the unknown colour.
            int colour = unknownColor;
            if (Client.GENDER_TYPE.FEMALE.equals(gender)) {
                colour = femaleColor;
            } else if (Client.GENDER_TYPE.MALE.equals(gender)) {
                colour = maleColor;
            }
            // A round initials drawable in the gender colour, passed to the thumbnail loader as
            // its placeholder.
            TextShapeDrawable placeHolderDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, firstName, lastName), colour);
            BaseImageUtil baseImageUtil = new BaseImageUtil();
            baseImageUtil.getPhotoThumbnail(context, client, imageView, false, placeHolderDrawable);
        }

        public void bindAddress(final Address address, final boolean showDistance) {
            // With no address the distance is hidden too, since there is nothing to measure from.
            if (address == null) {
                addressView.setVisibility(View.GONE);
                // Hide distance if no address
                distanceView.setVisibility(View.GONE);
            } else {
                addressView.setText(address.getAddress());
                addressView.setVisibility(View.VISIBLE);

                // Show the distance only when both the address and the current location are known
                if (showDistance
                        && address.getLatitude() != null && address.getLongitude() != null
                        && currentLocation != null) {
                    // The result is in meters and is then formatted in the unit read at
                    // construction.
                    double distanceFromAddress = locationUtil.getDistanceFromCurrentLocation(context, address.getLocation(), currentLocation);
                    String distanceString = LocationUtil.convertMetersToUserPreferredDistance(context, distanceFromAddress, preferredUnitDistance);

                    distanceView.setText(distanceString);
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
            }
        }

        public void bindDays(final String date) {
            // A null or empty date hides the days view, and any other date shows the absolute
            // number of days worked out by DateUtil.
            if (StringUtil.isNullOrEmpty(date)) {
                daysView.setVisibility(View.GONE);
            } else {
                String daysSinceDateString = DateUtil.calculateAbsoluteNoOfDays(date, true);
                daysView.setText(daysSinceDateString);
                daysView.setVisibility(View.VISIBLE);
            }
        }
    }
}
