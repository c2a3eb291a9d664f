/*
 * A MapFragment reads its Mappable items through this contract, may replace them, then asks for
 * markers.
 */
package com.lanbedex.dm.framework.ui.fragments;

import java.util.List;

/**
 * Implemented by activities that host a MapFragment: they hold the items to plot and plot them.
 */
public interface MapInterface {
    List<? extends MapFragment.Mappable> getDataForMap();

    void setDataForMap(List<MapFragment.Mappable> data);

    void plotMarkers();
}
