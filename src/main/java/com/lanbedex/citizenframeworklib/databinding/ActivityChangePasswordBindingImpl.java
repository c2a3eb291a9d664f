/*
 * Binds the change-password layout and shows or hides formProgress according to the view model's
 * operationInProgress LiveData. Setting the view model or a LiveData change sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later copies and clears those bits under the
 * lock, moves the LiveData observer to the current instance, and applies the unboxed value. The
 * bits mean: 0x1 for a LiveData change, 0x2 for a new view model and 0x4 for a full invalidation.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.BR;
import com.lanbedex.citizenframeworklib.R;

public class ActivityChangePasswordBindingImpl extends ActivityChangePasswordBinding  {

    /**
     * sViewsWithIds maps view IDs to slots in the bindings array: toolbar to 2 and form container
     * to 3. Slot 0 is the root and slot 1 is the progress bar, which is found without an ID entry.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.form_container, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array: root, progress bar, toolbar and form container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the operationInProgress LiveData in slot 0 is
        // observed.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // The tags used to find these views during mapping are cleared once the fields hold the
        // views.
        this.formProgress.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass binds the progress bar's visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the 0x4 bit; because executeBindings tests against 0x7, this single
                // bit still runs the whole update.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that every writer uses, so a concurrent change
            // is not seen half-done.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is recognized; any other ID returns false so the caller can
        // tell the variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel ViewModel) {
        // The field is written outside the lock, and the dirty bit and rebind request follow it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData registered in executeBindings; no other local
                // field exists, so every other ID returns false.
                return onChangeViewModelOperationInProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOperationInProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelOperationInProgress, int fieldId) {
        // Only whole-value notifications (BR._all) mark the binding dirty; a notification for any
        // other field ID is ignored.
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
        // Copying and clearing the flags under the lock means a change that arrives while binding
        // runs sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelOperationInProgress = null;
        boolean viewModelOperationInProgressUnboxed = false;
        com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelOperationInProgress1 = null;

        // 0x7 covers all three bits, so any change re-reads the LiveData: after setViewModel the
        // flags are 0x2, and 0x2 & 0x7 = 2, which is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.operationInProgress
                    viewModelOperationInProgress1 = viewModel.getOperationInProgress();
                }
                // Called even with null, so a replaced or cleared view model stops the observer on
                // the old LiveData and slot 0 always follows the current one.
                updateLiveDataRegistration(0, viewModelOperationInProgress1);


                if (viewModelOperationInProgress1 != null) {
                    // read viewModel.operationInProgress.getValue()
                    viewModelOperationInProgress = viewModelOperationInProgress1.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.operationInProgress.getValue())
                viewModelOperationInProgressUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOperationInProgress);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.lanbedex.dm.framework.ui.bindingadapters.ViewBindingAdapters.setVisible(this.formProgress, viewModelOperationInProgressUnboxed);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.operationInProgress
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
