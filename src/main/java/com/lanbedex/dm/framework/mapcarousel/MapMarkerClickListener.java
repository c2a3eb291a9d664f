/*
 * Single-method callback receiving the Mappable behind the tapped marker.
 */
package com.lanbedex.dm.framework.mapcarousel;

import com.lanbedex.dm.framework.ui.fragments.MapFragment;

/**
 * Told when a map marker of the carousel is tapped.
 */
public interface MapMarkerClickListener {
    void onMarkerClick(MapFragment.Mappable mappable);
}
