/*
 * Base RecyclerView holder for detail lists, where a subclass fills its views from one item of
 * type ITEM and its position through bindData.
 */
package com.lanbedex.dm.framework.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DetailItemViewHolder<ITEM> extends RecyclerView.ViewHolder {
    public DetailItemViewHolder(final View itemView) {
        super(itemView);
    }

    public abstract void bindData(ITEM item, int position);
}
