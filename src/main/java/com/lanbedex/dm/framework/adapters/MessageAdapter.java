/*
 * Shows messages in a RecyclerView, kept newest first in a SortedList whose callback turns each
 * insert, removal, move and change into the matching adapter notification. The constructor injects
 * its dependencies, fills the list, then builds the two reusable content binders from the map-view
 * preference. On each bind the message type picks an announcement, generic V2 or generic binder.
 * The shared MessageDataBinder then applies that binder to a ViewHolder, which exposes the row's
 * views and passes map readiness to LocationDataBinder with the location last set on it.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.binding.AnnouncementMessageDataBinder;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.GenericMessageBinder;
import com.lanbedex.dm.framework.adapters.binding.GenericV2MessageBinder;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.db.Message;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.List;

import javax.inject.Inject;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    /**
     * Holds the messages in display order; onBindViewHolder reads positions from it, and its
     * callback is the only place this adapter notifies RecyclerView of changes.
     */
    private final SortedList<Message> messageItems;

    @Inject
    BaseMenuUtil menuUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    ActionValidator actionValidator;

    private final LayoutInflater inflater;

    private final Context context;
    private GenericMessageBinder genericMessageBinder;
    private GenericV2MessageBinder genericV2MessageBinder;

    private final MessageDataBinder messageDataBinder;

    public MessageAdapter(final Context context, final List<Message> messages,
                          final ProgressBar progressBar) {
        super();

        // Injection has to come first, since sharedPreferences, menuUtil and actionValidator are
        // read further down in this constructor and would still be null otherwise.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.inflater = LayoutInflater.from(context);
        this.context = context;

        final Drawable newImage = ContextCompat.getDrawable(context, R.drawable.is_new_badge);
        this.messageDataBinder = new MessageDataBinder(context, null, newImage);

        this.messageItems = new SortedList<>(Message.class, new SortedList.Callback<Message>() {
            @Override
            public int compare(final Message o1, final Message o2) {
                // The arguments are reversed to put the newest first: for messages sent at 10:00
                // and 09:00, compare(10:00, 09:00) returns 09:00.compareTo(10:00), a negative
                // value, so the 10:00 message sorts ahead.
                return o2.getSentDateTime().compareTo(o1.getSentDateTime());
            }

            @Override
            public void onInserted(final int position, final int count) {
                MessageAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(final int position, final int count) {
                MessageAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(final int fromPosition, final int toPosition) {
                MessageAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(final int position, final int count) {
                MessageAdapter.this.notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areContentsTheSame(final Message oldItem, final Message newItem) {
                // Two versions of the same message count as unchanged when their details are
                // equal; only otherwise does the list report a change and the row get rebound.
                return oldItem.getDetails().equals(newItem.getDetails());
            }

            @Override
            public boolean areItemsTheSame(final Message item1, final Message item2) {
                // Identity is the internal ID, so a re-added message with the same ID and sent
                // time replaces the existing entry instead of appearing twice.
                return item1.getInternalID() == item2.getInternalID();
            }
        });

        messageItems.addAll(messages);

        // The map preference is read once, so changing it later does not affect the binders of an
        // existing adapter.
        final boolean mapEnabled = sharedPreferences.isMessageMapViewsEnabled();
        // Only the generic binder receives the progress bar; the V2 binder gets null in that place
        // and also receives the action validator.
        genericMessageBinder = new GenericMessageBinder(menuUtil, progressBar, mapEnabled);
        genericV2MessageBinder =
                new GenericV2MessageBinder(menuUtil, null, mapEnabled, actionValidator);

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Message message = messageItems.get(position);

        final String type = message.getType();

        MessageDataBinder.CustomMessageDataBinder messageDataBinder;
        // Type matching ignores case, so "announcement" or "GENERIC_v2" also match, and any other
        // type falls back to the generic binder. An announcement gets a fresh binder on every
        // bind, while the two generic binders are shared by all rows.
        if (type.equalsIgnoreCase(ANNOUNCEMENT))
            messageDataBinder = new AnnouncementMessageDataBinder();
        else if (type.equalsIgnoreCase("generic_V2"))
            messageDataBinder = genericV2MessageBinder;
        else
            messageDataBinder = genericMessageBinder;

        // The local variable shadows the field, so the field is reached through this.
        this.messageDataBinder.bind(message, holder, messageDataBinder, position);
    }

    @Override
    public int getItemCount() {
        return messageItems == null ? 0 : messageItems.size();
    }

    /**
     * Merges the given messages into the sorted list rather than replacing it; messages missing
     * from updatedMessages stay, and the callback notifies RecyclerView of each inserted or
     * changed range.
     */
    public void updateList(final List<Message> updatedMessages) {
        messageItems.addAll(updatedMessages);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements BaseMessageViewHolder {

        private final TextView header;
        private final TextView description;
        private final TextView additionalInformation;
        private final TextView sentDate;
        private final ImageView itemIcon;
        private final View actionsRow;
        private final CircleProgressButton progressButton;
        private final Button firstActionButton;
        private final Button secondActionButton;
        private final ProgressImageView messageImage;
        private final Spinner overflowSpinner;
        private final MapView mapView;

        /**
         * Location for this row's map, set by setMapLocation and read when the map is ready; a
         * recycled holder keeps the previous value until it is set again.
         */
        private JSONLocation loc;

        public ViewHolder(final View itemView) {
            super(itemView);

            header = itemView.findViewById(R.id.message_header);
            description = itemView.findViewById(R.id.message_body);
            additionalInformation = itemView.findViewById(R.id.message_notes);
            sentDate = itemView.findViewById(R.id.message_subheader);
            itemIcon = itemView.findViewById(R.id.icon);
            actionsRow = itemView.findViewById(R.id.message_actions_row);
            progressButton = itemView.findViewById(R.id.message_action_download);
            firstActionButton = itemView.findViewById(R.id.message_action_first);
            secondActionButton = itemView.findViewById(R.id.message_action_second);
            messageImage = itemView.findViewById(R.id.message_image);
            overflowSpinner = itemView.findViewById(R.id.message_overflow);
            mapView = itemView.findViewById(R.id.message_map);

            // The layout may lack the map view, in which case findViewById returns null. When the
            // map view is present, onCreate starts its lifecycle with no saved state.
            if (mapView != null) {
                mapView.onCreate(null);
            }
        }

        @Override
        public TextView getHeader() {
            return header;
        }

        @Override
        public TextView getDescription() {
            return description;
        }

        @Override
        public TextView getSentDate() {
            return sentDate;
        }

        @Override
        public ImageView getItemIcon() {
            return itemIcon;
        }

        @Override
        public View getActionsRow() {
            return actionsRow;
        }

        @Override
        public CircleProgressButton getProgressButton() {
            return progressButton;
        }

        @Override
        public Button getFirstActionButton() {
            return firstActionButton;
        }

        @Override
        public Button getSecondActionButton() {
            return secondActionButton;
        }

        @Override
        public ProgressImageView getMessageImage() {
            return messageImage;
        }

        @Override
        public Spinner getOverflowSpinner() {
            return overflowSpinner;
        }

        @Override
        public TextView getAdditionalInformation() {
            return additionalInformation;
        }

        @Override
        public MapView getMapView() {
            return mapView;
        }

        @Override
        public void onMapReady(final GoogleMap googleMap) {
            // Uses whatever loc holds at that moment, so setMapLocation needs to run before the
            // map reports ready for the right location to be shown.
            LocationDataBinder.onMapReady(context, mapView, googleMap, loc);
        }

        @Override
        public void setMapLocation(final JSONLocation loc) {
            this.loc = loc;
        }
    }

}
