/*
 * Renders an application-status message as a text-only card. It reads the application type, case
 * type and case reference from the message's JSON details and localizes the two type codes through
 * the shared code lookup table. It formats all three into the status body string, then hides the
 * image, map, actions row and overflow menu.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import org.json.JSONObject;

public class ApplicationStatusMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String APPLICATION_TYPE = "applicationType";
    private static final String CASE_TYPE = "caseType";
    private static final String CASE_REFERENCE = "caseReference";

    @Override
    public void bind(@NonNull Context context, @NonNull MessageItem messageData,
                     @NonNull BaseMessageViewHolder viewHolder, int position) {
        JSONObject messageDetails = messageData.getDetails();

        // optString returns an empty string for a missing key, so absent fields reach the lookup
        // and the formatter as "" rather than null.
        String applicationType = messageDetails.optString(APPLICATION_TYPE);
        String caseType = messageDetails.optString(CASE_TYPE);
        String caseReference = messageDetails.optString(CASE_REFERENCE);

        CodeLookupCollection lookupData = CodeLookupCollection.getInstance();

        // getValue is called directly on each lookup result.
        String applicationTypeLocalized = lookupData.get("DMApplicationType", applicationType).getValue();
        String caseTypeLocalized = lookupData.get("DMCaseType", caseType).getValue();

        String body = context.getString(R.string.messages_application_status_body);

        // Arguments go in the order application type, case type, reference, so the body resource's
        // placeholders must follow that order.
        viewHolder.getDescription().setText(String.format(body, applicationTypeLocalized, caseTypeLocalized, caseReference));
        // Only the bottom padding is set, to the card_padding dimension, which separates the text
        // from the card edge once the action views below are hidden.
        viewHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
        viewHolder.getMessageImage().setVisibility(View.GONE);
    }
}
