/*
 * Single-method callback, so it can be given as a lambda; the Mappable of the tapped card is its
 * only argument.
 */
package com.lanbedex.dm.framework.mapcarousel;

import com.lanbedex.dm.framework.ui.fragments.MapFragment;

/**
 * Told when a card of the carousel is tapped, with the item the card shows.
 */
public interface MapCardClickListener {
    void onCardClick(MapFragment.Mappable data);
}
