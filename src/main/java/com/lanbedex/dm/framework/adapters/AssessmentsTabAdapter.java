/*
 * Shows assessment instances in a RecyclerView, newest first, using the SortedList built by
 * createSortedList; the list given to the constructor is handed to SortedDetailAdapter. Each bind
 * wraps the item in a new AssessmentInstanceViewModel that shares the adapter's main-looper
 * Handler. Tapping a row opens AssessmentInstanceActivity for that instance's internal ID. The
 * copy button asks for confirmation, then runs a Transaction that passes the source instance, its
 * type and its relatable to NewAssessmentInstanceClickListener. The showType flag, fixed at
 * construction, decides in each view holder whether the type label shows or the row is laid out
 * without it.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.databinding.DetailsPanelAssessmentsBinding;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.ui.activities.AssessmentInstanceActivity;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceViewModel;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

public class AssessmentsTabAdapter extends SortedDetailAdapter<AssessmentInstance> {
    
    private final LayoutInflater inflater;
    /**
     * Built on the context's main looper and handed to every view model created in bindData.
     */
    private final Handler mainHandler;
    /**
     * Read once in each view holder's constructor, where it decides both the label's visibility
     * and the constraint rework.
     */
    private final boolean showType;

    public AssessmentsTabAdapter(final Context context, final List<AssessmentInstance> assessments, final boolean showType) {
        super(assessments);
        this.inflater = LayoutInflater.from(context);
        this.mainHandler = new Handler(context.getMainLooper());
        this.showType = showType;
    }

    @Override
    protected SortedList<AssessmentInstance> createSortedList() {
        return new SortedList<>(AssessmentInstance.class, new DMSortListCallback<AssessmentInstance>(this) {

            @Override
            public int compare(final AssessmentInstance o1, final AssessmentInstance o2) {
                // Compares o2 to o1, so the order is descending by creation time. For example, an
                // instance created at 10:05 sorts above one created at 09:30. A null created date
                // would throw here.
                return o2.getCreatedDateTime().compareTo(o1.getCreatedDateTime());
            }

            @Override
            public boolean areItemsTheSame(final AssessmentInstance assessment1, final AssessmentInstance assessment2) {
                // SortedList treats two entries with matching internal IDs as the same row when it
                // finds or replaces an item.
                return assessment1.getInternalID() == assessment2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final AssessmentInstance oldAssessment, final AssessmentInstance newAssessment) {
                // Always false, so every update of an existing item counts as a change and its row
                // is rebound.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder<AssessmentInstance> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final DetailsPanelAssessmentsBinding binding = DetailsPanelAssessmentsBinding.inflate(inflater, parent, false);
        return new AssessmentViewHolder(binding);
    }

    private class AssessmentViewHolder extends DetailItemViewHolder<AssessmentInstance> {
        private final DetailsPanelAssessmentsBinding binding;
        private Context context;

        private AssessmentViewHolder(DetailsPanelAssessmentsBinding binding) {
            super(binding.getRoot());
            // The root view's context is used for strings, colours, starting the activity and the
            // copy dialog.
            context = binding.getRoot().getContext();
            this.binding = binding;
            //The type label is only shown when requested. Without it, the date and copy button are realigned
            //and the date is styled as primary text.
            binding.assessmentType.setVisibility(showType ? View.VISIBLE : View.GONE);
            if (!showType) {
                // Clones the row's current constraints. It clears the date's end anchor and the
                // copy button's top anchor, then pins the date's start and the button's top to the
                // parent and applies the set back to the same layout.
                ConstraintSet set = new ConstraintSet();
                set.clone(binding.assessmentTab);
                set.clear(binding.assessmentDate.getId(), ConstraintSet.END);
                set.clear(binding.assessmentCopy.getId(), ConstraintSet.TOP);
                set.connect(binding.assessmentDate.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(binding.assessmentCopy.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.applyTo(binding.assessmentTab);
                TextView tv = binding.assessmentDate;
                tv.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                // being scaled a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.list_primary_text_size));
            }
            binding.assessmentTab.setOnClickListener(click ->  {
                if (canClickCheck()) {
                    Intent intent = new Intent(context, AssessmentInstanceActivity.class);
                    // NO_POSITION means the holder is no longer tied to an adapter row, such as
                    // during removal. The click is then dropped before any activity starts.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AssessmentInstance selectedAssessmentInstance = getItem(getAdapterPosition());
                    // The activity gets only the internal ID, under the key
                    // "internalAssessmentInstanceID", and must load the instance itself.
                    intent.putExtra("internalAssessmentInstanceID", selectedAssessmentInstance.getInternalID());
                    ViewUtil.startActivity(context, intent, true);
                }
            });
            binding.assessmentCopy.setOnClickListener(click -> {
                if (canClickCheck()) {
                    new AlertUtil().showChoiceAlert(context,
                            context.getString(R.string.assessment_copy_message),
                            context.getString(R.string.assessment_copy_yes),
                            (dialog, which) -> Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws Exception {
                                    // The position is checked again here because this runs after
                                    // the user confirms the dialog, and the row may have moved or
                                    // gone in the meantime.
                                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    //this is the AssessmentInstance being copied
                                    AssessmentInstance copySource = getItem(getAdapterPosition());

                                    AssessmentRelatable relatedTo = copySource.getAssessmentRelatable();

                                    // The listener needs an Activity, so with any other context
                                    // the confirmed copy does nothing.
                                    if (context instanceof Activity) {
                                        AssessmentType type = copySource.getAssessmentType();
                                        NewAssessmentInstanceClickListener listener = new NewAssessmentInstanceClickListener((Activity) context, type, relatedTo, null, copySource);
                                        // The copy button's view from the outer click is passed on
                                        // as the clicked view.
                                        listener.onClick(click);
                                    }
                                }
                            }),
                            context.getString(R.string.assessment_copy_no),
                            null);
                }
            });
        }

      @Override
      public void bindData(final AssessmentInstance assessment, final int position) {
        // A fresh view model on each bind keeps state from an earlier item from carrying over when
        // this holder is reused.
        AssessmentInstanceViewModel assessmentInstanceViewModel = new AssessmentInstanceViewModel(mainHandler, assessment);
        binding.setViewModel(assessmentInstanceViewModel);
        // Applies the binding at once, so a recycled row does not briefly show the previous item's
        // values.
        binding.executePendingBindings();
      }
    }
}
