/*
 * Fills the cases tab of a person's details from the Person passed in the fragment arguments.
 * getCases turns each of the person's case summaries into a display row whose order starts as its
 * index, and sortCases then overrides that order from the person's case id list before the rows
 * reach PersonCaseTabAdapter. getAdapter creates the adapter and must run before updateList, which
 * reuses it. Tapping a card opens the case summary screen, but only while online and not loading.
 */
package com.lanbedex.dm.framework.casesummaries;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonCasesTabFragment extends BaseDetailTabListFragment {

    private static final String PERSON = "person";
    private PersonCaseTabAdapter caseTabAdapter;
    private Person person;
    /**
     * Offline taps only show a toast; opening a case needs a connection.
     */
    private final PersonCaseTabAdapter.OnCaseClickListener onCaseClickListener =
            caseInstance -> {
                if (!ConnectionUtil.getInstance().isOnline()) {
                    Toast.makeText(getContext(), R.string.person_details_case_no_connection,
                            Toast.LENGTH_SHORT).show();
                } else {
                    loadCaseDetails(caseInstance);
                }
            };

    /**
     * Use this factory: onCreate reads the person back from the arguments set here, and would fail
     * on a fragment whose arguments are missing.
     */
    @NonNull
    public static PersonCasesTabFragment newInstance(@NonNull final Person person,
                                                     @Nullable final JSONMenu menu) {
        final PersonCasesTabFragment fragment = new PersonCasesTabFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(PERSON, person);
        addMenuArguments(menu, arguments);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Injection is done before super.onCreate so injected members are ready for the base
        // class.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onCreate(savedInstanceState);
        person = getArguments().getParcelable(PERSON);
    }


    @Override
    protected BaseDetailAdapter<CaseSummaryRow> getAdapter() {
        final List<CaseSummaryRow> rows = getCases();
        sortCases(rows);
        caseTabAdapter = new PersonCaseTabAdapter(rows, onCaseClickListener);
        return caseTabAdapter;
    }

    @Override
    protected void updateList() {
        final List<CaseSummaryRow> rows = getCases();
        sortCases(rows);
        // Relies on getAdapter having already set caseTabAdapter; the rows are merged into the
        // existing SortedList by id.
        caseTabAdapter.addAllItems(rows);
    }

    private void sortCases(final List<CaseSummaryRow> rows) {

        // The order becomes the row's position in the person's case id list, matched on the id as
        // text. With case ids "42" and "7", row 42 gets order 0 and row 7 gets order 1; rows whose
        // id is missing from the list keep the index order set in getCases.
        if (person.getCaseIds() != null) {
            final List<String> cases = person.getCaseIds();
            // Update ordering.
            for (int i = 0; i < cases.size(); i++) {
                for (int j = 0; j < rows.size(); j++) {
                    CaseSummaryRow caseSummaryRow = rows.get(j);
                    if (Long.toString(caseSummaryRow.getId()).equals(cases.get(i))) {
                        caseSummaryRow.setOrder(i);
                    }
                }
            }
        }
    }

    private List<CaseSummaryRow> getCases() {
        // The person's cases are read inside a Transaction, and the Getter's result is returned as
        // the row list.
        return Transaction.get(new Transaction.Getter<List<CaseSummaryRow>>() {
            @Override
            public List<CaseSummaryRow> get() throws Exception {
                final List<CaseSummary> cases = person.getCases();
                final List<CaseSummaryRow> rows = new ArrayList<>();
                final Context context = requireContext();
                for (int i = 0; i < cases.size(); i++) {
                    final CaseSummary caseSummary = cases.get(i);
                    String date = caseSummary.getStatusDate();
                    final String caseType = caseSummary.getLocalizedTypeString();
                    String status;
                    // With no status date the status is the localized status alone; otherwise it
                    // is the formatted string combining that status with the date in the device's
                    // readable format.
                    if (StringUtil.isNullOrEmpty(date)) {
                        status = caseSummary.getLocalizedStatusString();
                    } else {
                        String displayDate =
                                DateUtil.getSystemFormattedHumanReadableDate(context,
                                        DateUtil.parseISODateString(date));
                        status = getString(R.string.person_search_case_status,
                                caseSummary.getLocalizedStatusString(),
                                displayDate);
                    }

                    // The last argument, the loop index, is the starting order that sortCases may
                    // later replace.
                    rows.add(new CaseSummaryRow(caseSummary.getInternalID(), caseSummary.getReference(), caseType,
                            status, i));
                }
                return rows;
            }
        });
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.person_details_case_empty);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.cases_empty;
    }

    private void loadCaseDetails(final CaseSummaryRow caseObj) {
        // Don't launch a new activity if we are retrieving data.
        if (getProgressBar().getVisibility() == View.VISIBLE) {
            return;
        }
        final FragmentActivity activity = requireActivity();
        ViewCaseSummaryActivity.Companion.launchActivity(activity,
                caseObj.getId(), person.getSORID());

    }

    /**
     * Everything shown comes from the Person already held in the arguments, so nothing remains to
     * be loaded.
     */
    @Override
    protected boolean isDetailsLoaded() {
        return true;
    }
}
