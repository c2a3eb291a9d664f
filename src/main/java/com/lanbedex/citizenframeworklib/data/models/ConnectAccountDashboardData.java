/*
 * Supplies the dashboard card that invites the user to connect an account, and shows it only while
 * no account is connected. Its title, body and action label come from the custom text map stored
 * in CitizenSharedPreferences, which is read once and then cached for the life of the object. The
 * card's single action depends on how many back-end system configurations are stored: exactly one
 * leads straight into the connect-account flow, and any other count builds an action from the
 * strings SCREEN and SYSTEMS.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectAccountDashboardData extends DashboardData {

    private Map<String, String> customTextMap;

    public ConnectAccountDashboardData() {}

    /**
     * Loaded on the first call and reused afterwards, so later calls ignore their context and do
     * not see text saved after that point; a key missing from the map makes the text getters
     * return null.
     */
    private Map<String, String> getCustomTextMap(Context context) {
        if (customTextMap == null) {
            customTextMap = new CitizenSharedPreferences(context).getCustomText();
        }
        return customTextMap;
    }

    @Override
    public String getPrimaryText(Context context) {
        return getCustomTextMap(context).get("CONNECT_ACCOUNT_DASHBOARD_CARD_TITLE");
    }

    @Override
    public int getDescriptionMaxLines() {
        // No line cap, unlike the base class default of two.
        return Integer.MAX_VALUE;
    }

    @Override
    public String getSecondaryText(Context context) {
        return "";
    }

    @Override
    public boolean shouldShowCard(boolean accountConnected) {
        return !accountConnected;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_connect_account_dashboard);
    }

    @Override
    public String getDescriptionText(Context context) {
        return getCustomTextMap(context).get("CONNECT_ACCOUNT_DASHBOARD_CARD_BODY");
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        final String actionText = getCustomTextMap(context).get("CONNECT_ACCOUNT_DASHBOARD_CARD_ACTION");
        List<BackEndSystemConfiguration> backEndSystemConfigurations = Transaction.get(new Transaction.Getter<List<BackEndSystemConfiguration>>() {
            @Override
            public List<BackEndSystemConfiguration> get() throws Exception {
                return BackEndSystemConfigurationDao.getInstance().readAll();
            }
        });
        // The configuration list is read synchronously through Transaction.get on the calling
        // thread. With zero or several configurations the action gets the SCREEN and SYSTEMS
        // strings instead of a click handler.
        if (backEndSystemConfigurations.size() == 1) {
            actions.add(new Action(actionText, view -> {
                Context viewContext = view.getContext();
                // The launch happens only when the clicked view's context is an Activity;
                // otherwise the click does nothing.
                if (viewContext instanceof Activity) {
                    Activity activity = (Activity) viewContext;
                    CitizenApplication app = (CitizenApplication) activity.getApplication();
                    app.launchConnectAccount(activity, true, false);
                }
            }));
        } else {
            actions.add(new Action(actionText, "SCREEN", "SYSTEMS"));
        }
        return actions;
    }
}
