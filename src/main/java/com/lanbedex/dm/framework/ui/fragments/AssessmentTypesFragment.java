/*
 * Builds a sectioned grid of assessment types for one assessment relatable, pairing each type with
 * the instances already started for it. onViewCreated loads the relatable from the ids in the
 * arguments and finds the grid. populateLargeScreenList then runs the database reads on an IO
 * thread, groups active categories that have types matching the relatable's tags into sections,
 * and posts the finished lists to the main looper. There, either an empty message or the adapters
 * are installed and the progress bar is hidden. Item clicks go to the host activity when it is a
 * FormTypesProvider.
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
import com.lanbedex.dm.framework.adapters.AssessmentTypeInstancesAdapter;
import com.lanbedex.dm.framework.adapters.SectionedAdapter;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.forms.FormTypesProvider;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The fragment for the assessment view. */
public class AssessmentTypesFragment extends BaseFormTypesFragment {

  private static final String ASSESSMENT_RELATABLE_ID = "assessmentRelatableID";
  private static final String ASSESSMENT_RELATABLE_TYPE = "assessmentRelatableType";

  private AssessmentRelatable assessmentRelatable;
  /**
   * Started instances keyed by assessment type internal id, filled by setInstanceCount; created in
   * onCreate and cleared at the start of each populateLargeScreenList.
   */
  private LongSparseArray<List<AssessmentInstance>> instances;
  /**
   * One collection per listed assessment type, in section order; written on the IO thread and read
   * in the block posted to the main thread.
   */
  private List<AssessmentTypeInstancesAdapter.AssessmentInstanceCollection> assessmentInstanceCollections;
  private AssessmentTypeInstancesAdapter typeAdapter;
  private RecyclerView assessmentGrid;

  /**
   * Create a new AssessmentTypesFragment with the specified id and type.
   *
   * @param assessmentRelatableID internal id of a AssessmentRelatable
   * @param assessmentRelatableType type of the AssessmentRelatable
   */
  public static AssessmentTypesFragment newInstance(
      long assessmentRelatableID, String assessmentRelatableType) {
    final AssessmentTypesFragment f = new AssessmentTypesFragment();
    final Bundle args = new Bundle();
    args.putLong(ASSESSMENT_RELATABLE_ID, assessmentRelatableID);
    args.putString(ASSESSMENT_RELATABLE_TYPE, assessmentRelatableType);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here, so setInstanceCount and populateLargeScreenList can only run after onCreate.
    instances = new LongSparseArray<>();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final Bundle args = getArguments();
    final long assessmentRelatableID = args.getLong(ASSESSMENT_RELATABLE_ID);
    final AssessmentRelatable.RELATABLE_TYPE assessmentRelatableType =
        AssessmentRelatable.RELATABLE_TYPE.valueOf(args.getString(ASSESSMENT_RELATABLE_TYPE));

    // Read synchronously on the calling thread; populateLargeScreenList dereferences this field,
    // so it has to be set first.
    assessmentRelatable =
        Transaction.get(
            new Transaction.Getter<AssessmentRelatable>() {
              @Override
              public AssessmentRelatable get() throws SQLException {
                AssessmentRelatableDao assessmentRelatableDao =
                    AssessmentRelatableDao.getInstance();
                return assessmentRelatableDao.getAssessmentRelatable(
                    assessmentRelatableID, assessmentRelatableType);
              }
            });

    assessmentGrid = view.findViewById(R.id.fragment_assessment_grid);
  }

