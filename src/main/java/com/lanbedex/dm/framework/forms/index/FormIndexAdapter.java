/*
 * RecyclerView adapter that shows a list of Index entries, one row per entry with a label and an
 * optional hint, and reports row taps to a single OnRowClickListener. The list is replaced as a
 * whole through setItems. Each view holder looks up its Index by adapter position at click time
 * rather than keeping a reference to it.
 */
package com.lanbedex.dm.framework.forms.index;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FormIndexAdapter extends RecyclerView.Adapter<FormIndexAdapter.IndexViewHolder> {

    private List<Index> indices = new ArrayList<>();
    private final OnRowClickListener onRowClickListener;

    FormIndexAdapter(final OnRowClickListener onRowClickListener) {
        this.onRowClickListener = onRowClickListener;
    }

    /**
     * This copies the given entries into the adapter's own list, so later changes to the caller's
     * list do not change what is shown, then redraws every row.
     */
    public void setItems(final List<Index> indices) {
        this.indices.clear();
        this.indices.addAll(indices);
        notifyDataSetChanged();
    }

    @Override
    public IndexViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new IndexViewHolder(inflater.inflate(R.layout.form_index_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        holder.bind(indices.get(position));
    }

    @Override
    public int getItemCount() {
        return indices.size();
    }

    public interface OnRowClickListener {
        void onRowClick(final Index index);
    }

    class IndexViewHolder extends RecyclerView.ViewHolder {

        private final TextView labelView;
        private final TextView hintView;

        IndexViewHolder(final View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.form_index_row_label);
            hintView = itemView.findViewById(R.id.form_index_row_hint);

            itemView.setOnClickListener(v -> {
                // NO_POSITION occurs while a row is being removed or right after the data was
                // reset, so the tap is dropped instead of indexing the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                Index index = indices.get(getAdapterPosition());
                onRowClickListener.onRowClick(index);
            });
        }

        public void bind(final Index index) {
            labelView.setText(index.getLabel());
            // An empty or null hint hides the view, so a recycled row never keeps the hint of the
            // row it showed before.
            if (StringUtil.isNullOrEmpty(index.getHint())) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setText(index.getHint());
                hintView.setVisibility(View.VISIBLE);
            }
        }
    }
}
