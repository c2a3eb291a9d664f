/*
 * Builds a sectioned grid of the form types that can be started for one FormRelatable, with a
 * section for each active category. populateLargeScreenList first resolves the relatable from the
 * arguments. It then moves to the IO thread to read the categories, the types filtered by the
 * relatable's tags, and the existing instances of each type. Finally it posts back to the main
 * thread to attach a SectionedAdapter, or to show an empty message. All database reads go through
 * Transaction getters. A click on a type hands off to NewFormInstanceClickListener, which receives
 * the relatable that was looked up again at that moment.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.FormTypeCollectionAdapter;
import com.lanbedex.dm.framework.adapters.SectionedAdapter;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to handle the UI shown for selecting new form types.
 * <p>
 * This class extends {@link BaseFormTypesFragment} and resolves the {@link FormRelatable}
 * associated with the form instance from its arguments.
 */
public class FormTypesFragment extends BaseFormTypesFragment {

    private static final String KEY_FORM_RELATABLE_ID = "formRelatableID";
    private static final String KEY_FORM_RELATABLE_TYPE = "formRelatableType";

    /**
     * Lists of existing form instances keyed by form type ID. setInstanceCount fills this map, and
     * populateLargeScreenList clears it first, so repeated loads do not add the same instances
     * twice.
     */
    private LongSparseArray<List<CaseFormInstance>> instances;

    /**
     * One entry per form type, in grid order. The IO thread fills it and the main thread then
     * reads it.
     */
    private List<FormTypeCollectionAdapter.CaseFormInstanceCollection> formInstanceCollections;

    private FormTypeCollectionAdapter formTypeCollectionAdapter;

    /**
     * Provides a new {@link FormTypesFragment} using the ID provided.
     *
     * @param formRelatableID   is the ID of the form relatable object to create form with
     * @param formRelatableType is the type of the form relatable object to create a form with
     * @return a new fragment
     */
    public static FormTypesFragment newInstance(final long formRelatableID, final String formRelatableType) {
        FormTypesFragment fragment = new FormTypesFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_FORM_RELATABLE_ID, formRelatableID);
        args.putString(KEY_FORM_RELATABLE_TYPE, formRelatableType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so it exists before any populateLargeScreenList call.
        instances = new LongSparseArray<>();
    }

