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
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Collection;

/**
 * The flags of one audio file in time order, each row showing the flag's time and label. A tap
 * and a swipe are both reported to the FlagClickListener; a swipe does not remove the row.
 */
public class MediaFileFlagAdapter extends SortedDetailAdapter<MediaFileFlag> {

    private final Context context;
    private final FlagClickListener listener;

    public MediaFileFlagAdapter(final Context context, final Collection<MediaFileFlag> flags,
                                final FlagClickListener listener) {
        super(flags);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected SortedList<MediaFileFlag> createSortedList() {
        return new SortedList<>(MediaFileFlag.class, new DMSortListCallback<MediaFileFlag>(this) {

            @Override
            public int compare(final MediaFileFlag o1, final MediaFileFlag o2) {
                final int byTime = Integer.compare(o1.getTime(), o2.getTime());
                return byTime != 0 ? byTime : Long.compare(o1.getInternalID(), o2.getInternalID());
            }

            @Override
            public boolean areItemsTheSame(final MediaFileFlag item1, final MediaFileFlag item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final MediaFileFlag oldItem, final MediaFileFlag newItem) {
                // Always rebound, so a row swiped away and kept comes back.
                return false;
            }
        });
    }

    /**
     * Replaces the row of the flag with the same internal ID and redraws it.
     */
    public void updateFlag(final MediaFileFlag flag) {
        final SortedList<MediaFileFlag> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getInternalID() == flag.getInternalID()) {
                items.updateItemAt(i, flag);
                return;
            }
        }
    }

    @Override
    public FlagViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new FlagViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_media_file_flag, parent, false));
    }

    @Override
    public void onItemDismiss(final int position) {
        // The listener asks for confirmation; the row stays until the flag is deleted.
        listener.onDismiss(getItem(position));
    }

    public interface FlagClickListener {

        void onClick(MediaFileFlag flag);

        void onDismiss(MediaFileFlag flag);
    }

    class FlagViewHolder extends DetailItemViewHolder<MediaFileFlag> {

        private final TextView timeView;
        private final TextView labelView;

        FlagViewHolder(final View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.row_media_file_flag_time);
            labelView = itemView.findViewById(R.id.row_media_file_flag_label);
            itemView.setOnClickListener(v -> {
                final int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && canClickCheck()) {
                    listener.onClick(getItem(position));
                }
            });
        }

        @Override
        public void bindData(final MediaFileFlag flag, final int position) {
            // Flag times are in milliseconds, the timer format takes seconds.
            timeView.setText(DateUtil.formatRecordingTimer(flag.getTime() / DateUtil.MILLISECONDS_IN_SEC));
            labelView.setText(flag.getLabel());
        }
    }
}
