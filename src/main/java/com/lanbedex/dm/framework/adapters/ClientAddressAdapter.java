/*
 * Shows a client's addresses in a SortedList, ordered by their server order and then by descending
 * internal ID. Items count as the same when their internal IDs match, and their contents always
 * count as changed, so a re-added address is always rebound. Clicks are passed on to the address
 * listener when one is set, and each row shows the address text, its localised type and an
 * optional description.
 */
package com.lanbedex.dm.framework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class ClientAddressAdapter extends SortedDetailAdapter<Address> {

    /**
     * May be null; in that case clicks on addresses do nothing.
     */
    private AddressClickListener addressClickListener;

    public ClientAddressAdapter(final List<Address> items, final AddressClickListener addressClickListener) {
        super(items);
        this.addressClickListener = addressClickListener;
    }

    @Override
    protected SortedList<Address> createSortedList() {
        return new SortedList<>(Address.class, new DMSortListCallback<Address>(this) {
            @Override
            public int compare(final Address first, final Address second) {
                // A new comparator is built for every comparison the SortedList makes.
                DMServerOrderComparator comparator = new DMServerOrderComparator();
                int compare = comparator.compare(first.getOrder(), second.getOrder());
                // On equal order, fall back to descending internal ID
                if (compare == 0) {
                    // Arguments are swapped for descending order: with equal order and IDs 5 and
                    // 9, Long.compare(9, 5) is 1, so ID 9 sorts before ID 5.
                    return Long.compare(second.getInternalID(), first.getInternalID());
                } else {
                    return compare;
                }
            }

            @Override
            public boolean areItemsTheSame(final Address item1, final Address item2) {
                // Identity is the internal ID alone, so an address with the same ID replaces the
                // old entry instead of being added twice.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final Address oldItem, final Address newItem) {
                // Don't care about changes
                return false;
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<Address> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_client_address, parent, false));
    }

    public interface AddressClickListener {
        void onAddressClick(Address address);
    }

    public class AddressViewHolder extends DetailItemViewHolder<Address> {

        private final TextView labelView;
        private final TextView addressView;
        private final TextView descriptionView;

        AddressViewHolder(@NonNull final View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.row_client_address_label);
            addressView = itemView.findViewById(R.id.row_client_address_content);
            descriptionView = itemView.findViewById(R.id.row_client_address_description);

            itemView.setOnClickListener(v -> {
                if (addressClickListener != null) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    addressClickListener.onAddressClick(getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        public void bindData(final Address address, final int position) {
            addressView.setText(address.getAddress());
            labelView.setText(address.getLocalisedAddressType());

            String description = address.getDescription();
            // An empty or null description hides its view, so a recycled holder does not show the
            // previous address's text.
            if (StringUtil.isNullOrEmpty(description)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setText(description);
                descriptionView.setVisibility(View.VISIBLE);
            }
        }
    }
}
