/*
 * Handles a server-unavailable error by logging the user out, unless the failing call is on the
 * exempt list or the user is not logged in. The logout itself is delegated to the
 * BaseLogoutRequestUtil supplied at construction.
 */
package com.lanbedex.citizenframeworklib.login;

import android.content.Context;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

public class LogoutServerUnavailableHandler implements ServerUnavailableHandler {

    /**
     * Matched with equals, so the comparison is case-sensitive. A null functionName throws
     * NullPointerException in the loop below.
     */
    private static final String[] WHITE_LISTED_FUNCTIONS = { "login", "logout", "authenticateDevice", "biometricLogin" };

    private final BaseLogoutRequestUtil logoutRequestUtil;

    public LogoutServerUnavailableHandler(final BaseLogoutRequestUtil logoutRequestUtil) {
        this.logoutRequestUtil = logoutRequestUtil;
    }

    @Override
    public void onServerUnavailable(final Exception exception, final LanbedexSharedPreferences sharedPreferences, final Context context, final String functionName) {
        // The decision starts from the logged-in flag, so a user who is not logged in never
        // triggers a logout.
        boolean logout = sharedPreferences.isLoggedIn();

        // For example, a failure in "logout" while logged in clears the flag here, so no second
        // logout is started.
        for (String exemptedFunction : WHITE_LISTED_FUNCTIONS) {
            if (functionName.equals(exemptedFunction)) {
                logout = false;
            }
        }

        if (logout) {
            // The five arguments are fixed constants passed unchanged to
            // BaseLogoutRequestUtil.logout.
            logoutRequestUtil.logout(true, false, false, null, true);
        }
    }

}
