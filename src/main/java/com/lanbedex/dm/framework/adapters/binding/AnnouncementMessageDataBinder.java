/*
 * Binds an announcement message, which shows only the "text" field from its details, and hides the
 * image, the map, the actions row and the overflow spinner, so the card carries no actions.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.view.View;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.MessageItem;

import org.json.JSONObject;

public class AnnouncementMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String TEXT_KEY = "text";

    @Override
    public void bind(
            final Context context,
            final MessageItem messageItem,
            final BaseMessageViewHolder viewHolder,
            final int position) {

        final JSONObject details = messageItem.getDetails();

        // optString returns an empty string when the key is absent, so a missing text leaves the
        // description blank rather than failing.
        final String text = details.optString(TEXT_KEY);

        viewHolder.getDescription().setText(text);
        // Bottom padding of one card_padding keeps the text off the card edge now that the actions
        // row below it is hidden.
        viewHolder.getDescription().setPadding(
                0,
                0,
                0,
                context.getResources().getDimensionPixelSize(R.dimen.card_padding));

        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }
}
