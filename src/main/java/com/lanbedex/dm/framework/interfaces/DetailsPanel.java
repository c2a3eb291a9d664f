package com.lanbedex.dm.framework.interfaces;

/**
 * A panel showing the details of the item selected in a master-detail screen.
 */
public interface DetailsPanel {

    /**
     * Sets up the toolbar menu of the panel.
     */
    void loadToolbarMenu();

    /**
     * Shows the current data of the panel's item again.
     */
    void updatePanel();
}