  @Override
  protected void populateLargeScreenList() {
    // Cleared before a rebuild so that setInstanceCount does not add to groups left from an
    // earlier pass.
    instances.clear();
    // The tags and the title template are read on the calling thread before the work moves to the
    // IO thread.
    final String[] tags = assessmentRelatable.getTags();
    final List<SectionedAdapter.Section> sections = new ArrayList<>();
    assessmentInstanceCollections = new ArrayList<>();
    final String categoryTitle = getString(R.string.form_type_category);
    // The build runs on the IO thread, off the calling thread. The UI update is then posted to the
    // main looper.
    DMExecutors.ioThread(
            () -> {
              // Validate fragment state before proceeding
              if (!ViewUtil.isValidFragment(this) || !ViewUtil.isValidActivity(getActivity())) {
                // Nothing is built or posted here, so the progress bar stays as it was.
                return;
              }
              setInstanceCount();
              // i counts the types added so far, and each section starts at that count, so a
              // section's index is the position of its first type in the flat list. Example:
              // categories with 3 and 2 types give sections at 0 and 3.
              int i = 0;
              final List<AssessmentTypeCategory> categories =
                  Transaction.get(
                      new Transaction.Getter<List<AssessmentTypeCategory>>() {
                        @Override
                        public List<AssessmentTypeCategory> get() throws Exception {
                          final AssessmentTypeCategoryDao assessmentTypeCategoryDao =
                              AssessmentTypeCategoryDao.getInstance();
                          return assessmentTypeCategoryDao.readAll();
                        }
                      });

              for (final AssessmentTypeCategory assessmentTypeCategory : categories) {
                // Inactive categories, and categories with no types for these tags, produce no
                // section.
                if (assessmentTypeCategory.isActive()) {
                  // Counts the matching types in one transaction, then reads the list again in
                  // another only if the count is positive.
                  final int assessmentTypesCount =
                      Transaction.get(
                              new Transaction.Getter<Integer>() {
                                @Override
                                public Integer get() throws Exception {
                                  return assessmentTypeCategory.getAssessmentTypes(tags).size();
                                }
                              })
                          .intValue();

                  if (assessmentTypesCount > 0) {
                    final List<AssessmentType> assessmentTypes =
                        Transaction.get(
                            new Transaction.Getter<List<AssessmentType>>() {
                              @Override
                              public List<AssessmentType> get() throws Exception {
                                return assessmentTypeCategory.getAssessmentTypes(tags);
                              }
                            });

                    // Fills the title template: ((NAME)) becomes the localized category name and
                    // ((NUMBER)) the type count, so a category with 4 types shows 4 in place of
                    // ((NUMBER)).
                    final String sectionText =
                        categoryTitle
                            .replace("((NAME))", assessmentTypeCategory.getLocaleName())
                            .replace("((NUMBER))", String.valueOf(assessmentTypes.size()));
                    final SectionedAdapter.Section section = new SectionedAdapter.Section(i, sectionText);
                    sections.add(section);
                    for (final AssessmentType at : assessmentTypes) {
                      final List<AssessmentInstance> typeInstances = new ArrayList<>();
                      // Ids of this relatable's instances whose type matches; each is then read
                      // back by id in its own transaction.
                      final List<Long> instanceIDs = getExistingAssessmentInstancesForType(at.getInternalID());
                      final AssessmentInstanceDao assessmentInstanceDao =
                          AssessmentInstanceDao.getInstance();
                      for (final long instanceID : instanceIDs) {
                        typeInstances.add(
                            Transaction.get(
                                new Transaction.Getter<AssessmentInstance>() {
                                  @Override
                                  public AssessmentInstance get() throws Exception {
                                    return assessmentInstanceDao.readAtMostOne(instanceID);
                                  }
                                }));
                      }
                      // Incremented once per type, not per section, so section starts follow
                      // positions in assessmentInstanceCollections.
                      ++i;
                      assessmentInstanceCollections.add(
                          new AssessmentTypeInstancesAdapter.AssessmentInstanceCollection(at, typeInstances));
                    }
                  }
                }
              }
              // post results to the UI thread
              new Handler(Looper.getMainLooper()).post(() -> {
                // Validate fragment is still attached before updating UI
                if (!ViewUtil.isValidFragment(this)) {
                  // The fragment may have been detached while the IO work ran; in that case the
                  // results are dropped and the progress bar is left untouched.
                  return;
                }
                
                View currentView = getView();
                if (currentView == null) {
                  // With no view there is nothing to update, for example after onDestroyView.
                  return;
                }
                
                final ProgressBar progressBar = currentView.findViewById(R.id.fragment_assessment_types_progress);
                // Empty when no active category has types for the tags; the empty text is shown
                // and the grid gets no adapter.
                if(assessmentInstanceCollections.isEmpty() ){
                  final TextView emptyTextView = currentView.findViewById(R.id.fragment_form_types_empty);
                  emptyTextView.setText(R.string.assessment_category_empty);
                  emptyTextView.setVisibility(View.VISIBLE);
                } else{
                  // The type adapter receives the collections and is then wrapped by a
                  // SectionedAdapter built from the grid and the section array.
                  typeAdapter = new AssessmentTypeInstancesAdapter(getActivity(), assessmentRelatable, progressBar);
                  typeAdapter.setInstanceCollections(assessmentInstanceCollections);
                  final SectionedAdapter sectionedAdapter =
                      new SectionedAdapter(
                          getContext(),
                          R.layout.grid_section_title,
                          R.id.assessment_type_category_name,
                          assessmentGrid,
                          typeAdapter);
                  sectionedAdapter.setSections(sections.toArray(new SectionedAdapter.Section[0]));
                  assessmentGrid.setAdapter(sectionedAdapter);
                }
                // Hidden in both branches once the results are shown.
                progressBar.setVisibility(ProgressBar.GONE);

              });
            });
  }

