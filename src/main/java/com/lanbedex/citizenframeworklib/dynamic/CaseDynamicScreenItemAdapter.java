/*
 * Recycler adapter that shows a dynamic screen's items as rows, sorted by each item's order value.
 * Items live in a SortedList whose callback orders them with DMServerOrderComparator, treats two
 * items as the same when their dynamic screen data IDs match, and never treats their contents as
 * unchanged. Each row shows title, content and ancillary text formatted against the shared
 * DynamicScreenData and context. Rows that are view-enabled get a selector background and hand
 * their current item to the OnRowClickListener, while the rest are made transparent and
 * unclickable.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;

import java.util.List;

/**
 * The DynamicScreenData passed in is shared by every row; it supplies formatting and the
 * screen-wide enabled flag.
 */
public class CaseDynamicScreenItemAdapter extends SortedDetailAdapter<DynamicScreenItem> {

    private final Context context;
    private final DynamicScreenData dynamicScreen;
    private final CaseDynamicScreenItemAdapter.OnRowClickListener onRowClickListener;

    CaseDynamicScreenItemAdapter(final Context context, final DynamicScreenData dynamicScreen,
                                final List<DynamicScreenItem> dynamicScreenItems, final CaseDynamicScreenItemAdapter.OnRowClickListener onRowClickListener) {
        super(dynamicScreenItems);
        this.context = context;
        this.dynamicScreen = dynamicScreen;
        this.onRowClickListener = onRowClickListener;
    }

    @Override
    protected SortedList<DynamicScreenItem> createSortedList() {
        // The callback receives this adapter, so changes to the sorted list are tied to this
        // adapter's rows.
        return new SortedList<>(DynamicScreenItem.class, new DMSortListCallback<DynamicScreenItem>(this) {

            private final DMServerOrderComparator comparator = new DMServerOrderComparator();

            @Override
            public int compare(final DynamicScreenItem o1, final DynamicScreenItem o2) {
                int order1 = o1.getOrder();
                int order2 = o2.getOrder();

                // Position depends only on the two order ints; how equal or special order values
                // rank is left to DMServerOrderComparator.
                return comparator.compare(order1, order2);
            }

            @Override
            public boolean areItemsTheSame(final DynamicScreenItem item1, final DynamicScreenItem item2) {
                // Row identity is the dynamic screen data ID, so an incoming item with an ID that
                // is already listed counts as the same row.
                return item1.getDynamicScreenDataID().equals(item2.getDynamicScreenDataID());
            }

            @Override
            public boolean areContentsTheSame(final DynamicScreenItem oldItem, final DynamicScreenItem newItem) {
                // Because this is always false, SortedList treats any matched item as changed on
                // update, and its row is rebound even when nothing differs.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder<DynamicScreenItem> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching to parent, so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        return new DynamicScreenItemHolder(layoutInflater.inflate(R.layout.row_list, parent, false));
    }

    /**
     * Receives the item of the row that was tapped; only enabled rows ever call it.
     */
    public interface OnRowClickListener {
        void onRowClick(final DynamicScreenItem dynamicScreenItem);
    }

    public class DynamicScreenItemHolder extends DetailItemViewHolder<DynamicScreenItem> {

        private final TextView titleView;
        private final TextView contentView;
        private final TextView ancillaryView;

        private DynamicScreenItemHolder(final View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.row_list_heading);
            contentView = itemView.findViewById(R.id.row_list_body);
            ancillaryView = itemView.findViewById(R.id.row_list_subtitle);
        }


        @Override
        public void bindData(final DynamicScreenItem dynamicScreenItem, final int position) {
            titleView.setText(dynamicScreenItem.getFormattedTitleText(dynamicScreen, context));
            contentView.setText(dynamicScreenItem.getFormattedContentText(dynamicScreen, context));
            ancillaryView.setText(dynamicScreenItem.getFormattedAncillaryText(dynamicScreen, context));

            // The screen-wide enabled flag is passed into the item, which gives the final enabled
            // state for this row.
            boolean isViewEnabled = dynamicScreenItem.isViewEnabled(dynamicScreen.isViewEnabled());
            if (isViewEnabled) {
                itemView.setBackgroundResource(com.lanbedex.dm.framework.R.drawable.list_selector);

                itemView.setOnClickListener(v -> {
                    // Uses the position at click time, not the bound one, so a row that moved
                    // after binding still reports its current item. A row being removed has no
                    // position, and getItem then gives null.
                    DynamicScreenItem dynamicItem = getItem(getAdapterPosition());
                    if (dynamicItem != null) {
                        onRowClickListener.onRowClick(dynamicItem);
                    }
                });
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                // Holders are reused, so a listener and selector left over from an enabled item
                // have to be cleared here, or a disabled row could still respond to taps.
                itemView.setOnClickListener(null);
            }
        }
    }
}
