package com.lanbedex.dm.framework.mapcarousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.ui.fragments.MapFragment;

/**
 * Extend this class to create a RecyclerView.ViewHolder within MapCarousel
 *
 * @param <ITEM> data object implementing MapFragment.Mappable
 */
public abstract class MappableViewHolder<ITEM extends MapFragment.Mappable> extends RecyclerView.ViewHolder {

	/**
	 * The same view is handed to the RecyclerView.ViewHolder superclass. It is kept here so the
	 * carousel adapter can add it to its card.
	 */
	private View rowView;

	/**
	 * Sole constructor.
	 *
	 * @param view caller is responsible for inflating the view to be used by the ViewHolder
	 */
	public MappableViewHolder(final View view) {
		super(view);
		// The view is never replaced after construction, so getRowView always returns the
		// constructor's argument.
		this.rowView = view;
	}

	/**
	 * Get the inflated view provided to the constructor.
	 *
	 * @return the view
	 */
	public View getRowView() {
		return rowView;
	}

	/**
	 * Called by MapCarousel to give the viewHolder a data item to display.
	 * Specific implementations acting on the ViewHolder data should be implemented here.
	 *
	 * @param item the data object which should be bound to this ViewHolder
	 */
	public abstract void bind(ITEM item);

}
