/*
 * Acts as a container entry that shows nothing by itself and expands its details' EBT card array
 * into one EBTCardDashboardData per card. The text getters return empty strings, and the icon
 * matches the single-card entry. listItems rebuilds the children on each call from the current
 * details, so later detail changes show up the next time it is called.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard Data object that represents a group of EBTCARD cards, one for each card in the
 * "ebtCards" array of its details.
 */
public class EBTCardGroupDashboardData extends DashboardData {
    private static final String KEY_CARDS = "ebtCards";

    /**
     * Empty texts, because only the child entries from listItems carry visible content.
     */
    @Override
    public String getPrimaryText(Context context) {
        return "";
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_balance);
    }

    @Override
    public String getSecondaryText(Context context) {
        return "";
    }

    @Override
    public String getDescriptionText(Context context) {
        return "";
    }

    @Override
    public List<DashboardData> listItems() {
        List<DashboardData> items = new ArrayList<>();
        JSONArray array = getDetails().optJSONArray(KEY_CARDS);
        // A missing or non-array "ebtCards" value gives a length of 0, so the result is an empty
        // list rather than an error.
        int length = array == null ? 0 : array.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped. For example, [{...}, 5, {...}] yields
            // two items.
            if (object == null) {
                continue;
            }
            // Each card goes through a Dashboard row, so it is filled by the same
            // setDetailsFromDBObject path as a stored card.
            Dashboard dashboard = new Dashboard();
            // The type must be set before setDetailsFromDBObject reads the row.
            dashboard.setType("EBTCARD");
            dashboard.setDetails(object.toString());
            DashboardData data = new EBTCardDashboardData();
            data.setDetailsFromDBObject(dashboard);
            items.add(data);
        }
        return items;
    }
}
