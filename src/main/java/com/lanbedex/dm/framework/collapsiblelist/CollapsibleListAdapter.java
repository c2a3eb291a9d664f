/*
 * Base adapter type CollapsibleList requires; it only hands the item callback to ListAdapter,
 * which diffs lists passed to submitList.
 */
package com.lanbedex.dm.framework.collapsiblelist;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CollapsibleListAdapter<ITEM, VIEW_HOLDER extends RecyclerView.ViewHolder> extends ListAdapter<ITEM, VIEW_HOLDER> {

	protected CollapsibleListAdapter(final DiffUtil.ItemCallback<ITEM> diffCallback) {
		super(diffCallback);
	}

}