    /**
     * Obtains the {@link FormRelatable} object described by the fragment arguments.
     *
     * @return the form relatable, or null if the arguments are missing
     */
    protected FormRelatable getFormRelatable() throws SQLException {

        final Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_FORM_RELATABLE_ID) && args.containsKey(KEY_FORM_RELATABLE_TYPE)) {
            final long formRelatableID = args.getLong(KEY_FORM_RELATABLE_ID);
            // A type name that matches no RELATABLE_TYPE constant throws IllegalArgumentException.
            final FormRelatable.RELATABLE_TYPE formRelatableType = FormRelatable.RELATABLE_TYPE.valueOf(args.getString(KEY_FORM_RELATABLE_TYPE));
            return FormRelatableDao.getInstance().getFormRelatable(formRelatableID, formRelatableType);
        } else {
            //The fragment has not been correctly initialized
            return null;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void populateLargeScreenList() {
        // Runs on the calling thread, before setInstanceCount fills the map again on the IO
        // thread.
        instances.clear();
        final FormRelatable formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                return getFormRelatable();
            }
        });
        // The relatable's tags decide which form types appear in each category.
        final String[] tags = formRelatable.getTags();
        final List<SectionedAdapter.Section> sections = new ArrayList<>();
        formInstanceCollections = new ArrayList<>();
        final View rootView = getView();
        // Stops before starting background work if the view is already gone.
        if (rootView == null) {
            return;
        }

        final RecyclerView gridView = (RecyclerView) rootView.findViewById(R.id.fragment_assessment_grid);
        final String categoryTitle = getString(R.string.form_type_category);
        // The queries run on the IO thread. Because the work runs later, the
        // fragment and activity are checked again when it starts.
        DMExecutors.ioThread(() -> {
            if (!ViewUtil.isValidFragment(this) || !ViewUtil.isValidActivity(getActivity())) {
                return;
            }

            // Holds the grid position where the next section starts, counted in form types.
            // Example: if the first category has 2 types, its section starts at 0 and the next
            // section starts at 2.
            int arrayIndex = 0;

            setInstanceCount();
            List<CaseFormTypeCategory> caseFormTypeCategories = Transaction.get(new Transaction.Getter<List<CaseFormTypeCategory>>() {
                @Override
                public List<CaseFormTypeCategory> get() throws Exception {
                    return CaseFormTypeCategoryDao.getInstance().readAll();
                }
            });
            for (final CaseFormTypeCategory caseFormTypeCategory : caseFormTypeCategories) {
                // Inactive categories get no section.
                if (!caseFormTypeCategory.isActive()) {
                    continue;
                }

                int allFormTypesCount = Transaction.get(new Transaction.Getter<Integer>() {
                    @Override
                    public Integer get() throws Exception {
                        return (caseFormTypeCategory.getCaseFormTypes(tags)).size();
                    }
                });

                //Don't show empty sections
                if (allFormTypesCount <= 0) {
                    continue;
                }

                List<CaseFormType> caseFormTypes = Transaction.get(new Transaction.Getter<List<CaseFormType>>() {
                    @Override
                    public List<CaseFormType> get() throws Exception {
                        return caseFormTypeCategory.getCaseFormTypes(tags);
                    }
                });
                String name = caseFormTypeCategory.getLocaleName();

                // Fills the "((NAME))" and "((NUMBER))" placeholders. Example: a category named
                // "Intake" with 3 types gives "Intake" and "3".
                String title = categoryTitle
                        .replace("((NAME))", name)
                        .replace("((NUMBER))", String.valueOf(caseFormTypes.size()));

                sections.add(new SectionedAdapter.Section(arrayIndex, title));
                for (final CaseFormType caseFormType : caseFormTypes) {
                    List<CaseFormInstance> formInstances = new ArrayList<>();

                    // Collects the IDs of this relatable's existing instances of this type, then
                    // reads each one back as a full CaseFormInstance.
                    List<Long> existingFormInstances = getExistingFormInstancesForType(caseFormType.getInternalID());
                    final CaseFormInstanceDao caseFormInstanceDao = CaseFormInstanceDao.getInstance();
                    for (final Long instanceID : existingFormInstances) {
                        CaseFormInstance caseFormInstance = Transaction.get(new Transaction.Getter<CaseFormInstance>() {
                            @Override
                            public CaseFormInstance get() throws Exception {
                                return caseFormInstanceDao.readAtMostOne(instanceID);
                            }
                        });
                        formInstances.add(caseFormInstance);
                    }
                    // Counted once per type, because each type takes one grid position.
                    arrayIndex++;
                    formInstanceCollections.add(new FormTypeCollectionAdapter.CaseFormInstanceCollection(caseFormType, formInstances));
                }
            }

            // Adapters and views may only be touched on the main thread. The view is checked again
            // because the fragment may have lost it while the queries ran.
            new Handler(Looper.getMainLooper()).post(() -> {
                final View rootView1 = getView();
                if (rootView1 == null) {
                    return;
                }

                final ProgressBar progressBar = (ProgressBar) rootView1.findViewById(R.id.fragment_assessment_types_progress);

                // The list is empty when no active category has any type matching the tags.
                if (formInstanceCollections.isEmpty()) {
                    TextView get = rootView1.findViewById(R.id.fragment_form_types_empty);
                    get.setText(R.string.case_form_category_empty);
                    get.setVisibility(View.VISIBLE);
                } else {
                    formTypeCollectionAdapter = new FormTypeCollectionAdapter(getActivity(), formRelatable, progressBar);
                    formTypeCollectionAdapter.setInstanceCollections(formInstanceCollections);

                    SectionedAdapter arrayAdapter = new SectionedAdapter(getContext(), R.layout.grid_section_title, R.id.assessment_type_category_name, gridView, formTypeCollectionAdapter);
                    // toArray fills the sized array, and the sections keep the order in which they
                    // were added.
                    SectionedAdapter.Section[] dummy = new SectionedAdapter.Section[sections.size()];
                    arrayAdapter.setSections(sections.toArray(dummy));
                    gridView.setAdapter(arrayAdapter);
                }

                // The progress bar is hidden in both cases.
                progressBar.setVisibility(View.GONE);
            });
        });
    }

    @Override
    protected void onListItemClick(final FormTypeItem item) {
        // Only CaseFormType items start a new form. Other FormTypeItem kinds are ignored.
        if (item instanceof CaseFormType) {
            final View view = getView();
            // progressBar is null when the view is gone. It is passed to the listener as null in
            // that case.
            final ProgressBar progressBar = view == null
                    ? null
                    : (ProgressBar) view.findViewById(R.id.fragment_assessment_types_progress);
            final CaseFormType caseFormType = (CaseFormType) item;
            final FragmentActivity activity = getActivity();
            final NewFormInstanceClickListener clickListener = new NewFormInstanceClickListener(
                activity,
                caseFormType,
                Transaction.get(new Transaction.Getter<FormRelatable>() {
                    @Override
                    public FormRelatable get() throws Exception {
                        return getFormRelatable();
                    }
                }),
                progressBar,
                null
            );
            // Runs the listener at once instead of attaching it to a view, so null is passed as
            // the clicked view.
            clickListener.onClick(null);
        }
    }

    /**
     * Groups the relatable's started instances by the internal ID of each instance's form type.
     * Each call appends to any lists already in the map.
     */
    public void setInstanceCount() {
        final FormRelatable formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                return getFormRelatable();
            }
        });
        final List<CaseFormInstance> startedInstances = Transaction.get(new Transaction.Getter<List<CaseFormInstance>>() {
            @Override
            public List<CaseFormInstance> get() throws Exception {
                return formRelatable.getCaseForms();
            }
        });

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (CaseFormInstance caseFormInstance : startedInstances) {
                    long id = caseFormInstance.getCaseFormType().getInternalID();
                    // Takes the existing list for this type, or starts a new one. put then stores
                    // it under the type ID. Example: two instances of type 7 give instances.get(7)
                    // with two entries.
                    List<CaseFormInstance> list = instances.get(id);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(caseFormInstance);
                    instances.put(id, list);
                }
            }
        });
    }

    /**
     * Scans all of the relatable's instances and keeps the IDs of those whose form type has the
     * given ID. It returns an empty list when none match.
     */
    public List<Long> getExistingFormInstancesForType(final long typeID) {
        final List<CaseFormInstance> caseFormInstances = getCaseFormInstances();

        final List<Long> ids = new ArrayList<>();

        for (final CaseFormInstance instance : caseFormInstances) {

            CaseFormType candidate = Transaction.get(new Transaction.Getter<CaseFormType>() {
                @Override
                public CaseFormType get() throws Exception {
                    return instance.getCaseFormType();
                }
            });
            if (candidate.getInternalID() == typeID) {
                ids.add(instance.getInternalID());
            }
        }
        return ids;
    }

    /**
     * Resolves the relatable from the arguments again on every call, inside a single Transaction.
     */
    private List<CaseFormInstance> getCaseFormInstances() {
        return Transaction.get(new Transaction.Getter<List<CaseFormInstance>>() {
            @Override
            public List<CaseFormInstance> get() throws Exception {
                return getFormRelatable().getCaseForms();
            }
        });
    }

    @Override
    protected String getEmptyResultsText() {
        return getString(R.string.form_types_query_empty);
    }
}
