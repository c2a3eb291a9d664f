/*
 * Dashboard list screen built on BaseDMListFragment. Loading goes through the injected
 * CitizenDataAccess, and rows from listDashboardRows are shown through a DashBoardAdapter. A
 * shared-preferences flag reports whether the dashboard has already been loaded. Injection runs in
 * onCreate, so citizenDataAccess is usable only after that call.
 */
package com.lanbedex.citizenframeworklib.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DashboardRow;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

import java.util.List;

import javax.inject.Inject;

public class DashboardFragment extends BaseDMListFragment<DashBoardAdapter, DashboardRow> {
    public static final String INFORMATIONAL_KEY = "dashboard";

    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Becomes true the first time rows are handed to the list. From then on, each onResume reloads
     * from the server with a visible progress bar.
     */
    private boolean dataDisplayed = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.CARD;
    }

    @Override
    protected String getEmptyText() {
        return null;
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return false;
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public void loadDataFromServer(final boolean silently) {
        // A silent load passes no progress bar, so nothing is shown while it runs.
        ProgressBar progressBar = silently ? null : getProgressBar();
        citizenDataAccess.loadDashBoardItems(silently, progressBar);
    }

    @Override
    public List<DashboardRow> getDataListToDisplay() {
        dataDisplayed = true;
        return citizenDataAccess.listDashboardRows();
    }

    @Override
    public DashBoardAdapter initAdapter() {
        return new DashBoardAdapter(getActivity());
    }

    @Override
    public boolean isDataLoaded() {
        Context context = getContext();
        // The flag is read fresh from shared preferences on every call and is never cached here.
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
        return citizenSharedPreferences.isDashboardLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataDisplayed) {
            // The receiver is registered before the load starts, so a completion broadcast sent
            // during the load finds it already listening.
            registerDataLoadReceiver();
            loadDataFromServer(false);
        }
    }

    @Override
    public String getBroadcastAction() {
        //provide a unique broadcast for this application.
        return "DashboardLoaded";
    }

    @Override
    public String getName() {
        return "Dashboard";
    }

    @Override
    protected String getScreenID() {
        return "DASHBOARD";
    }

    @Override
    protected boolean showListSelector() {
        return false;
    }
}
