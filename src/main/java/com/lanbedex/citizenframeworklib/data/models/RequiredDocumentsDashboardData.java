/*
 * Supplies the dashboard card for required documents: an icon, a header, a due-count line, a
 * message from the card details, and one button. Display strings come from resources, and the
 * count and message come from DashboardData's getCount and getDetails.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.cardactions.Action;

import java.util.ArrayList;
import java.util.List;

public class RequiredDocumentsDashboardData extends DashboardData {

    public RequiredDocumentsDashboardData() {
        super();
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_required_document);
    }

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.dashboard_required_documents_header);
    }

    @Override
    public String getSecondaryText(Context context) {
        // getCount() fills the format argument of the due-documents string resource.
        return context.getString(R.string.dashboard_required_documents_due, getCount());
    }

    @Override
    public String getDescriptionText(Context context) {
        return (getDetails().optString("message"));
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        // The button's two other arguments are "SCREEN" and "REQUIRED_DOCUMENTS".
        actions.add(new Action(context.getString(R.string.dashboard_required_documents_button),
                "SCREEN", "REQUIRED_DOCUMENTS"));
        return actions;
    }

    @Override
    public int getDescriptionMaxLines() {
        // Integer.MAX_VALUE allows the description as many lines as it needs.
        return Integer.MAX_VALUE;
    }

}
