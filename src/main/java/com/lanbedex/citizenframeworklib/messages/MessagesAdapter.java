/*
 * List adapter that builds message cards from MessageData items. The constructor has the Dagger
 * component fill the injected navigator and validator, then creates the preferences wrapper and
 * one shared MessageDataBinder. getView recycles rows through a view holder kept in the row's tag.
 * It asks each item for its custom binder and lets the shared binder apply it. The nested holder
 * looks up the card's views once per inflated row, serves them to the binders and forwards map
 * readiness to LocationDataBinder.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.adapters.binding.ActionButtonViewHolder;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import javax.inject.Inject;

public class MessagesAdapter extends BaseDMAdapter<MessageData> {
    /**
     * The injected fields are package-private and non-final so the generated members injector can
     * assign them; they stay null until the constructor's inject call.
     */
    @Inject
    ScreenNavigator screenNavigator;
    @Inject
    ActionValidator cardActionValidator;

    private final CitizenSharedPreferences sharedPreferences;
    private final MessageDataBinder messageDataBinder;

    public MessagesAdapter(final Context context) {
        super(context);

        // Injection runs in the constructor, so screenNavigator and cardActionValidator are set
        // before getView passes them on to items.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        sharedPreferences = new CitizenSharedPreferences(context);
        Drawable fallbackImageResource = ContextCompat.getDrawable(context, R.drawable.ic_messages);
        // One binder, created with the ic_messages drawable as its fallback image, is shared by
        // every row.
        messageDataBinder = new MessageDataBinder(context, fallbackImageResource);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        BaseMessageItemViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered; its holder goes into the tag so
        // reused rows skip the view lookups.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.message_item, parent, false);
            viewHolder = new BaseMessageItemViewHolder(convertView, getContext());

            convertView.setTag(viewHolder);

        } else {
            // The cast assumes every recycled view was inflated by this adapter and carries a
            // BaseMessageItemViewHolder tag.
            viewHolder = (BaseMessageItemViewHolder) convertView.getTag();
        }

        MessageData item = getItem(position);
        // For a null item, the view is returned unchanged and keeps whatever content it was last
        // bound with.
        if (item != null) {
            // Each item picks its own custom binder from the preferences, navigator and validator,
            // so card types can differ row by row.
            MessageDataBinder.CustomMessageDataBinder customMessageDataBinder = item.getMessageDataBinder(sharedPreferences, screenNavigator, cardActionValidator);
            messageDataBinder.bind(item, viewHolder, customMessageDataBinder, position);
        }

        return convertView;
    }

    /**
     * Holds one row's views and serves them to the message binders, the action button logic and
     * the download manager through the three interfaces it implements.
     */
    public static class BaseMessageItemViewHolder implements BaseMessageViewHolder, ActionButtonViewHolder, DocumentDownloadManager.DocumentDownloadItem {
        private final TextView header;
        private final TextView description;
        private final TextView sentDate;
        private final View actionsRow;
        private final CircleProgressButton progressButton;
        private final Button firstActionButton;
        private final Button secondActionButton;
        private final ProgressImageView messageImage;
        private final Spinner overflowSpinner;
        private final TextView additionalInformation;
        private final MapView mapView;
        private final Context context;
        /**
         * Set by setMapLocation and read when the map becomes ready, so it must be assigned before
         * onMapReady fires.
         */
        private JSONLocation mapLocation;

        BaseMessageItemViewHolder(@NonNull final View recycledView, @NonNull final Context context) {
            header            = recycledView.findViewById(R.id.message_header);
            description       = recycledView.findViewById(R.id.message_body);
            additionalInformation = recycledView.findViewById(R.id.message_notes);
            sentDate          = recycledView.findViewById(R.id.message_subheader);
            actionsRow        = recycledView.findViewById(R.id.message_actions_row);
            progressButton    = recycledView.findViewById(R.id.message_action_download);
            firstActionButton = recycledView.findViewById(R.id.message_action_first);
            secondActionButton= recycledView.findViewById(R.id.message_action_second);
            messageImage      = recycledView.findViewById(R.id.message_image);
            overflowSpinner   = recycledView.findViewById(R.id.message_overflow);
            mapView           = recycledView.findViewById(R.id.message_map);
            this.context      = context;

            // The map view is optional in the layout; when present, it gets its onCreate call at
            // holder creation, as Google Maps MapView needs before use.
            if (mapView != null) {
                mapView.onCreate(null);
            }
        }

        @Override
        public TextView getHeader() { return header; }

        @Override
        public TextView getDescription() {
            return description;
        }

        @Override
        public TextView getSentDate() {
            return sentDate;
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
        public Button getSecondActionButton() {return secondActionButton; }

        /**
         * This layout has no item icon, so callers of getItemIcon receive null.
         */
        @Override
        public ImageView getItemIcon() { return null; }

        @Override
        public ProgressImageView getMessageImage() {
            return messageImage;
        }

        @Override
        public Spinner getOverflowSpinner() {
            return overflowSpinner;
        }

        @Override
        public CircleProgress getProgressIndicator() {
            // The progress indicator is the ring embedded in the download button, not a separate
            // view.
            return progressButton.getProgress();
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
        public void setMapLocation(final JSONLocation mapLocation) {
            this.mapLocation = mapLocation;
        }

        @Override
        public void onMapReady(final GoogleMap googleMap) {
            // Draws the map with the location most recently stored by setMapLocation.
            LocationDataBinder.onMapReady(context, mapView, googleMap, mapLocation);
        }
    }
}
