/*
 * Base for the detail list adapters. It binds each row through getItem and the holder's bindData,
 * and marks the selected row with View.setSelected. Subclasses supply item storage through the
 * abstract methods. The ItemTouchHelperAdapter defaults are: every row swipeable, red dismiss
 * colour, no icon, dismiss removes the row through removeItemAt, and moves are ignored.
 * canClickCheck exposes one ClickChecker that all of an adapter's holders share.
 */
package com.lanbedex.dm.framework.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.ui.ClickChecker;

import java.util.Collection;
import java.util.List;

public abstract class BaseDetailAdapter<ITEM> extends RecyclerView.Adapter<DetailItemViewHolder<ITEM>> implements ItemTouchHelperAdapter {

    /**
     * One instance per adapter, consulted by every holder that calls canClickCheck.
     */
    private final ClickChecker clickChecker = new ClickChecker();

    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnItemClickListener<ITEM> onItemClickListener;
    private int previousSelectedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onBindViewHolder(final DetailItemViewHolder<ITEM> holder, final int position) {
        final ITEM item = getItem(position);
        holder.bindData(item, position);
        // The selection flag is set on every bind, so a recycled view never keeps another row's
        // highlight.
        holder.itemView.setSelected(isItemSelected(item, position));
    }

    /**
     * Selection is by position by default; the item is passed so subclasses can match on it
     * instead.
     */
    protected boolean isItemSelected(final ITEM item, final int position) {
        return getSelectedPosition() == position;
    }

    /**
     * Stores the old position, then refreshes both rows so the old one loses its highlight and the
     * new one gains it. For example, going from 2 to 5 rebinds rows 2 and 5. Selecting the current
     * row again rebinds it twice.
     */
    public void setSelectedPosition(final int position) {
        previousSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousSelectedPosition);
        notifyItemChanged(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getPreviousSelectedPosition() {
        return previousSelectedPosition;
    }

    public void setPreviousSelectedPosition(final int previousSelectedPosition) {
        this.previousSelectedPosition = previousSelectedPosition;
    }

    /**
     * Null when nothing is selected; otherwise whatever item currently sits at the stored
     * position.
     */
    public ITEM getSelectedItem() {
        if (selectedPosition == RecyclerView.NO_POSITION) {
            return null;
        }
        return getItem(selectedPosition);
    }

    @Override
    public void onItemDismiss(final int position) {
        //By default a dismissed item is removed from the adapter
        removeItemAt(position);
    }

    @Override
    public void onItemMove(final int fromPosition, final int toPosition) {
        //Not supported
    }

    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        //It is up to subclasses to implement this
    }

    @Override
    public boolean isRowSwipeable(final int position) {
        return true;
    }

    @Override
    public int getDismissColorForPosition(final int position) {
        return Color.RED;
    }

    @Override
    public Bitmap getDismissIconForPosition(final int position) {
        return null;
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        //It is up to subclasses to implement this
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void setOnItemClickListener(final OnItemClickListener<ITEM> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener<ITEM> getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public abstract ITEM getItem(int position);

    public abstract void addItem(ITEM item);

    public abstract void addAllItems(List<ITEM> items);

    public abstract boolean updateItem(ITEM item);

    public abstract void updateAll(Collection<ITEM> items);

    public abstract void removeItem(ITEM item);

    public abstract int indexOf(ITEM item);

    public abstract void removeItemAt(int index);

    public abstract void clear();

    /**
     * Delegates to the shared ClickChecker; the row click handlers in subclasses act only when
     * this returns true.
     */
    protected boolean canClickCheck() {
        return clickChecker.canClickCheck();
    }

    public interface OnItemClickListener<ITEM> {
        void onClick(ITEM item);
    }
}
