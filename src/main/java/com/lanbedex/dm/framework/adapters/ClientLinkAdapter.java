/*
 * Shows a client's links in a SortedList, each link pointing to a client relatable that is read
 * inside Transaction.get. The links are ordered by the natural ordering of their relatables'
 * references. Two links are the same item when their relatables share both internal ID and
 * relatable type, and their contents always count as changed, so matched links are rebound. Each
 * row shows the reference, the localised roles, a thumbnail for image relatables and the related
 * clients sorted by age, and a click passes the link to the listener.
 */
package com.lanbedex.dm.framework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;

import java.util.List;

public class ClientLinkAdapter extends SortedDetailAdapter<ClientLink> {

    private final ClientLinkClickListener linkClickListener;

    public ClientLinkAdapter(final List<ClientLink> clientRelatables, final ClientLinkClickListener linkClickListener) {
        super(clientRelatables);
        this.linkClickListener = linkClickListener;
    }

    @Override
    protected SortedList<ClientLink> createSortedList() {
        return new SortedList<>(ClientLink.class, new DMSortListCallback<ClientLink>(this) {
            @Override
            public int compare(final ClientLink o1, final ClientLink o2) {
                // Each comparison reads both relatables inside its own Transaction.get, so sorting
                // a large list opens many transactions.
                return Transaction.get(new Transaction.Getter<Integer>() {
                    @Override
                    public Integer get() throws Exception {
                        ClientRelatable reference1 = o1.getClientRelatable();
                        ClientRelatable reference2 = o2.getClientRelatable();
                        return reference1.getReference().compareTo(reference2.getReference());
                    }
                });
            }

            @Override
            public boolean areItemsTheSame(final ClientLink item1, final ClientLink item2) {
                return Transaction.get(new Transaction.Getter<Boolean>() {
                    @Override
                    public Boolean get() throws Exception {
                        ClientRelatable clientRelatable1 = item1.getClientRelatable();
                        ClientRelatable clientRelatable2 = item2.getClientRelatable();
                        // The type is checked as well, so that an equal internal ID in two
                        // different relatable types does not count as the same item.
                        boolean sameInternalID = clientRelatable1.getInternalID() == clientRelatable2.getInternalID();
                        boolean sameType = clientRelatable1.getClientRelatableType() == clientRelatable2.getClientRelatableType();
                        return sameInternalID && sameType;
                    }
                });
            }

            @Override
            public boolean areContentsTheSame(final ClientLink oldItem, final ClientLink newItem) {
                // Don't care about changes
                return false;
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_client_link, parent, false);
        return new ClientRelatableViewHolder(view);
    }

    public interface ClientLinkClickListener {
        void onClientLinkClick(ClientLink clientLink);
    }

    private class ClientRelatableViewHolder extends DetailItemViewHolder<ClientLink> {

        private final TextView referenceView;
        private final TextView roleView;
        private final ImageView imageView;
        private final TextView clientsView;

        ClientRelatableViewHolder(@NonNull final View itemView) {
            super(itemView);
            referenceView = itemView.findViewById(R.id.row_client_link_name);
            roleView = itemView.findViewById(R.id.row_client_link_role);
            imageView = itemView.findViewById(R.id.row_client_link_image);
            clientsView = itemView.findViewById(R.id.row_client_link_clients);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A click that comes while the row has no adapter position, such as during
                    // removal, is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    linkClickListener.onClientLinkClick(getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        public void bindData(final ClientLink link, final int position) {
            // The relatable is read once per bind inside a transaction, and the same object is
            // used for the reference, the thumbnail and the clients list below.
            final ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
                @Override
                public ClientRelatable get() throws Exception {
                    return link.getClientRelatable();
                }
            });

            referenceView.setText(clientRelatable.getReference());

            String rolesString = link.getLocalisedRoles();
            roleView.setText(rolesString);

            // If this is an image relatable subclass, show the thumbnail
            if (clientRelatable instanceof ImageRelatable) {
                new BaseImageUtil().getPhotoThumbnail(itemView.getContext(), ((ImageRelatable) clientRelatable), imageView, false, null);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The clients are loaded and sorted by age inside the transaction, and only the
            // finished list is turned into display text outside it.
            String clientsString = ClientUtil.getClientListString(Transaction.get(new Transaction.Getter<List<Client>>() {
                @Override
                public List<Client> get() throws Exception {
                    return ClientUtil.sortClientsByAge(clientRelatable.getClients());
                }
            }));
            clientsView.setText(clientsString);
        }
    }
}
