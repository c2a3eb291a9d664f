/*
 * Fetches the dynamic table rows for one screen and related record from the server and stores them
 * through CitizenDataAccess. The constructor injects the fields from the app's citizen component.
 * loadDynamicTableData saves screenID, relatedType and relatedID in fields, then sends an
 * asynchronous request whose answer arrives in serverResponse. That callback reads the same fields
 * to tag each parsed row, so each instance should have only one request in flight. Otherwise a
 * newer call's IDs are stamped on an older reply.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;

public class DynamicTableLoader {
    private final Context context;
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private String screenID;
    private DynamicDataRelatable.RelatableType relatedType;
    private String relatedID;

    /**
     * Injection happens here, so citizenDataAccess is set before any request can be sent or
     * answered.
     */
    public DynamicTableLoader(final Context context) {
        this.context = context;
        ((CitizenInjectionWrapper.getInstance()).getCitizenApplication()).citizenComponent.inject(this);
    }

    public void loadDynamicTableData(final String screenID, final DynamicDataRelatable.RelatableType relatedType,
                                     final String relatedID) {
        this.screenID = screenID;
        this.relatedType = relatedType;
        this.relatedID = relatedID;

        // relatedType.toString() is the type sent to the server, so a null relatedType throws here
        // before any request goes out.
        new CitizenServerRequestUtil(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
                .sendListDynamicTableItemsRequest(screenID, relatedType.toString(), relatedID);
    }

    private final ServerResponse serverResponse = result -> {
        final List<DynamicData> dataList = new ArrayList<>();

        if (result.isSuccess()) {
            final JSONArray dataArr = result.getJsonResponse().optJSONArray("data");
            final Gson gson = new Gson();

            // A missing or non-array "data" key gives zero rows rather than an exception.
            final int count = dataArr == null ? 0 : dataArr.length();

            for (int i = 0; i < count; i++) {
                // Each element is parsed to JSON text and back through Gson, and the fields are
                // then filled from this loader's current request values.
                final DynamicData data = gson.fromJson(dataArr.optJSONObject(i).toString(),
                        DynamicData.class);

                data.setSorRelatedID(relatedID);
                data.setRelatableType(relatedType);
                data.setScreenID(screenID);
                dataList.add(data);
            }
        }
        // This runs on both outcomes. A failed request passes an empty list with the success flag
        // false, and the data layer decides what that means for stored rows.
        citizenDataAccess.saveDynamicTableData(screenID, relatedID, relatedType, dataList, result.isSuccess());
    };
}
