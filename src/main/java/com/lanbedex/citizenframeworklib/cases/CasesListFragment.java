/*
 * Shows the client's case list by filling a base list fragment with rows built from locally stored
 * case data, and hands server loading to an injected case menu resolver. Injection happens in
 * onCreate, and the loading and adapter methods depend on the fields it fills. A case opens a
 * details screen only when the resolver lists at least one details screen for it.
 */
package com.lanbedex.citizenframeworklib.cases;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

import java.util.List;

public class CasesListFragment extends BaseCasesListFragment<CaseAdapter, CaseRow> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields, such as caseMenuResolver and citizenDataAccess, that every
        // other method here relies on.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void loadDataFromServer(final boolean makeRequest) {
        // The resolver does the loading and receives the progress bar, and makeRequest is passed
        // through unchanged.
        caseMenuResolver.loadClientCaseList(makeRequest, getProgressBar());
    }

    @Override
    public List<CaseRow> getDataListToDisplay() {
        // Rows are rebuilt from the stored cases on each call, so the list shows whatever was last
        // saved locally.
        final List<CaseData> caseDataList = citizenDataAccess.listCases();
        return caseMenuResolver.parseCaseListRows(caseDataList);
    }

    @Override
    public CaseAdapter initAdapter() {
        return new CaseAdapter(getContext(), new CaseAdapter.CaseClickListener() {
            @Override
            public boolean isClickable(final CaseData caseData) {
                // Clickability depends on the resolver listing at least one details screen for
                // this case.
                return !caseMenuResolver.listCaseDetailsScreens(caseData).isEmpty();
            }

            @Override
            public void onCaseClick(final CaseData caseData) {
                CaseDetailsActivity.launchActivity(requireContext(), caseData);
            }
        });
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.client_cases_empty);
    }

    @Override
    protected BaseDMListFragment.ContentType getContentType() {
        return BaseDMListFragment.ContentType.LIST;
    }

    @Override
    protected int getOfflineResourceID() {
        return R.string.client_case_offline;
    }

    @Override
    protected String getDefaultOfflineMessage() {
        return getString(getOfflineResourceID());
    }

    @Override
    protected String getScreenID() {
        // Fixed identifier that the base class receives for this screen.
        return "CASES";
    }
}
