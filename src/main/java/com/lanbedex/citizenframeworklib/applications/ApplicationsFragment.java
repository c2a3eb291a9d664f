/*
 * Shows the user's applications in a list screen built on BaseDMListFragment, supplying its data
 * source, adapter, empty text and floating add button. citizenDataAccess is null until the
 * injection in onCreate runs, so the data methods depend on onCreate having completed. Loading is
 * delegated to CitizenDataAccess.loadApplications, the list is read back through listApplications,
 * and the loaded state comes from a shared-preference flag. The add button appears only when an
 * applications URL is stored, and tapping it opens that URL or shows a toast when it is not a
 * valid URL.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.ApplicationData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

import javax.inject.Inject;

public class ApplicationsFragment extends BaseDMListFragment<ApplicationAdapter, ApplicationData> {

    public static final String INFORMATIONAL_KEY = "applications";

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills citizenDataAccess from the application's component; before this line the field is
        // null.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void loadDataFromServer(final boolean isFromSwipeLayout) {
        // A refresh started from the swipe layout passes null instead of the screen's progress
        // bar, so loadApplications receives no progress bar in that case.
        ProgressBar progressBar = isFromSwipeLayout ? null : getProgressBar();
        citizenDataAccess.loadApplications(isFromSwipeLayout, progressBar);
    }

    @Override
    public List<ApplicationData> getDataListToDisplay() {
        return citizenDataAccess.listApplications();
    }

    @Override
    public ApplicationAdapter initAdapter() {
        return new ApplicationAdapter(getActivity());
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.applications_empty_body);
    }

    @Override
    public boolean isDataLoaded() {
        // A new preferences wrapper is built on each call, and the answer reflects the stored
        // flag, not whether the list is non-empty.
        return new CitizenSharedPreferences(getContext()).isApplicationCasesLoaded();
    }

    @Override
    public boolean isFragmentRefreshable() {
        return true;
    }

    @Override
    public boolean isFabVisible() {
        Context context = getContext();
        // An invalid context hides the button instead of reading preferences.
        if (ViewUtil.isValidContext(context)) {
            CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
            // Only checks that a URL is present: a non-empty but malformed URL still shows the
            // button, and onFABClick then answers with a toast.
            return !StringUtil.isNullOrEmpty(sharedPreferences.getApplicationsUrl());
        }
        return false;
    }

    @Override
    public int getFABIconResID() {
        return R.drawable.ic_add;
    }

    @Override
    protected String getScreenID() {
        return "APPLICATIONS";
    }

    @Override
    public String getFABContentDescription() {
        return getString(R.string.content_description_application_fab);
    }

    @Override
    public void onFABClick(final View view) {
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        String externalApplicationUrl = sharedPreferences.getApplicationsUrl();
        // URLUtil.isValidUrl returns false for null or empty strings and for text without a
        // recognised scheme prefix, so a missing URL also ends in the toast.
        if (URLUtil.isValidUrl(externalApplicationUrl)) {
            // Opening the link is handed to OnURLClickListener by invoking its onClick with the
            // tapped view.
            OnURLClickListener onURLClickListener = new OnURLClickListener(externalApplicationUrl);
            onURLClickListener.onClick(view);
        } else {
            Toast.makeText(getContext(), getText(R.string.applications_invalid_url), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getName() {
        return "Applications";
    }

    @Override
    public String getBroadcastAction() {
        return "ApplicationsLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }
}
