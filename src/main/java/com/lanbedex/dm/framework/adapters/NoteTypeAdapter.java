/*
 * Offers the note types that allow creation as a single-choice list. The constructor injects
 * preferences and filters the type list once, inside a Transaction. Rows show each type's name and
 * are marked selected when their reference matches the stored code. Tapping a row first updates
 * the selection, which refreshes the old and new rows, and then reports the type to the listener.
 */
package com.lanbedex.dm.framework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NoteTypeAdapter extends RecyclerView.Adapter<NoteTypeAdapter.NoteTypeViewHolder> {

    private List<NoteType> noteTypes;

    /**
     * Reference of the chosen type; it is null until one is chosen, and then no row is selected.
     */
    private String selectedNoteTypeCode;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final OnNoteTypeClickListener listener;

    public NoteTypeAdapter(final OnNoteTypeClickListener listener) {
        // Injection must come before the Transaction below, which reads sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.listener = listener;

        this.noteTypes = Transaction.get(new Transaction.Getter<List<NoteType>>() {
            @Override
            public List<NoteType> get() throws Exception {
                final List<NoteType> filtered = new ArrayList<>();
                for (final NoteType noteType : sharedPreferences.listNoteTypes()) {
                    if (noteType.isCreateEnabled()) {
                        filtered.add(noteType);
                    }
                }

                return filtered;
            }
        });
    }

    @Override
    public NoteTypeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new NoteTypeViewHolder(inflater.inflate(R.layout.row_note_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final NoteTypeViewHolder holder, final int position) {
        holder.bindTo(noteTypes.get(position));
    }

    @Override
    public int getItemCount() {
        return noteTypes.size();
    }

    public class NoteTypeViewHolder extends RecyclerView.ViewHolder  {

        public NoteTypeViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                final NoteType noteType = noteTypes.get(getAdapterPosition());
                // The selection is stored before the listener runs, so getSelectedNoteType already
                // returns this type inside the callback.
                setSelectedNoteType(noteType.getReference());
                listener.onClick(noteType);
            });

        }

        private void bindTo(final NoteType noteType) {
            // The row's root view is cast to TextView below, so the row_note_type layout has to be
            // a TextView.
            final String name = Transaction.get(new Transaction.Getter<String>() {
                @Override
                public String get() throws Exception {
                    return noteType.getName();
                }
            });
            ((TextView)itemView).setText(name);
            itemView.setSelected(noteType.getReference().equals(selectedNoteTypeCode));
        }
    }

    /**
     * Returns the last type whose reference matches, or null when nothing is selected or no listed
     * type has that reference.
     */
    public NoteType getSelectedNoteType() {
        NoteType selected = null;
        for (final NoteType noteType : noteTypes) {
            if (noteType.getReference().equals(selectedNoteTypeCode)) {
                selected = noteType;
            }
        }
        return selected;
    }

    public void setSelectedNoteType(final String selectedID) {
        final String currentlySelected = selectedNoteTypeCode;
        selectedNoteTypeCode = selectedID;
        final int size = this.noteTypes.size();
        // Refresh both the previously and the newly selected rows
        for (int i=0;i<size;i++) {
            final String currentCode = noteTypes.get(i).getReference();
            // With rows "A", "B", "C", moving from "A" to "C" refreshes rows 0 and 2. Choosing the
            // selected type again refreshes only that row, and null clears the selection,
            // refreshing only the previous row.
            final boolean shouldNotify = currentCode.equals(currentlySelected) || currentCode.equals(selectedNoteTypeCode);
            if (shouldNotify) {
                notifyItemChanged(i);
            }
        }
    }

    public interface OnNoteTypeClickListener {
        void onClick(final NoteType noteType);
    }

}
