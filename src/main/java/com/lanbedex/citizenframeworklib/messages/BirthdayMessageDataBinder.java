/*
 * Fills a birthday message card with a body formatted from the firstName and agencyName detail
 * fields. It then hides the image, map, actions row and overflow menu so only the text shows.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;

import org.json.JSONObject;

public class BirthdayMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String FIRST_NAME = "firstName";
    private static final String AGENCY_NAME = "agencyName";


    @Override
    public void bind(@NonNull Context context, @NonNull MessageItem messageData,
                     @NonNull BaseMessageViewHolder viewHolder, int position) {
        JSONObject messageDetails = messageData.getDetails();

        String firstName = messageDetails.optString(FIRST_NAME);
        String agencyName = messageDetails.optString(AGENCY_NAME);

        String body = context.getString(R.string.messages_birthday_body);
        // The first name fills the first placeholder and the agency name the second; a missing key
        // contributes "".
        viewHolder.getDescription().setText(String.format(body,firstName,agencyName));
        // Bottom padding comes from the card_padding dimension.
        viewHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }
}
