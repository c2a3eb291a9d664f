/*
 * Shows the dropdown rows in a RecyclerView: each DropDownItem is bound to a row whose text color
 * depends on whether it is a clear row or a choice, and choices whose key equals selectedID are
 * marked selected. Taps are passed to the listener as the item at the row's current position. Item
 * identity for list diffing comes from DropDownItem.isTheSameAs.
 */
package org.raltalor.collect.android.widgets.dropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.raltalor.collect.android.R;

public class DropDownAdapter extends ListAdapter<DropDownItem, DropDownAdapter.DropDownViewHolder> {

    /**
     * Fixed ARGB color int used for the text of the clear row.
     */
    private static final int BROWN = -7116495;

    private final DropDownItemClickListener clickListener;
    private final int primaryTextColor;
    private final String selectedID;

    public DropDownAdapter(Context context, DropDownItemClickListener clickListener, String selectedID) {
        super(new DiffUtil.ItemCallback<DropDownItem>() {
            @Override
            public boolean areItemsTheSame(DropDownItem oldItem, DropDownItem newItem) {
                return oldItem.isTheSameAs(newItem);
            }

            @Override
            public boolean areContentsTheSame(DropDownItem oldItem, DropDownItem newItem) {
                // Always false, so every item that matches an old one is still treated as changed
                // and rebound.
                return false;
            }
        });
        this.clickListener = clickListener;
        this.selectedID = selectedID;
        primaryTextColor = ContextCompat.getColor(context, R.color.primary_text);
    }

    @Override
    public DropDownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dropdown, parent, false);
        DropDownViewHolder holder = new DropDownViewHolder(view);
        // The position is read when the tap happens, not when the holder is created, so a recycled
        // holder reports the item it currently shows.
        holder.itemView.setOnClickListener(v -> clickListener.onClick(getItem(holder.getAdapterPosition())));
        return holder;
    }

    @Override
    public void onBindViewHolder(DropDownViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    class DropDownViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public DropDownViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.row_dropdown_name);
        }

        public void bind(DropDownItem item) {
            nameView.setText(item.getDisplayText());
            if (item instanceof DropDownClear) {
                nameView.setTextColor(BROWN);
            } else if (item instanceof DropDownChoice) {
                nameView.setTextColor(primaryTextColor);
                // The choice's key is the receiver of equals, so a null selectedID simply leaves
                // the row unselected.
                itemView.setSelected(((DropDownChoice) item).getKey().equals(selectedID));
            }
        }
    }
}
