/*
 * Binds an assessment view model to seven views of a details panel and keeps them current as the
 * model's observable fields change. Writers such as setViewModel and the onChange handlers set
 * bits in mDirtyFlags under the object lock and ask for a rebind. executeBindings later takes and
 * clears those bits and pushes only the affected values into the views. Each observable is
 * registered under a fixed local id from 0 to 6, and that id is how onFieldChange knows which bit
 * to set.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.BR;
import com.lanbedex.dm.framework.R;

public class DetailsPanelAssessmentsBindingImpl extends DetailsPanelAssessmentsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the barrier's resource id to slot 7 of the bindings array, so it is found by id; the
     * other slots are filled from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 7);
    }

    /**
     * mapBindings walks the view tree once into an array of 8 slots, with the root at index 0, and
     * hands the array to the private constructor.
     */
    public DetailsPanelAssessmentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DetailsPanelAssessmentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of local observable slots, matching ids 0 to 6 used by
        // updateRegistration and onFieldChange; the casts decide which array slot becomes which
        // view field.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            );
        // Clears the lookup tag mapBindings used to find each view, including the root layout
        // assessmentTab.
        this.assessmentCopy.setTag(null);
        this.assessmentDate.setTag(null);
        this.assessmentMembers.setTag(null);
        this.assessmentProgress.setTag(null);
        this.assessmentSummary.setTag(null);
        this.assessmentTab.setTag(null);
        this.assessmentType.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Starts with a full bind so the views are filled before any view model is set.
        invalidateAll();
    }

    /**
     * Sets only flag 7, which has no field of its own but is part of every mask in executeBindings
     * (0xa1 is 0x80, 0x20 and 0x1). The next pass therefore refreshes every view, and plain
     * assignment is enough.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a pass is still owed; it is read under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id; a value of the wrong type
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new model in local slot 5 so its change events reach onFieldChange. Flag 0x20
     * is in every read mask, so all six fields are re-read from the new object. requestRebind
     * schedules executeBindings instead of running it now. A null model is accepted and leaves
     * every value null or false on the next pass.
     */
    @Override
    public void setViewModel(@Nullable com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceViewModel ViewModel) {
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches by the local slot an observable was registered under; each cast relies on that
     * slot holding the type registered in executeBindings or setViewModel. Returning true makes
     * the base class schedule a rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAssessmentTypeName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelAssessmentSummary((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelAssessmentProgress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelAssessmentDate((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 4 :
                return onChangeViewModelAssessmentClients((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModel((com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceViewModel) object, fieldId);
            case 6 :
                return onChangeViewModelCopyEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change reported as BR._all, as ObservableField sends on set, marks the
     * type name dirty; any other field id returns false, and no rebind follows.
     */
    private boolean onChangeViewModelAssessmentTypeName(androidx.databinding.ObservableField<java.lang.String> ViewModelAssessmentTypeName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAssessmentSummary(androidx.databinding.ObservableField<java.lang.String> ViewModelAssessmentSummary, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAssessmentProgress(androidx.databinding.ObservableField<java.lang.String> ViewModelAssessmentProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAssessmentDate(androidx.databinding.ObservableField<java.util.Date> ViewModelAssessmentDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAssessmentClients(androidx.databinding.ObservableField<java.lang.String> ViewModelAssessmentClients, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }
    /**
     * For the view model itself only a BR._all event counts; a change reported for one named
     * property returns false and leaves the views as they are.
     */
    private boolean onChangeViewModel(com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }
    /**
     * Flag 0x40 is checked only by mask 0xe0, so a change to copyEnabled updates just the
     * visibility of assessmentCopy.
     */
    private boolean onChangeViewModelCopyEnabled(androidx.databinding.ObservableBoolean ViewModelCopyEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
            return true;
        }
        return false;
    }

    /**
     * Each mask is one field's bit plus 0x20 (model replaced) and 0x80 (full invalidate). Example:
     * after assessmentSummary changes, only 0x2 is set, so only 0xa2 matches, and only
     * assessmentSummary's text and visibility are rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives during this pass sets a
        // fresh bit for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAssessmentTypeNameGet = null;
        java.lang.String viewModelAssessmentSummaryGet = null;
        // Read once, so the whole pass works on one model even if setViewModel runs meanwhile.
        com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceViewModel viewModel = mViewModel;
        java.lang.String viewModelAssessmentProgressGet = null;
        java.lang.String viewModelAssessmentClientsGet = null;
        boolean viewModelCopyEnabledGet = false;
        java.util.Date viewModelAssessmentDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAssessmentTypeName = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAssessmentSummary = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAssessmentProgress = null;
        androidx.databinding.ObservableBoolean viewModelCopyEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAssessmentClients = null;
        androidx.databinding.ObservableField<java.util.Date> viewModelAssessmentDate = null;

        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.assessmentTypeName
                        viewModelAssessmentTypeName = viewModel.assessmentTypeName;
                    }
                    // Re-registers slot 0 on each read so the listener follows whichever
                    // ObservableField the current model holds; with a null model null is
                    // registered in its place.
                    updateRegistration(0, viewModelAssessmentTypeName);


                    if (viewModelAssessmentTypeName != null) {
                        // read viewModel.assessmentTypeName.get()
                        viewModelAssessmentTypeNameGet = viewModelAssessmentTypeName.get();
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.assessmentSummary
                        viewModelAssessmentSummary = viewModel.assessmentSummary;
                    }
                    updateRegistration(1, viewModelAssessmentSummary);


                    if (viewModelAssessmentSummary != null) {
                        // read viewModel.assessmentSummary.get()
                        viewModelAssessmentSummaryGet = viewModelAssessmentSummary.get();
                    }
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.assessmentProgress
                        viewModelAssessmentProgress = viewModel.assessmentProgress;
                    }
                    updateRegistration(2, viewModelAssessmentProgress);


                    if (viewModelAssessmentProgress != null) {
                        // read viewModel.assessmentProgress.get()
                        viewModelAssessmentProgressGet = viewModelAssessmentProgress.get();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.assessmentDate
                        viewModelAssessmentDate = viewModel.assessmentDate;
                    }
                    updateRegistration(3, viewModelAssessmentDate);


                    if (viewModelAssessmentDate != null) {
                        // read viewModel.assessmentDate.get()
                        viewModelAssessmentDateGet = viewModelAssessmentDate.get();
                    }
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.assessmentClients
                        viewModelAssessmentClients = viewModel.assessmentClients;
                    }
                    updateRegistration(4, viewModelAssessmentClients);


                    if (viewModelAssessmentClients != null) {
                        // read viewModel.assessmentClients.get()
                        viewModelAssessmentClientsGet = viewModelAssessmentClients.get();
                    }
            }
            // copyEnabled stays false when the model or its field is null, so that case reaches
            // setVisible as false.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.copyEnabled
                        viewModelCopyEnabled = viewModel.copyEnabled;
                    }
                    updateRegistration(6, viewModelCopyEnabled);


                    if (viewModelCopyEnabled != null) {
                        // read viewModel.copyEnabled.get()
                        viewModelCopyEnabledGet = viewModelCopyEnabled.get();
                    }
            }
        }
        // The write phase tests the same masks as the reads, so a view is touched only when its
        // value was just read.
        if ((dirtyFlags & 0xe0L) != 0) {

            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setVisible(this.assessmentCopy, viewModelCopyEnabledGet);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            com.lanbedex.dm.framework.ui.bindingadapters.StringBindingAdapters.setFormattedDate(this.assessmentDate, viewModelAssessmentDateGet);
        }
        // The clients string drives both the members text and its visibility, so the two always
        // follow the same value.
        if ((dirtyFlags & 0xb0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assessmentMembers, viewModelAssessmentClientsGet);
            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setVisible(this.assessmentMembers, viewModelAssessmentClientsGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assessmentProgress, viewModelAssessmentProgressGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assessmentSummary, viewModelAssessmentSummaryGet);
            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setVisible(this.assessmentSummary, viewModelAssessmentSummaryGet);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assessmentType, viewModelAssessmentTypeNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.assessmentTypeName
        flag 1 (0x2L): viewModel.assessmentSummary
        flag 2 (0x4L): viewModel.assessmentProgress
        flag 3 (0x8L): viewModel.assessmentDate
        flag 4 (0x10L): viewModel.assessmentClients
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): viewModel.copyEnabled
        flag 7 (0x80L): null
    flag mapping end*/
}
