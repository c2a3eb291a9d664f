/*
 * Keeps the progress bar's visibility in step with the view model's operationInProgress LiveData.
 * setViewModel and change notifications only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, re-registers the observer for
 * the current model and applies the value to formProgress. Flag updates run inside
 * synchronized(this), so a change posted during a rebind survives for the next one.
 */
package com.lanbedex.dm.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.BR;
import com.lanbedex.dm.framework.R;

public class ActivityDynamicFormOverlayBindingImpl extends ActivityDynamicFormOverlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only formContainer is looked up by id, into slot 2; the root and the progress bar are
        // found through their tags in slots 0 and 1.
        sViewsWithIds.put(R.id.form_container, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityDynamicFormOverlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a three-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityDynamicFormOverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed member, operationInProgress, which uses local field id 0 in onFieldChange
        // and executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.formProgress.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a full first pass, so visibility is set even before any view model is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x4, which lies inside the 0x7 mask of every branch in
                // executeBindings, so no pending work is lost.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is inside the 0x7 mask, so the next pass rereads operationInProgress from the
            // new model, or drops the old observer if the model is null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOperationInProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOperationInProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelOperationInProgress, int fieldId) {
        // Only a change reported as BR._all dirties the binding; any other field id returns false
        // and leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step lets a change posted while views
            // update set a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean androidxLifecycleMutableLiveDataOfBooleanViewModelOperationInProgressGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelOperationInProgressGetValue = false;
        com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelOperationInProgress = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.operationInProgress
                    viewModelOperationInProgress = viewModel.operationInProgress;
                }
                // Runs even when the model or its LiveData is null, so the observer in slot 0 is
                // moved off any previous model.
                updateLiveDataRegistration(0, viewModelOperationInProgress);


                if (viewModelOperationInProgress != null) {
                    // read viewModel.operationInProgress.getValue()
                    androidxLifecycleMutableLiveDataOfBooleanViewModelOperationInProgressGetValue = viewModelOperationInProgress.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.operationInProgress.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelOperationInProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(androidxLifecycleMutableLiveDataOfBooleanViewModelOperationInProgressGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox turns a null Boolean into false; for example, with no view model, a full
            // pass (flags 0x4) passes false to setVisible.
            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setVisible(this.formProgress, androidxDatabindingViewDataBindingSafeUnboxViewModelOperationInProgressGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.operationInProgress
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
