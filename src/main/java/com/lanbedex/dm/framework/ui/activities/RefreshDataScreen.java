package com.lanbedex.dm.framework.ui.activities;

/**
 * Marks a screen whose action bar offers the data refresh icon, when data refresh is enabled.
 */
public interface RefreshDataScreen {
}
