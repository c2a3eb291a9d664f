/*
 * Holds detail items in an ArrayList copied from the constructor argument and kept in insertion
 * order. It implements the same add, update, remove and bulk-replace operations as the sorted
 * variant. With no SortedList to report changes, each mutating method calls the RecyclerView
 * notify method itself.
 */
package com.lanbedex.dm.framework.adapters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class UnSortedDetailAdapter<ITEM> extends BaseDetailAdapter<ITEM> {

    private List<ITEM> items;

    public UnSortedDetailAdapter(final List<ITEM> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public ITEM getItem(final int position) {
        if (items != null && items.size() > position)
            return items.get(position);
        else
            return null;

    }

    @Override
    public void addItem(final ITEM item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void addAllItems(final List<ITEM> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public boolean updateItem(final ITEM item) {
        // Matches by equals, replaces each match in place and notifies that position. Returns
        // false when nothing matched, which updateAll uses to decide whether to append.
        boolean updated = false;
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).equals(item)) {
                items.set(i, item);
                notifyItemChanged(i);
                updated = true;
            }
        }
        return updated;
    }

    @Override
    public int indexOf(final ITEM o) {
        return items.indexOf(o);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void updateAll(final Collection<ITEM> updatedItems) {
        for (ITEM updatedItem : updatedItems) {
            if (!updateItem(updatedItem))
                items.add(updatedItem);
        }

        List<ITEM> removalList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            ITEM o = items.get(i);
            if (updatedItems.contains(o) == false)
                removalList.add(o);
        }

        for (ITEM item : removalList) {
            items.remove(item);
        }

        notifyDataSetChanged();
    }

    @Override
    public void removeItem(final ITEM item) {
        // The index is taken before removal so the notification names the position the item held;
        // an item not in the list changes nothing.
        int itemIndex = indexOf(item);
        if (itemIndex != -1) {
            items.remove(item);
            notifyItemRemoved(itemIndex);
        }
    }

    @Override
    public void removeItemAt(final int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
