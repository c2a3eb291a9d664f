/*
 * Adds citizen-specific steps to the logout flow of BaseLogoutRequestUtil. cleanUp first runs the
 * base cleanup, then wipes the CitizenDataAccess passed in at construction, then deletes the
 * SelfServiceFileCacheUtil temp file, and finally clears CitizenSharedPreferences. The server
 * request helper for logout is created only after every pending network request has been
 * cancelled. The class is abstract, so a subclass supplies whatever else the base requires.
 */
package com.lanbedex.citizenframeworklib.login;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * cleans up the citizen data, the temp file and the shared preferences on logout
 */
public abstract class CitizenLogoutRequestUtil extends BaseLogoutRequestUtil {

    private final CitizenDataAccess citizenDataAccess;

    public CitizenLogoutRequestUtil(final Context context, CitizenDataAccess citizenDataAccess) {
        super(context);
        this.citizenDataAccess = citizenDataAccess;
    }

    @Override
    public void cleanUp() {
        // The base cleanup runs before any citizen data or preferences are wiped.
        super.cleanUp();
        citizenDataAccess.clearData();
        //clear the local preferences
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(context);
        SelfServiceFileCacheUtil.getInstance().deleteTempFile();

        // Preferences are cleared last, after the data and the temp file are gone. The wrapper is
        // built fresh from the inherited context rather than kept in a field.
        preferences.clearAll();
    }

    @Override
    public BaseServerRequestUtil getServerRequestUtil(final Context context, final ProgressBar progressBar) {
        //cancel all running requests before logging out
        NetworkRequestManager.getInstance().cancelAllRequests();
        // The caller's progress bar is reused. The null second argument and ASYNCHRONOUS mode are
        // passed to CitizenServerRequestUtil as fixed values.
        return new CitizenServerRequestUtil(context, null, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
    }

    @Override
    public LanbedexSharedPreferences getSharedPreferences() {
        // Returns a new CitizenSharedPreferences built from the inherited context on every call.
        return new CitizenSharedPreferences(context);
    }
}
