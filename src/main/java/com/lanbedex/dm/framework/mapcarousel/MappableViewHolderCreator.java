package com.lanbedex.dm.framework.mapcarousel;

import android.content.Context;
import android.view.ViewGroup;

import com.lanbedex.dm.framework.ui.fragments.MapFragment;

/**
 * Implement this within the map fragment list to allow MapCarousel to construct the view of each individual card
 * MapCarousel uses this creator, and the MapFragment.Mappable data objects, to instantiate multiple ViewHolders
 * to display all of the data in the carousel.
 *
 * @param <ITEM> data object implementing MapFragment.Mappable
 */
public interface MappableViewHolderCreator<ITEM extends MapFragment.Mappable> {

	/**
	 * Implement this within the map-fragment with a specific ViewHolder to be populated with this data item.
	 * Create the ViewHolder.rowView by inflating a layout using layoutInflater.inflate(R.layout.carousel_card, parent, false);
	 * Pass the rowView as the argument in the super call to MappableViewHolder.
	 * Read and store references to any layout elements to be modified.
	 *
	 * @param context  context
	 * @param parent ViewGroup to assign rowView to
	 * @return the MappableViewHolder
	 */
	MappableViewHolder<ITEM> createViewHolder(final Context context, final ViewGroup parent);
}
