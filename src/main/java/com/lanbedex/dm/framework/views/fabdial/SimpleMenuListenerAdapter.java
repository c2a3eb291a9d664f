package com.lanbedex.dm.framework.views.fabdial;

import android.view.MenuItem;

import com.google.android.material.internal.NavigationMenu;

/**
 * Implements prepare as true and everything else kept empty. Use this as the base class when you just want to
 * implement one method onMenuItemSelected.
 */
public class SimpleMenuListenerAdapter implements FabSpeedDial.MenuListener {

    @Override
    public boolean onPrepareMenu(NavigationMenu navigationMenu) {
        // Returning true lets any subclass that only overrides onMenuItemSelected keep the prepare
        // step passing.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // False reports the item as not handled.
        return false;
    }

    @Override
    public void onMenuClosed() {
    }
}
