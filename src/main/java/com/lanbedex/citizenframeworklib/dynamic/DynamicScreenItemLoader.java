/*
 * Fetches the items of one dynamic screen for a related entity and passes them to
 * CitizenDataAccess for saving. When online, it sends an asynchronous list request and the
 * serverResponse callback parses the reply. When offline, it saves an empty list marked as
 * unsuccessful without contacting the server. The callback reads the screen ID, related type and
 * related ID from fields set just before the request, so they hold the values of the latest online
 * call.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicScreenItemLoader {
    private final Context context;
    @Inject
    CitizenDataAccess citizenDataAccess;
    /**
     * Set only on the online path and read by serverResponse when the asynchronous reply arrives.
     */
    private String screenID;
    private DynamicScreenItemRelatable.RELATABLE_TYPE relatedType;
    private String relatedID;


    public DynamicScreenItemLoader(final Context context) {
        this.context = context;
        // Injection runs in the constructor, so citizenDataAccess is set before any load call.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    public void loadDynamicScreenItems(final String screenID,
                                       final DynamicScreenItemRelatable.RELATABLE_TYPE relatedType,
                                       final String relatedID) {
        if (ConnectionUtil.getInstance().isOnline()) {
            this.screenID = screenID;
            this.relatedType = relatedType;
            this.relatedID = relatedID;
            new CitizenServerRequestUtil(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS).
                    sendListDynamicScreenItemsRequest(screenID, relatedType.toString(), relatedID);
        } else {
            // Offline path: an empty list with success false tells the data layer that nothing was
            // fetched.
            citizenDataAccess.saveDynamicScreenItems(screenID, relatedType, relatedID, new ArrayList<>(), false);
        }
    }

    /**
     * Builds the list that will be saved. On failure it stays empty.
     */
    private final ServerResponse serverResponse = httpResult -> {
        List<DynamicScreenItem> dynamicScreenItems = new ArrayList<>();
        if (httpResult.isSuccess()) {

            JSONObject jsonResponse = httpResult.getJsonResponse();
            JSONArray jsonArray = jsonResponse.optJSONArray("data");

            Gson gson = new Gson();
            // A missing or non-array "data" entry is treated as zero items. For example,
            // {"data":[{},{}]} gives size 2.
            int size = jsonArray != null ? jsonArray.length() : 0;
            for (int i = 0; i < size; i++) {
                DynamicScreenItem dynamicScreenItem =
                        gson.fromJson(jsonArray.optJSONObject(i).toString(),
                                DynamicScreenItem.class);

                // Tags each parsed item with the request's related ID and type before it is saved.
                dynamicScreenItem.setSORRelatedID(relatedID);
                dynamicScreenItem.setRelatedType(relatedType);
                dynamicScreenItems.add(dynamicScreenItem);
            }
        }
        // Saves in both cases, passing the request's success flag, so the data layer hears about
        // every reply.
        citizenDataAccess.saveDynamicScreenItems(screenID, relatedType, relatedID, dynamicScreenItems, httpResult.isSuccess());
    };
}
