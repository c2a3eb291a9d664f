package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import javax.inject.Inject;

/**
 * The type Base cases list fragment.
 * @param <DM_ADAPTER> the type parameter for the adapter that will show the data
 * @param <DATA_OBJECT> the type parameter for the data that will be shown
 */
public abstract class BaseCasesListFragment<DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT>
        extends BaseDMListFragment<DM_ADAPTER,DATA_OBJECT> {

    /**
     * The Informational key.
     */
    public static final String INFORMATIONAL_KEY = "cases";
    /**
     * The Citizen data access.
     */
    @Inject
    protected CitizenDataAccess citizenDataAccess;
    /**
     * The Case menu resolver.
     */
    @Inject
    protected CaseMenuResolver caseMenuResolver;

    /**
     * Builds a new preferences wrapper on every call, so the flag is read fresh each time.
     */
    @Override
    public boolean isDataLoaded() {
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        return sharedPreferences.isCasesLoaded();
    }

    @Override
    public void loadDataFromServer(final boolean showProgress) {
        // Whether a progress bar is shown is left to loadCases, which is given both the flag and
        // the bar.
        citizenDataAccess.loadCases(showProgress, getProgressBar());
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.cases_empty_body);
    }

    /**
     * Returned as a plain literal; anything compared against it must use exactly this string.
     */
    @Override
    public String getBroadcastAction() {
        return "CaseLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public String getName() { return "Cases"; }
}
