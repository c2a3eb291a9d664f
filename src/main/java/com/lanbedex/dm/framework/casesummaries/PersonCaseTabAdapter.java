/*
 * Shows a person's case summaries as clickable cards in a RecyclerView backed by a SortedList. The
 * SortedList callback decides both the on-screen order and how incoming rows are matched to
 * existing ones. Each card's view holder binds reference, status and type text, and hands a tapped
 * row to the OnCaseClickListener given to the constructor.
 */
package com.lanbedex.dm.framework.casesummaries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;

import java.util.List;

/**
 * Adapter for managing card data on screen.
 */
public class PersonCaseTabAdapter extends SortedDetailAdapter<CaseSummaryRow> {

    /**
     * Interface definition for a callback to be invoked when a case card is clicked.
     */
    public interface OnCaseClickListener {
        /**
         * Called when a case card has been clicked.
         *
         * @param caseSummary The case data associated with the clicked card.
         */
        void onClick(final CaseSummaryRow caseSummary);
    }


    /**
     * Inner, not static, so the click handler can reach the outer adapter's getItem and listener.
     */
    public class CaseViewHolder extends DetailItemViewHolder<CaseSummaryRow> {

        private final TextView referenceView;
        private final TextView statusView;
        private final TextView typeView;

        /**
         * View holder for case card.
         *
         * @param itemView View for card.
         */
        public CaseViewHolder(final View itemView) {
            super(itemView);
            referenceView = itemView.findViewById(R.id.case_reference);
            statusView = itemView.findViewById(R.id.case_status);
            typeView = itemView.findViewById(R.id.case_type);

            // The row is looked up at click time rather than captured in bindData, so a card
            // reused for another position reports the row it shows now.
            itemView.setOnClickListener(v -> {
                final int position = getAdapterPosition();
                // NO_POSITION means the holder has no current place in the adapter, so there is no
                // row to report and the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final CaseSummaryRow caseSummary = getItem(position);
                listener.onClick(caseSummary);
            });

        }

        @Override
        public void bindData(final CaseSummaryRow row, final int position) {
            referenceView.setText(row.getReference());
            statusView.setText(row.getStatus());
            typeView.setText(row.getType());
        }

    }

    private final OnCaseClickListener listener;

    public PersonCaseTabAdapter(final List<CaseSummaryRow> cases,
                                final OnCaseClickListener listener) {
        super(cases);
        this.listener = listener;
    }

    @Override
    protected SortedList<CaseSummaryRow> createSortedList() {
        // Rows are ordered first by their order value using DMServerOrderComparator, then by id.
        return new SortedList<>(CaseSummaryRow.class, new DMSortListCallback<CaseSummaryRow>(this) {

            @Override
            public int compare(final CaseSummaryRow o1, final CaseSummaryRow o2) {
                DMServerOrderComparator dmServerOrderComparator = new DMServerOrderComparator();
                int orderCompare = dmServerOrderComparator.compare(o1.getOrder(), o2.getOrder());
                // Equal order values fall back to id in descending order: rows with ids 5 and 9
                // and the same order come out as 9 then 5.
                if (orderCompare == 0) {
                    return Long.compare(o2.getId(), o1.getId());
                } else {
                    return orderCompare;
                }
            }

            @Override
            public boolean areContentsTheSame(final CaseSummaryRow oldItem,
                                              final CaseSummaryRow newItem) {
                // Always false, so any row matched by id during an update is treated as changed
                // and its card is bound again.
                return false;
            }

            @Override
            public boolean areItemsTheSame(final CaseSummaryRow item1, final CaseSummaryRow item2) {
                // Two rows count as the same case when their ids match; this decides whether an
                // incoming row replaces an existing one or is added.
                return item1.getId() == item2.getId();
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<CaseSummaryRow> onCreateViewHolder(final ViewGroup parent,
                                                                   final int viewType) {
        final View view =
                LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_case_client, parent, false);
        return new CaseViewHolder(view);
    }

}
