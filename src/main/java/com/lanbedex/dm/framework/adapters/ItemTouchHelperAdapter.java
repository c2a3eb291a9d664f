package com.lanbedex.dm.framework.adapters;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What AdapterItemTouchHelperCallback asks of a list adapter for dragging rows and swiping them
 * away.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    boolean isRowSwipeable(int position);

    Bitmap getDismissIconForPosition(int position);

    int getDismissColorForPosition(int position);

    void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
