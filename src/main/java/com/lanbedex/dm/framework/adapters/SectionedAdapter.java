/*
 * Wraps a base RecyclerView adapter and puts header rows between its items at the positions set by
 * setSections. Positions in this adapter count the headers. setSections stores each header at its
 * base first position plus the number of headers before it, and sectionedPositionToPosition
 * subtracts the headers at or before a position to reach the base position. View types are shifted
 * up by one so that 0 marks a header.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Wraps another adapter and puts a header row (a title in the given layout) before the item at
 * each section's first position. In a grid, headers take the whole row.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // getItemViewType adds 1 to every base type and onCreateViewHolder subtracts it again, so base
    // types of 0 or more never equal this value.
    private static final int SECTION_TYPE = 0;

    private final Context context;
    private final int sectionResourceId;
    private final int textResourceId;
    private final RecyclerView.Adapter baseAdapter;
    // Keyed by each header's position in this adapter, not by its base position.
    private final SparseArray<Section> sections = new SparseArray<>();

    public SectionedAdapter(final Context context, final int sectionResourceId, final int textResourceId,
                            final RecyclerView recyclerView, final RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionResourceId = sectionResourceId;
        this.textResourceId = textResourceId;
        this.baseAdapter = baseAdapter;

        // Base ranges are in base positions, which differ from this adapter's positions, so each
        // base change is passed on as a full refresh.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(final int positionStart, final int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(final int positionStart, final int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
                notifyDataSetChanged();
            }
        });

        // Only takes effect if the grid layout manager is already set on the view;
        // onAttachedToRecyclerView applies it again later.
        setHeaderSpans(recyclerView);
    }

    /**
     * Sets the sections; each header goes before the base item at the section's first position.
     */
    public void setSections(final Section[] newSections) {
        sections.clear();
        // The array is copied before sorting, but the Section objects are shared, so each caller's
        // Section gets its sectionedPosition written.
        final Section[] sorted = newSections.clone();
        Arrays.sort(sorted, (a, b) -> Integer.compare(a.firstPosition, b.firstPosition));
        int offset = 0;
        for (Section section : sorted) {
            // Example: sections at base positions 0 and 3 become headers at 0 (0+0) and 4 (3+1).
            // Two sections with the same first position get consecutive header positions.
            section.sectionedPosition = section.firstPosition + offset;
            sections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    private boolean isSectionHeaderPosition(final int position) {
        return sections.get(position) != null;
    }

    /**
     * The base adapter's position of the item at this position, or NO_POSITION for a header.
     */
    private int sectionedPositionToPosition(final int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        // Counts the headers at or before the position. With headers at 0 and 4, position 5 gives
        // 5-2=3 and position 2 gives 2-1=1. The early break relies on SparseArray keeping its keys
        // in ascending order.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setHeaderSpans(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType == SECTION_TYPE) {
            final View view = LayoutInflater.from(context).inflate(sectionResourceId, parent, false);
            return new SectionViewHolder(view, textResourceId);
        }
        // The base adapter gets its own view type back.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // Each section adds exactly one header row.
        return baseAdapter.getItemCount() + sections.size();
    }

    private void setHeaderSpans(final RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    // Headers take the full span count, so they fill a whole row; items take one
                    // cell.
                    return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * A header: its title and the base position of the first item under it.
     */
    public static class Section {
        private final int firstPosition;
        private final CharSequence title;
        /**
         * Set by setSections; it is 0 until then.
         */
        private int sectionedPosition;

        public Section(final int firstPosition, final CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        SectionViewHolder(final View view, final int textResourceId) {
            super(view);
            // The header layout must contain a TextView with this id, because onBindViewHolder
            // sets its text.
            title = view.findViewById(textResourceId);
        }
    }
}
