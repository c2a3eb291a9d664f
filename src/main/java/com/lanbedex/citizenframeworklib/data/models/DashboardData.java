/*
 * Base class for dashboard cards, persisting a type, a count and a free-form details map to the
 * Dashboard database object. The details map is stored as a Gson JSON string, read back into an
 * ordered LinkedHashMap, and turned into an org.json JSONObject by getDetails. Subclasses supply
 * the card's texts and icon. They may also override the actions, the line limit, the visibility
 * rule, and listItems, which lets one parsed object expand into several cards.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DashboardData directly maps to the Dashboard database object and is the superclass of
 * the dashboard card data objects.
 */
public abstract class DashboardData extends BaseDMData<Dashboard> {

    private static final int DEFAULT_MAX_LINES = 2;

    private String type;
    private int count;
    /**
     * Keeps the insertion order of the JSON. Because the value type is a wildcard, Gson reads JSON
     * numbers back as Double, objects as maps and arrays as lists.
     */
    private LinkedHashMap<String, ?> details;

    public DashboardData() {
    }

    @Override
    public void assignDetailsToDBObject(Dashboard dbObject) {
        dbObject.setCount(count);
        // Uses getType() rather than the field, so a subclass that overrides getType decides the
        // stored type. When details is null, the database object's existing details are left
        // unchanged.
        dbObject.setType(getType());
        if (details != null) {
            dbObject.setDetails(new Gson().toJson(details));
        }
    }

    @Override
    public void setDetailsFromDBObject(Dashboard dbObject) {
        this.type = dbObject.getType();
        this.count = dbObject.getCount();
        String detailsString = dbObject.getDetails();
        // A null or empty details string leaves the current details untouched rather than clearing
        // them.
        if (!StringUtil.isNullOrEmpty(detailsString)) {
            details = new Gson().fromJson(detailsString, new TypeToken<LinkedHashMap<String, ?>>(){}.getType());
        }
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    /**
     * Changes only the in-memory count; the new value reaches the database on the next
     * assignDetailsToDBObject.
     */
    public void clearCount() {
        this.count = 0;
    }

    public JSONObject getDetails() {
        JSONObject json = new JSONObject();
        if (details != null) {
            try {
                for (Map.Entry<String, ?> entry : details.entrySet()) {
                    String key = entry.getKey();
                    if (key == null) throw new NullPointerException("key == null");
                    Object value = entry.getValue();
                    // Conversion goes only two levels deep: a top-level list becomes a JSONArray
                    // and maps inside it become JSONObjects, while every other value, including a
                    // top-level map, is put as it is. Any failure is rethrown unchecked.
                    if (value instanceof List) {
                        json.put(key, parseArrayFromList((List) value));
                    } else {
                        json.put(key, value);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return json;
    }

    private JSONArray parseArrayFromList(List list) throws JSONException {
        JSONArray arrayObject = new JSONArray();
        for (Object value : list) {
            if (value instanceof Map) {
                arrayObject.put(parseObjectFromMap((Map) value));
            } else {
                arrayObject.put(value);
            }
        }
        return arrayObject;
    }

    private JSONObject parseObjectFromMap(Map map) throws JSONException {
        JSONObject object = new JSONObject();
        for (Object entryObject : map.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            object.put(entry.getKey().toString(), entry.getValue());
        }
        return object;
    }

    public List<DashboardData> listItems() {
        return Collections.singletonList(this);
    }

    public abstract String getPrimaryText(Context context);

    public int getDescriptionMaxLines() {
        return DEFAULT_MAX_LINES;
    }

    public abstract String getSecondaryText(Context context);

    public String getSubtitleText(Context context) { return null; }

    public abstract Drawable getIcon(Context context);

    public abstract String getDescriptionText(Context context);

    public String getFooterText(Context context) { return null; }

    public List<Action> listActions(Context context) {
        return new ArrayList<>();
    }

    public boolean shouldShowCard(boolean accountConnected) {
        return accountConnected;
    }
}
