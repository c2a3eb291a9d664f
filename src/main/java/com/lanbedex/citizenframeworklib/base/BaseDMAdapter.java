/*
 * Keeps a private copy of the rows behind a BaseAdapter, swaps new rows in only on the main thread
 * and then tells the list to redraw; positions double as item IDs.
 */
package com.lanbedex.citizenframeworklib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter of the self-service lists. It holds the rows shown; subclasses build the row
 * views in getView.
 */
public abstract class BaseDMAdapter<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Owned by the adapter and changed only in setRows, which always runs on the main thread.
     */
    private final List<T> items = new ArrayList<>();

    public BaseDMAdapter(final Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Replaces the rows with the given list. Lists call this from a background thread too; the
     * rows are then replaced on the main thread, where the list view reads them.
     */
    public void refreshData(final List<T> data) {
        // Copies the list so later changes to the caller's list do not alter the rows; null clears
        // the adapter.
        final List<T> rows = data == null ? new ArrayList<>() : new ArrayList<>(data);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setRows(rows);
        } else {
            // The swap happens later, so getCount called right after a background refreshData
            // still returns the old count.
            new Handler(Looper.getMainLooper()).post(() -> setRows(rows));
        }
    }

    private void setRows(final List<T> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Positions serve as IDs, so an ID names a different row after the rows are replaced.
        return position;
    }
}
