/*
 * Binds dynamic screen items to recycled list rows and formats each item's title, content and
 * ancillary text against the screen configuration. Each item, using the screen's view setting as
 * input, decides whether its row is clickable. Clicks are passed to an OnRowClickListener supplied
 * by the owner instead of being handled here.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;

/**
 * DynamicScreenAdapter is a {@link BaseDMAdapter} implementation that adds clickability to the list
 * items
 */
public class DynamicScreenAdapter extends BaseDMAdapter<DynamicScreenItem> {
    private final DynamicScreenData dynamicScreenData;
    private final OnRowClickListener onRowClickListener;

    DynamicScreenAdapter(final Context context, final DynamicScreenData dynamicScreenData,
                         final OnRowClickListener onRowClickListener) {
        super(context);
        this.dynamicScreenData = dynamicScreenData;
        this.onRowClickListener = onRowClickListener;
    }

    @Override
    public View getView(final int position, View listRow, final ViewGroup parent) {
        ViewHolder holder;
        Context context = getContext();

        // Inflates and tags a holder only when there is no row to recycle. A recycled row reuses
        // its stored holder and skips the view lookups.
        if (listRow == null) {
            listRow = LayoutInflater.from(context).inflate(R.layout.row_list, parent, false);
            holder = new ViewHolder(listRow);
            listRow.setTag(holder);
        } else {
            holder = (ViewHolder) listRow.getTag();
        }

        DynamicScreenItem dynamicScreenItem = getItem(position);

        holder.titleView.setText(dynamicScreenItem.getFormattedTitleText(dynamicScreenData, context));
        holder.contentView.setText(dynamicScreenItem.getFormattedContentText(dynamicScreenData, context));
        holder.ancillaryView.setText(dynamicScreenItem.getFormattedAncillaryText(dynamicScreenData, context));

        // The item decides, with the screen-level view flag passed in as input.
        boolean enabled = dynamicScreenItem.isViewEnabled(dynamicScreenData.isViewEnabled());
        // Rows are recycled, so both branches must reset the background and the listener.
        // Otherwise a disabled item could keep the click listener left by an enabled item that was
        // shown in the same row earlier.
        if (enabled) {
            listRow.setBackgroundResource(R.drawable.list_selector);
            listRow.setOnClickListener(v -> onRowClickListener.onRowClick(dynamicScreenItem));
        } else {
            // Restores the background captured when the row was inflated, before any selector was
            // applied.
            listRow.setBackground(holder.defaultBackground);
            listRow.setOnClickListener(null);
            listRow.setClickable(false);
        }
        return listRow;
    }

    private static class ViewHolder {
        private final TextView titleView;
        private final TextView contentView;
        private final TextView ancillaryView;
        private final Drawable defaultBackground;

        ViewHolder(final View view) {
            // Read at inflation, so it holds the layout's own background and not list_selector.
            this.defaultBackground = view.getBackground();
            this.titleView = view.findViewById(R.id.row_list_heading);
            this.contentView = view.findViewById(R.id.row_list_body);
            this.ancillaryView = view.findViewById(R.id.row_list_subtitle);
        }
    }

    /**
     * The owner supplies this so that a click on an enabled row reaches the owning screen.
     */
    interface OnRowClickListener {
        void onRowClick(final DynamicScreenItem dynamicScreenItem);
    }
}
