/*
 * Shows the relationship types read from RelationshipTypeDao as tappable text rows and highlights
 * the row of the selected type. The list is read once, inside a Transaction, when the adapter is
 * built. After that, counting and binding both work on that in-memory list. A tap goes through the
 * row's click handler, which first moves the highlight with setSelectedRelationshipType and then
 * reports the type to the listener. Highlighting matches by reference string, not by object
 * identity, so a type passed in from elsewhere still highlights the row that has the same
 * reference.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.List;

public class RelationshipTypeAdapter extends RecyclerView.Adapter<RelationshipTypeAdapter.ViewHolder>{

    private final Context context;
    private RelationshipTypeClickListener listener;
    private List<RelationshipType> types;
    /**
     * Current selection, or null when no row is highlighted. bindTo and
     * setSelectedRelationshipType compare it by reference.
     */
    private RelationshipType selectedType;

    public RelationshipTypeAdapter(final Context context,
                                   final RelationshipTypeClickListener listener)
    {
        this.context = context;
        this.listener = listener;
        types = Transaction.get(new Transaction.Getter<List<RelationshipType>>() {
            @Override
            public List<RelationshipType> get() throws Exception {
                return RelationshipTypeDao.getInstance().readAll();
            }
        });    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bindTo(types.get(position));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeView;

        public ViewHolder(final View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.row_text);
            itemView.setOnClickListener(v -> {
                // A row being removed, or one not yet laid out, has no adapter position, and
                // NO_POSITION is -1, so it must not be used as a list index.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                final RelationshipType relationshipType = types.get(getAdapterPosition());
                // The selection is updated before the listener runs, so the affected rows are
                // already marked for rebinding when the callback reacts.
                setSelectedRelationshipType(relationshipType);
                listener.onClick(relationshipType);
            });
        }

        private void bindTo(final RelationshipType type)
        {
            typeView.setText(type.getName());
            // The row is highlighted when its reference equals the selected type's reference. With
            // no selection, no row is highlighted.
            final boolean isHighlighted = (selectedType != null
                   && type.getReference().equals(selectedType.getReference()));

            itemView.setSelected(isHighlighted);
        }
    }

    public void setSelectedRelationshipType(final RelationshipType relationshipType)
    {
        final RelationshipType previousType = selectedType;
        selectedType = relationshipType;
        // Rebinds only the rows whose reference matches the old or the new selection. For example,
        // moving from the type at index 2 to the one at index 5 calls notifyItemChanged(2) and
        // notifyItemChanged(5) and leaves every other row alone. Passing null only refreshes the
        // row that was highlighted.
        final int size = types.size();
        for (int i = 0; i < size; i++) {
            final String itemReference = types.get(i).getReference();
            final boolean wasSelected = previousType != null && itemReference.equals(previousType.getReference());
            final boolean isSelected = selectedType != null && itemReference.equals(selectedType.getReference());

            if (wasSelected || isSelected) {
                notifyItemChanged(i);
            }
        }
    }

    public interface RelationshipTypeClickListener {
        void onClick(final RelationshipType type);
    }
}
