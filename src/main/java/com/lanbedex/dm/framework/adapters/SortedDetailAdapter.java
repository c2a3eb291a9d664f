/*
 * Keeps detail items in a SortedList whose ordering comes from the subclass's createSortedList,
 * and offers add, update, remove and bulk-replace operations on it. None of these methods send row
 * notifications themselves. A SortedList built with DMSortListCallback forwards each insert,
 * remove, move and change to the RecyclerView adapter. sortKey is stored before the list is
 * created so the subclass comparison can read it, and after setSortKey only resort changes the
 * order of items already held.
 */
package com.lanbedex.dm.framework.adapters;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SortedDetailAdapter<ITEM> extends BaseDetailAdapter<ITEM>
{
    private String sortKey;
    private SortedList<ITEM> items;

    public SortedDetailAdapter(final Collection<ITEM> items)
    {
        this(items, null);
    }

    public SortedDetailAdapter(final Collection<ITEM> items, final String sortKey)
    {
        this.sortKey = sortKey;
        // createSortedList runs from this constructor, before any subclass field initialisers, so
        // an implementation must not depend on its own instance fields; only sortKey is already
        // set here.
        this.items = createSortedList();
        this.items.addAll(items);
    }

    public void setSortKey(final String sortKey)
    {
        this.sortKey = sortKey;
    }

    @Override
    public ITEM getItem(final int position)
    {
        // Out-of-range positions, whether negative or at or past the end, return null instead of
        // throwing.
        if (items != null && items.size() > position && items.size() >= 0 && position >= 0)
            return items.get(position);
        else
            return null;
    }

    /**
     * Setting a new sortKey does not reorder anything by itself. This clears the list and adds
     * every current item back, so SortedList sorts them all again with the current comparison.
     */
    public void resort()
    {
        List<ITEM> list = new ArrayList<>();
        // Items are copied out first because clear would otherwise discard them before they could
        // be re-added.
        for (int i = 0; i < items.size(); i++)
            list.add(getItem(i));
        // Batching merges the clear and the re-add into coalesced callbacks, which are delivered
        // at endBatchedUpdates.
        items.beginBatchedUpdates();
        items.clear();
        items.addAll(list);
        items.endBatchedUpdates();
    }

    @Override
    public void addItem(final ITEM o)
    {
        items.add(o);
    }

    @Override
    public void addAllItems(final List<ITEM> items)
    {
        this.items.addAll(items);
    }

    @Override
    public boolean updateItem(final ITEM item)
    {
        boolean updated = false;
        // Items are matched by equals rather than by position. Each match is replaced through
        // updateItemAt, which lets SortedList reposition it and report a change. Returns false
        // when nothing matched.
        for (int i = 0, size = items.size(); i < size; i++)
        {
            if (items.get(i).equals(item))
            {
                items.updateItemAt(i, item);
                updated = true;
            }
        }
        return updated;
    }

    @Override
    public int indexOf(final ITEM o) { return items.indexOf(o); }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void updateAll(final Collection<ITEM> updatedItems)
    {
        // Makes the list equal updatedItems: matches are updated, unmatched items are added, and
        // anything absent is removed. For example, with {A, B, C} and updatedItems {B, D}, B is
        // updated, D is added, and A and C are removed.
        items.beginBatchedUpdates();

        for (ITEM updatedItem : updatedItems)
        {
            if (!updateItem(updatedItem))
                items.add(updatedItem);
        }

        // Removals are collected first so that removing cannot shift the indexes the scanning loop
        // relies on.
        List<ITEM> removalList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++)
        {
            ITEM o = items.get(i);
            if (updatedItems.contains(o) == false)
                removalList.add(o);
        }

        for (ITEM item : removalList)
        {
            items.remove(item);
        }

        items.endBatchedUpdates();
    }

    @Override
    public void removeItem(final ITEM o)
    {
        items.remove(o);
    }

    @Override
    public void removeItemAt(final int position)
    {
        items.removeItemAt(position);
    }

    @Override
    public void clear()
    {
        items.clear();
    }

    /**
     * Maps each SortedList callback onto the matching RecyclerView notify call; subclasses still
     * supply compare, areItemsTheSame and areContentsTheSame.
     */
    public abstract static class DMSortListCallback<ITEM> extends SortedList.Callback<ITEM>
    {
        private RecyclerView.Adapter adapter;

        public DMSortListCallback(final RecyclerView.Adapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public void onInserted(final int position, final int count) { adapter.notifyItemRangeInserted(position, count); }

        @Override
        public void onRemoved(final int position, final int count) { adapter.notifyItemRangeRemoved(position, count); }

        @Override
        public void onMoved(final int fromPosition, final int toPosition)
        {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(final int position, final int count) { adapter.notifyItemRangeChanged(position, count); }
    }

    public String getSortKey() {
        return sortKey;
    }

    protected SortedList<ITEM> getItems()
    {
        return items;
    }

    protected abstract SortedList<ITEM> createSortedList();
}
