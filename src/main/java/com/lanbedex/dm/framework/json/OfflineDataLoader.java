/*
 * Base for loaders that download a user's offline data, supplying the shared steps a subclass
 * calls around a download. saveConfiguration wipes local data when a refresh is pending and clears
 * the file cache before storing the new configuration. saveUserCustomData stores the user's custom
 * fields, and onDataDownloaded and onParsingComplete report progress to a listener.
 * cancelOperation sets a flag that saveConfiguration checks and cancels the network requests
 * tagged with the name from getOfflineFunctionName.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.logic.FormHelpPreference;

public abstract class OfflineDataLoader {
    private OfflineDataRequest.OfflineDataRequestListener dataLoadedListener;
    private boolean cancelled;

    /**
     * Returns at once after cancellation. The file cache is cleared on every call that gets past
     * the cancellation check, while the database is cleared only when the refresh flag is set. A
     * null configJSON leaves the saved configuration as it was.
     */
    protected void saveConfiguration(Context context, LanbedexSharedPreferences sharedPreferences, BaseFileCacheUtil baseFileCacheUtil, JSONObject configJSON, FormHelpPreference formHelpPreference) {
        if (isCancelled()) return;

        clearLocalData(context, sharedPreferences, formHelpPreference);
        baseFileCacheUtil.clear();

        if (configJSON != null) {
            sharedPreferences.saveConfiguration(configJSON);
        }
    }

    /**
     * All entries are parsed before any is inserted, so an entry missing fieldID or value throws
     * before anything is written to the database. Each value is tied to a User built from the
     * stored username. A null response, or a missing or empty array, inserts nothing.
     */
    protected void saveUserCustomData(JSONObject jsonResponse, LanbedexSharedPreferences sharedPreferences) throws SQLException {
        if (jsonResponse != null) {
            String username = sharedPreferences.getUsername();
            JSONArray userCustomData = jsonResponse.optJSONArray("userCustomData");
            List<DynamicData> userCustomDataList = new ArrayList<>();
            if (userCustomData != null && userCustomData.length() != 0) {
                for (int i = 0; i < userCustomData.length(); i++) {
                    try {
                        JSONObject customDataJSON = userCustomData.getJSONObject(i);
                        DynamicData dynamicData = new DynamicData();
                        dynamicData.setFieldID(customDataJSON.getString("fieldID"));
                        dynamicData.setValue(customDataJSON.getString("value"));
                        dynamicData.setRelatable(new User(username));
                        userCustomDataList.add(dynamicData);
                    } catch (JSONException e) {
                        throw new RuntimeException("Failed to parse user custom data.", e);
                    }
                }
            }
            if (!userCustomDataList.isEmpty()) {
                DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
                for (DynamicData dynamicData : userCustomDataList) {
                    dynamicDataDAO.insert(dynamicData);
                }
            }
        }
    }

    /**
     * The parsing-begin broadcast is sent before the listener's onDataLoaded, and it is sent even
     * when no listener is set.
     */
    protected void onDataDownloaded(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("offlineDataParsingBegin"));

        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoaded();
        }
    }

    protected void onParsingComplete(boolean success) {
        if (dataLoadedListener != null) {
            dataLoadedListener.onRequestComplete(success);
        }
    }

    /**
     * Resets the loaded flags, including the messages flag that MessagesLoader checks, so each
     * list is fetched again once the database is emptied. The refresh flag is cleared here, so a
     * single refresh request wipes the data only once.
     */
    private void clearLocalData(Context context, LanbedexSharedPreferences sharedPreferences, final FormHelpPreference formHelpPreference) {
        if (sharedPreferences.isRefreshLocalData()) {
            DatabaseHelper.getInstance().clearDB();
            LocationUtil.getInstance(context).clearExpiredCachedLocations();

            sharedPreferences.setInvestigationListLoaded(false);
            sharedPreferences.setRemindersLoaded(false);
            sharedPreferences.setRefreshLocalData(false);
            sharedPreferences.resetVisitsLoaded();
            sharedPreferences.setLastMessageDateTime(null);
            sharedPreferences.setMessagesLoaded(false);
            sharedPreferences.clearNewInvestigationIDs();
            sharedPreferences.clearNewIntakeIDs();
            sharedPreferences.clearConfigDateTime();
            sharedPreferences.clearIDsDownloadedForSession();

            if (formHelpPreference != null) {
                formHelpPreference.clear();
            }
        }
    }

    /**
     * This class never resets the flag, so a cancelled loader stays cancelled. Requests are
     * cancelled by the tag from getOfflineFunctionName, which only subclasses in this package can
     * override.
     */
    public void cancelOperation() {
        cancelled = true;
        NetworkRequestManager.getInstance()
                .cancelRequestsWithTags(getOfflineFunctionName());
    }

    boolean isCancelled() {
        return cancelled;
    }

    public void setDataLoadedListener(OfflineDataRequest.OfflineDataRequestListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    String getOfflineFunctionName() {
        return "";
    }
}
