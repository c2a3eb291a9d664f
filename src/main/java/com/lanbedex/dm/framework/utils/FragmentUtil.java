/*
 * Abstract factory that lets framework code obtain application fragments, argument bundles and
 * case loading without depending on the app's concrete classes. Each subclass supplies all six
 * members.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.casesummaries.CaseLoadedCallback;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment;

/**
 * Fragment util to allow loose coupling for application fragments
 **/
public abstract class FragmentUtil {
    public abstract Fragment getCaseSearchResultsListFragment();

    public abstract BaseTabbedDetailFragment getVisitDetailFragment(final Visit visit, final VisitRelatable visitRelatable, final String value, final boolean startTimer);

    public abstract String getCaseScreenID();

    /**
     * Results come back through the callback rather than a return value, so they can arrive after
     * this call returns.
     */
    public abstract void loadCaseDetails(final Context context, final String caseScreenId, final CaseLoadedCallback callback);

    public abstract Fragment createDetailsFragment(final long caseID);

    public abstract Bundle createViewCasesArguments(final long caseId);
}
