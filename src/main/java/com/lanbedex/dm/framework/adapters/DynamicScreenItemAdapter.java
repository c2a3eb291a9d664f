/*
 * Lists the items of one dynamic screen in a RecyclerView, kept sorted by each item's server order
 * value through the SortedList built in createSortedList. Rows come from a single layout and are
 * bound by a view holder that shares the adapter's activity and screen. Tapping a row looks up the
 * current item by its adapter position and opens that item's detail activity as an overlay,
 * passing along the optional client relatable. The related clients are loaded once, inside a
 * transaction, when the adapter is constructed.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.BaseDynamicScreenItemViewHolder;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.ui.activities.DynamicScreenItemActivity;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicScreenItemAdapter extends SortedDetailAdapter<DynamicScreenItem> {
    @NonNull
    private final DynamicScreenData dynamicScreen;
    @NonNull
    private final Activity activity;
    @Nullable
    private final ClientRelatable clientRelatable;
    @NonNull
    private final List<Client> clients;

    public DynamicScreenItemAdapter(@NonNull final List<DynamicScreenItem> dynamicScreenItems,
                                    @NonNull final DynamicScreenData dynamicScreen,
                                    @NonNull final Activity activity,
                                    @Nullable final ClientRelatable clientRelatable) {
        super(dynamicScreenItems);
        this.dynamicScreen = dynamicScreen;
        this.activity = activity;
        this.clientRelatable = clientRelatable;
        // Loaded once here and held in a final field; with no relatable the getter returns an
        // empty list instead of calling into it.
        this.clients = Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                if(clientRelatable == null) return new ArrayList<>();

                return clientRelatable.getClients();
            }
        });
    }

    @Override
    @NonNull
    protected SortedList<DynamicScreenItem> createSortedList() {
        // Order comes only from each item's getOrder value, compared by DMServerOrderComparator;
        // one comparator instance is created per list and reused for every comparison.
        return new SortedList<>(DynamicScreenItem.class, new DMSortListCallback<DynamicScreenItem>(this) {
            private DMServerOrderComparator comparator = new DMServerOrderComparator();

            @Override
            public int compare(@NonNull final DynamicScreenItem o1, @NonNull final DynamicScreenItem o2) {
                final int order = o1.getOrder();
                final int order2 = o2.getOrder();

                return comparator.compare(order, order2);
            }

            @Override
            public boolean areItemsTheSame(@NonNull final DynamicScreenItem item1, @NonNull final DynamicScreenItem item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            // Always reporting changed contents means every update to an existing row triggers a
            // change notification and a rebind, even when nothing differs.
            @Override
            public boolean areContentsTheSame(@NonNull final DynamicScreenItem oldItem, @NonNull final DynamicScreenItem newItem) {
                return false;
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<DynamicScreenItem> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent gives the row correct layout params, while attachToRoot false leaves the
        // attaching to the RecyclerView.
        return new DynamicScreenItemHolder(inflater.inflate(R.layout.row_dynamic_screen_item, parent, false));
    }

    public class DynamicScreenItemHolder extends BaseDynamicScreenItemViewHolder {
        DynamicScreenItemHolder(@NonNull final View itemView) {
            super(itemView, activity, dynamicScreen);
        }

        @Override
        protected View.OnClickListener getOnClickListener() {
            return v -> {
                // A click can arrive after the row was removed or before a pending layout assigns
                // its position; NO_POSITION then means there is no item to open.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The item is read at click time rather than captured at bind time, so after
                // re-sorting a tap still opens the row's current item.
                final DynamicScreenItem dynamicScreenItem = DynamicScreenItemAdapter.this.getItem(getAdapterPosition());
                final Intent viewIntent = DynamicScreenItemActivity.getViewIntent(DynamicScreenItemAdapter.this.activity, DynamicScreenItemAdapter.this.dynamicScreen, dynamicScreenItem, clientRelatable);
                ViewUtil.startOverlayActivity(activity, viewIntent, true);
            };
        }
    }
}