  @Override
  protected void onListItemClick(FormTypeItem item) {
    // Forward the click to the hosting activity if it handles form types
    final FragmentActivity activity = requireActivity();
    // Clicks are ignored when the host activity is not a FormTypesProvider.
    if (activity instanceof FormTypesProvider) {
      final FormTypesProvider provider = (FormTypesProvider) activity;
      provider.onItemClicked(item);
    }
  }

  /**
   * Groups the started assessment instances of the relatable by their assessment type.
   */
  public void setInstanceCount() {
    // Reads the relatable's instances in one transaction, then groups them by type in a second.
    // For each instance, the list for its type is fetched from instances, created if missing,
    // appended to and put back. Example: instances of types 7, 7 and 9 give 7 mapped to two
    // instances and 9 to one.
    final List<AssessmentInstance> startedInstances = Transaction.get(
        new Transaction.Getter<List<AssessmentInstance>>() {

          @Override
          public List<AssessmentInstance> get() throws Exception {
            return assessmentRelatable.getAssessmentInstances();
          }
        }
    );
    Transaction.run(
        new Transaction.Work() {

          @Override
          public void work() throws Exception {
            for (AssessmentInstance instance : startedInstances) {
              final long assessmentTypeId = instance.getAssessmentType().getInternalID();
              List<AssessmentInstance> instances =
                      AssessmentTypesFragment.this.instances.get(assessmentTypeId);
              // The put after add changes nothing for an existing list but is required for a newly
              // created one.
              if (instances == null) {
                instances = new ArrayList<>();
              }
              instances.add(instance);
              AssessmentTypesFragment.this.instances.put(assessmentTypeId, instances);
            }
          }
        }
    );
  }

  /**
   * Reloads the relatable's instance list on every call; getExistingAssessmentInstancesForType
   * calls it once per type, so the whole list is read again for each type in the grid.
   */
  private List<AssessmentInstance> getAssessmentInstances() {
    return Transaction.get(
            new Transaction.Getter<List<AssessmentInstance>>() {
              @Override
              public List<AssessmentInstance> get() throws Exception {
                return assessmentRelatable.getAssessmentInstances();
              }
            });
  }

  /**
   * Returns the internal ids, in list order, of the relatable's instances whose assessment type
   * has the given internal id, or an empty list when none match; each instance's type is fetched
   * in its own transaction.
   */
  public List<Long> getExistingAssessmentInstancesForType(final long assessmentId) {
    final List<AssessmentInstance> assessmentInstances = getAssessmentInstances();
    final List<Long> existingAssessments = new ArrayList<>();
    for (AssessmentInstance instance : assessmentInstances) {
      final AssessmentType assessmentType =
              Transaction.get(
                      new Transaction.Getter<AssessmentType>() {
                        @Override
                        public AssessmentType get() throws Exception {
                          return instance.getAssessmentType();
                        }
                      });
      if (assessmentType.getInternalID() == assessmentId) {
        existingAssessments.add(instance.getInternalID());
      }
    }
    return existingAssessments;
  }

  @Override
  protected String getEmptyResultsText() {
    // Message for an empty query result, separate from the empty-category text set in
    // populateLargeScreenList.
    return getString(R.string.assessment_types_query_empty);
  }
}
