/*
 * Shows a list of participants in a RecyclerView on top of SortedDetailAdapter and supplies the
 * SortedList that the base adapter works with. Rows sort by each participant's order value through
 * DMServerOrderComparator. Ties are broken by internal ID, highest first. Identity is judged by
 * internal ID, and every matched item counts as changed. Tapping a row opens the participant
 * details overlay for the item at the row's current position.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.ui.activities.ParticipantDetailsOverlayActivity;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;

import java.util.List;

public class ParticipantTabAdapter extends SortedDetailAdapter<Participant> {
    private final LayoutInflater inflater;

    public ParticipantTabAdapter(Context context, List<Participant> clients) {
        super(clients);

        inflater = LayoutInflater.from(context);
    }

    @Override
    protected SortedList<Participant> createSortedList() {
        return new SortedList<>(Participant.class, new DMSortListCallback<Participant>(this) {

            // One comparator instance, created with the callback and reused for every comparison.
            private final DMServerOrderComparator comparator = new DMServerOrderComparator();

            @Override
            public int compare(Participant item1, Participant item2) {
                int order1 = item1.getOrder();
                int order2 = item2.getOrder();
                int result = comparator.compare(order1, order2);

                if (result == 0) { // if they have the same order id compare internalID
                    long i1 = item1.getInternalID();
                    long i2 = item2.getInternalID();
                    // Reversed comparison, so higher internal IDs come first: for IDs 5 and 9 the
                    // result is 1, so 9 sorts before 5.
                    result = i1 < i2 ? 1 : i1 == i2 ? 0 : -1;
                }

                return result;
            }

            @Override
            public boolean areItemsTheSame(Participant item1, Participant item2) {
                // SortedList treats a participant with an internal ID it already holds as the same
                // item, rather than adding a second row.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(Participant oldItem, Participant newItem) {
                // Always false, so any matched item is reported as changed and its row is rebound.
                return false;
            }
        });
    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_participant, parent, false);
        return new ParticipantViewHolder(view);
    }

    public class ParticipantViewHolder extends DetailItemViewHolder<Participant> {
        private final Context context;
        private final TextView nameView;
        private final TextView typeView;

        public ParticipantViewHolder(final View itemView) {
            super(itemView);

            context = itemView.getContext();
            nameView = itemView.findViewById(R.id.row_participant_name);
            typeView = itemView.findViewById(R.id.row_participant_type);

            itemView.setOnClickListener(v -> {
                // The position is NO_POSITION while the holder is not bound to a resolved position
                // (for example, during removal); returning avoids getItem(-1).
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                Participant item = getItem(getAdapterPosition());
                ParticipantDetailsOverlayActivity.launchViewActivity(context, item);
            });
        }

        /**
         * Binds only the name and the localised type; no other participant fields are shown.
         */
        @Override
        public void bindData(Participant item, int position) {
            String fullName = item.getName();
            nameView.setText(fullName);
            String localisedType = item.getLocalisedType();
            typeView.setText(localisedType);
        }
    }
}
