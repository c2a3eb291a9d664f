/*
 * Turns a group card whose details hold an "alerts" array into one AlertDashboardData per element.
 * The group itself shows no text, only a fixed icon. Each child is built by copying the alert's
 * fields into a Dashboard record of type ALERT, serialising them to a JSON string and passing that
 * record through setDetailsFromDBObject.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard Data object that represents a group of ALERT cards.
 */
public class AlertGroupDashboardData extends DashboardData {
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
        JSONArray array = getDetails().optJSONArray("alerts");
        // A missing or non-array "alerts" value gives a length of 0 and so an empty list.
        int length = array == null ? 0 : array.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = array.optJSONObject(i);
            DashboardData data = new AlertDashboardData();
            // Need to create a Dashboard object to feed the AlertDashboardData
            Dashboard dashboard = new Dashboard();
            dashboard.setType("ALERT");
            LinkedHashMap<String, Object> details = new LinkedHashMap<>();
            details.put("reference", object.optString("reference"));
            details.put("title", object.optString("title"));
            details.put("message", object.optString("message"));
            details.put("subtitle", object.optString("subtitle"));
            details.put("iconColour", object.optString("iconColour"));
            // Actions go in as JSON text, which AlertDashboardData.listActions parses back with
            // Gson; when there are none the key is left out and listActions returns an empty list.
            Object actionsObject = object.opt("actions");
            if (actionsObject != null) {
                details.put("actions", actionsObject.toString());
            }
            // LinkedHashMap keeps the keys in insertion order in the JSON text.
            dashboard.setDetails(new Gson().toJson(details));
            data.setDetailsFromDBObject(dashboard);
            items.add(data);
        }
        return items;
    }
}
