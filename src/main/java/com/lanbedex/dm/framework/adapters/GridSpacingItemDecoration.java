package com.lanbedex.dm.framework.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same gap between neighbouring grid cells: half the spacing on every side of each
 * item, so two cells side by side are one spacing apart whatever their span.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view,
                               @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
        final int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
