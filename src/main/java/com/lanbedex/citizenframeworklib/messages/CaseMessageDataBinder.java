/*
 * Renders a case status-change message as a text-only card. It reads the case type and the old and
 * new status codes from the message details and localizes them through the shared lookup table.
 * The type is looked up under DMCaseType and both statuses under DMCaseStatus. The results are
 * formatted into the case body string, and the image, map, actions row and overflow menu are
 * hidden.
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

public class CaseMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String CASE_TYPE = "caseType";
    private static final String OLD_STATUS = "oldStatus";
    private static final String NEW_STATUS = "newStatus";

    @Override
    public void bind(@NonNull Context context, @NonNull MessageItem messageData,
                     @NonNull BaseMessageViewHolder viewHolder, int position) {
        JSONObject messageDetails = messageData.getDetails();

        String caseType = messageDetails.optString(CASE_TYPE);
        String oldStatus = messageDetails.optString(OLD_STATUS);
        String newStatus = messageDetails.optString(NEW_STATUS);

        CodeLookupCollection lookupData = CodeLookupCollection.getInstance();

        String caseTypeLocalized = lookupData.get("DMCaseType", caseType).getValue();
        // Both statuses are resolved against the same DMCaseStatus table, so the old and new
        // values can be any code from that one table.
        String oldStatusLocalized = lookupData.get("DMCaseStatus", oldStatus).getValue();
        String newStatusLocalized = lookupData.get("DMCaseStatus", newStatus).getValue();

        String body = context.getString(R.string.messages_case_body);

        // The placeholder order is case type, old status, new status.
        viewHolder.getDescription().setText(String.format(body, caseTypeLocalized, oldStatusLocalized, newStatusLocalized));
        // Bottom padding comes from the card_padding dimension.
        viewHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }
}
