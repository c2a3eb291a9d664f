package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.upload.Uploadable;

import java.util.List;

/**
 * Helper for keeping track of which item is selected within a list.
 *
 * @param <T> The type of list.
 *
 */
public class ListWithSelection<T extends Uploadable> {

    private T selectedItem = null;
    private final List<T> list;

    public ListWithSelection(final List<T> list) {
        this.list = list;
    }

    public void setSelected(final T selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     *
     * @return the current selection.
     */
    public T getSelection() {
        return selectedItem;
    }

    /**
     *
     * @param selection The value to determine if it is selected.
     * @return True if the current selection and selection are the same object.
     */
    public boolean isSelected(final T selection) {
        // Identity comparison: an equal but distinct object counts as not selected.
        return this.selectedItem == selection;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Search the list and select the item with the correct ID.
     *
     * @param id The id to find in the list and select.
     */
    public void setSelected(final long id) {
        // Cleared first, so a null list or an ID with no match leaves nothing selected. If several
        // items share the ID, the last one wins.
        this.selectedItem = null;
        if (list != null) {
            for (final T item : list) {
                if (item.getInternalID() == id) {
                    setSelected(item);
                }
            }
        }
    }
}
