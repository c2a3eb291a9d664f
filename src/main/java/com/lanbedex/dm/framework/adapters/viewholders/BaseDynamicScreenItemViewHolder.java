/*
 * Binds one DynamicScreenItem into a row with title, content and ancillary text. The item formats
 * each text against the DynamicScreenData and context held by the holder. Subclasses supply the
 * click listener. The row is clickable only when the item allows viewing under the screen's
 * setting and a listener exists.
 */
package com.lanbedex.dm.framework.adapters.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;

public abstract class BaseDynamicScreenItemViewHolder extends DetailItemViewHolder<DynamicScreenItem> {

    private final Context context;
    private final DynamicScreenData dynamicScreen;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView ancillaryView;

    /**
     * The three text views are looked up once per holder, so each bind only sets text.
     */
    public BaseDynamicScreenItemViewHolder(final View itemView, final Context context, final DynamicScreenData dynamicScreen) {
        super(itemView);
        this.context = context;
        this.dynamicScreen = dynamicScreen;
        titleView = itemView.findViewById(R.id.row_dynamic_screen_item_title);
        contentView = itemView.findViewById(R.id.row_dynamic_screen_item_content);
        ancillaryView = itemView.findViewById(R.id.row_dynamic_screen_item_ancillary);
    }

    @Override
    public void bindData(final DynamicScreenItem dynamicScreenItem, final int position) {
        titleView.setText(dynamicScreenItem.getFormattedTitleText(dynamicScreen, context));
        contentView.setText(dynamicScreenItem.getFormattedContentText(dynamicScreen, context));
        ancillaryView.setText(dynamicScreenItem.getFormattedAncillaryText(dynamicScreen, context));
        final View.OnClickListener onClickListener = getOnClickListener();
        // The item decides using the screen-level view flag passed in. Both branches set the
        // background and the listener because holders are recycled. Without the else, a row last
        // bound to a clickable item would keep its selector and old listener.
        if (dynamicScreenItem.isViewEnabled(dynamicScreen.isViewEnabled()) && onClickListener != null) {
            itemView.setBackgroundResource(R.drawable.list_selector);
            itemView.setOnClickListener(onClickListener);
        }
        else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }

    /**
     * Returning null leaves every row bound by this holder unclickable.
     */
    protected abstract View.OnClickListener getOnClickListener();
}
