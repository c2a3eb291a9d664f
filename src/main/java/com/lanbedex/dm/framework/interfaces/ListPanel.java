package com.lanbedex.dm.framework.interfaces;

/**
 * Interface that fragments that list income should implement to handler lifecycle and coordination between
 * actual and local list displays.
 * <p>
 * <p>
 * Although not enforced by the method signatures (which mandate the minimum Fragment lifecycle events are handled by ListPanel implementors)
 * the following lifecycle methods SHOULD be implemented:
 * <p>
 * onActivityCreated - create the cursor and the adaptor if they don't existing
 * refresh from DB if they do (this is typically by the CommunicationBrowsingFragments & ListPanels themselves
 * onStart - build broadcast receivers
 * onStop - cleanup cursors, cleanup broadcast receivers
 * onDestroyView - on rotation
 */
public interface ListPanel {
    /***
     * This is the general interface that should be called when a refresh to view of the data is required
     * This would be called following a network operation or some other operation that required the data to be refreshed.
     * It expects the list panel to recreate any cursors that it may reference (cursor's should be established a new on  a fragment restoring from
     * its background state)
     *
     * @param scrollToFirstItem scroll to first
     */
    void refreshFromDB(boolean scrollToFirstItem);

    /***
     * Update the list reloading resources from the DB if necessary
     * This should resolve any requirement for the list to reloading itself from the backing store.
     */
    void updateList();

    /**
     * Marker the specified position as selected (for the dual pane interface. Maybe a no-op is no dual pane interface if available.
     *
     * @param position
     */
    void selectItem(final int position);


    /**
     * Handle the cleanup for this element. This should handle removing various adaptors and cursor etc.
     */
    void cleanUp();
}
