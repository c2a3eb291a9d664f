/*
 * Shows emergency cases in a RecyclerView sorted by creation time, newest first unless the sort
 * key asks otherwise, with ties ordered by reference. Each row binds a fresh row view model
 * through data binding, and a tap forwards the case at that adapter position to an optional click
 * listener. Selection is tracked by internal ID: setSelectedID or setSelectedItem records the new
 * ID, notifies the rows holding the old and new IDs so they rebind, and remembers both positions
 * for callers to read back afterwards.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.databinding.RowEmergencyCaseBinding;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseRowViewModel;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class EmergencyCaseAdapter extends SortedDetailAdapter<EmergencyCase> {
    @NonNull
    private final Context context;
    @NonNull
    private final LayoutInflater inflater;
    @Nullable
    private OnEmergencyClickListener onEmergencyClickListener;
    /**
     * -1 stands for no selection; the positions stay -1 until a matching row has been found.
     */
    private long selectedID = -1;
    private int oldSelectedPosition = -1;
    private int newSelectedPosition = -1;

    public interface OnEmergencyClickListener {
        void onClick(@NonNull EmergencyCase emergencyCase);
    }

    public class EmergencyCaseViewHolder extends DetailItemViewHolder<EmergencyCase> {
        @NonNull
        private final RowEmergencyCaseBinding binding;

        public EmergencyCaseViewHolder(@NonNull final RowEmergencyCaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The listener is set once per holder and resolves the item at click time, so a
            // recycled holder reports the case it currently shows; with no listener, taps do
            // nothing.
            final View.OnClickListener listener = v -> {
                 if (onEmergencyClickListener != null) {
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final EmergencyCase emergencyCase = EmergencyCaseAdapter.this.getItem(position);
                    onEmergencyClickListener.onClick(emergencyCase);
                }
            };

            itemView.setOnClickListener(listener);
        }

        @Override
        public void bindData(@NonNull final EmergencyCase emergencyCase, final int position) {
            binding.setViewModel(new EmergencyCaseRowViewModel(emergencyCase));
            // Applies the new view model immediately instead of on the next frame, so a recycled
            // row does not briefly show the previous case.
            binding.executePendingBindings();
        }
    }

    public EmergencyCaseAdapter(@NonNull final Context context,
                                @NonNull final List<EmergencyCase> emergencyCases,
                                @Nullable final OnEmergencyClickListener onEmergencyClickListener) {
        super(emergencyCases);
        this.context = context;
        this.onEmergencyClickListener = onEmergencyClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    protected SortedList<EmergencyCase> createSortedList() {
        return new SortedList<>(EmergencyCase.class, new DMSortListCallback<EmergencyCase>(this) {
            @Override
            public int compare(@NonNull final EmergencyCase o1, @NonNull final EmergencyCase o2) {
                final String sortKey = getSortKey();
                int result;

                // Example: with a null, empty or "newest" key, a case created later sorts first
                // because the arguments are swapped; any other key puts the earliest case first.
                if (StringUtil.isNullOrEmpty(sortKey) || sortKey.equals("newest")) {
                    // put the newest first
                    result = dateComparison(o2, o1);
                } else {
                    result = dateComparison(o1, o2);
                }

                // Equal or unparseable dates fall back to the reference string, giving a stable
                // order among cases created at the same moment; this needs getReference to return
                // non-null on both cases.
                return result == 0 ? o1.getReference().compareTo(o2.getReference()) : result;
            }

            // Returns 0 when either timestamp fails to parse, so such a case is ordered against
            // the others by reference alone.
            private int dateComparison(@NonNull final EmergencyCase o1, @NonNull final EmergencyCase o2) {
                int result = 0;
                Date o1date = DateUtil.parseUTCDateTimeString(o1.getCreatedDateTime());
                Date o2date = DateUtil.parseUTCDateTimeString(o2.getCreatedDateTime());

                if (o1date != null && o2date != null) {
                    result = o1date.compareTo(o2date);
                }

                return result;
            }

            @Override
            public boolean areItemsTheSame(@NonNull final EmergencyCase item1, @NonNull final EmergencyCase item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(@NonNull final EmergencyCase oldItem, @NonNull final EmergencyCase newItem) {
                // Always false, so every update to an existing case is reported as changed and its
                // row rebinds.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new EmergencyCaseViewHolder(RowEmergencyCaseBinding.inflate(inflater, parent, false));
    }

    public void setSelectedID(long selectedID) {
        long _oldID = this.selectedID;
        this.selectedID = selectedID;

        // Scans every row because positions shift as the sorted list changes; each match is
        // notified so the new row draws as selected and the old one as unselected. A row matching
        // both IDs is notified twice. When an ID is not found, its stored position keeps its
        // earlier value.
        for (int i = 0, count = getItemCount(); i < count; i++) {
            EmergencyCase emergencyCase = getItem(i);
            if (emergencyCase.getInternalID() == selectedID) {
                notifyItemChanged(i);
                newSelectedPosition = i;
            }
            if (emergencyCase.getInternalID() == _oldID) {
                notifyItemChanged(i);
                oldSelectedPosition = i;
            }
        }
    }

    public long getSelectedID() {
        return selectedID;
    }

    public int getNewSelectedPosition() {
        return newSelectedPosition;
    }

    public int getOldSelectedPosition() {
        return oldSelectedPosition;
    }

    /**
     * Selection is compared by ID rather than position, so it follows the case when the list
     * re-sorts.
     */
    @Override
    protected boolean isItemSelected(@NonNull final EmergencyCase item, int position) {
        return item.getInternalID() == selectedID;
    }

    public void setSelectedItem(@Nullable final EmergencyCase emergencyCase) {
        // Clearing runs setSelectedID(-1) so the previously selected row is redrawn, then resets
        // both positions, overriding the old position that scan just recorded.
        if (emergencyCase == null) {
            setSelectedID(-1L);
            oldSelectedPosition = -1;
            newSelectedPosition = -1;
        } else {
            setSelectedID(emergencyCase.getInternalID());
        }
    }
}
