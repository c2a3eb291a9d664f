/*
 * Presents one alert card by reading fields from the details JSON held by the DashboardData base
 * class. Title, subtitle and message are read on first request and kept in fields, so later calls
 * return the stored string without reading the JSON again. The icon is tinted from an optional
 * colour string, and card actions are rebuilt from a JSON array stored as text under "actions".
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.json.JSONCardAction;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard Data object for an "ALERT" card.
 */
public class AlertDashboardData extends DashboardData {
    /**
     * Filled on the first getPrimaryText call; optString gives an empty string for a missing key,
     * so after one read the field is non-null and the lookup is not repeated.
     */
    private String title = null;
    private String subtitle = null;
    private String message = null;

    @Override
    public String getPrimaryText(Context context) {
        if (title == null) {
            title = getDetails().optString("title");
        }
        return title;
    }

    @Override
    public Drawable getIcon(Context context) {
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_dashboard_alert);
        String colour = getDetails().optString("iconColour");
        int renderColour;
        if (StringUtil.isNullOrEmpty(colour)) {
            renderColour = ContextCompat.getColor(context, R.color.dashboard_alert_background);
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot read; nothing here catches it.
            renderColour = Color.parseColor(colour);
        }
        return ViewUtil.applyColourFilter(icon, renderColour);
    }

    @Override
    public String getSecondaryText(Context context) {
        if (subtitle == null) {
            subtitle = getDetails().optString("subtitle");
        }
        return subtitle;
    }

    @Override
    public String getDescriptionText(Context context) {
        if (message == null) {
            message = getDetails().optString("message");
        }
        return message;
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        String actionsJSON = getDetails().optString("actions");
        if (!StringUtil.isNullOrEmpty(actionsJSON)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // JSONCardAction objects rather than plain maps.
            Type type = new TypeToken<List<JSONCardAction>>(){}.getType();
            List<JSONCardAction> jsonActions = new Gson().fromJson(actionsJSON, type);
            for (JSONCardAction jsonAction : jsonActions) {
                actions.add(new Action(jsonAction.getLabel(), jsonAction.getType(), jsonAction.getValue()));
            }
        }
        return actions;
    }

    @Override
    public int getDescriptionMaxLines() {
        // No line limit, so the whole alert message is shown.
        return Integer.MAX_VALUE;
    }
}
