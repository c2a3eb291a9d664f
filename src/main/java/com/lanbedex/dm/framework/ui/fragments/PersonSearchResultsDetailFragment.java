/*
 * Reads one Person by internal ID inside a transaction in onCreate, before
 * BaseTabbedDetailFragment asks for the toolbar and the pager. The toolbar shows the person's full
 * name with a back arrow that forwards to the activity's back handling. The pager adapter receives
 * the person together with the injected BaseMenuUtil, so both injection and the read must finish
 * before getPagerAdapter runs.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.PersonDetailsPagerAdapter;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;

import javax.inject.Inject;

/**
 * Tabbed details of one person found by a person search, with the tabs of the person search
 * results menus.
 */
public class PersonSearchResultsDetailFragment extends BaseTabbedDetailFragment {

    private static final String KEY_PERSON_ID = "personID";

    /**
     * Package-visible so that the generated members injector can assign it during inject(this) in
     * onCreate.
     */
    @Inject
    BaseMenuUtil menuUtil;

    private Person person;

    /**
     * Only the person's internal ID is kept in the arguments; the person is read again in
     * onCreate.
     */
    public static PersonSearchResultsDetailFragment newInstance(final Person person) {
        final Bundle args = new Bundle();
        args.putLong(KEY_PERSON_ID, person.getInternalID());
        final PersonSearchResultsDetailFragment fragment = new PersonSearchResultsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the read so that menuUtil is ready for getPagerAdapter.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        final long personID = requireArguments().getLong(KEY_PERSON_ID);
        // The person must be loaded here, in onCreate, because getToolbarTitle and getPagerAdapter
        // use it without checking for null.
        person = Transaction.get(new Transaction.Getter<Person>() {
            @Override
            public Person get() throws Exception {
                return PersonDao.getInstance().read(personID);
            }
        });
    }

    @Override
    protected View.OnClickListener getNavigationOnClickListener() {
        // The toolbar arrow does the same as the system back button, through the activity.
        return v -> requireActivity().onBackPressed();
    }

    @Override
    protected String getToolbarTitle() {
        return person.getFullName(requireContext());
    }

    @Override
    protected Drawable getToolbarIcon() {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back);
    }

    @Override
    protected String getToolbarIconContentDescription() {
        return getString(R.string.nav_button_back);
    }

    @Override
    protected int getToolbarMenu() {
        return 0;
    }

    @Override
    public BaseDetailsPagerAdapter getPagerAdapter() {
        // The child fragment manager gives the tab fragments this fragment as their parent.
        return new PersonDetailsPagerAdapter(getChildFragmentManager(), person, menuUtil);
    }
}
