/*
 * A single boolean setter for the enabled state of the screen's menu items.
 */
package com.lanbedex.dm.framework.interfaces;

/**
 * A screen whose options menu items its fragments may enable or disable, for example while a form
 * is busy.
 */
public interface OptionsMenuContainer {
    void setMenuItemsEnabled(final boolean enabled);
}
