/*
 * Drives the refresh screen: a TextView shows statusText, and a Button shows cancelText, is
 * enabled by cancelEnabled and calls cancelOperation when clicked. Each of the three observed
 * members (two LiveData, one ObservableField) has a local field id and a dirty bit; setViewModel
 * sets a fourth bit and invalidateAll a fifth. executeBindings takes and clears the bits under the
 * lock, rereads only the members whose masks match, refreshes their observer registrations and
 * then pushes the values to the views. Clicks go through mCallback1 into _internalCallbackOnClick,
 * which reads mViewModel at click time.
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

public class ActivityRefreshDataBindingImpl extends ActivityRefreshDataBinding implements com.lanbedex.dm.framework.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the progress image is looked up by id, into slot 3; the root, the status text and
        // the button come from their tags in slots 0 to 2.
        sViewsWithIds.put(R.id.progress_image, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ActivityRefreshDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityRefreshDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed members: slot 0 statusText, slot 1 cancelText and slot 2 cancelEnabled,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.lanbedex.dm.framework.views.RotatingImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lanbedex.dm.framework.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x10, which every mask in executeBindings contains, so all values are
                // reread and the click listener is attached again.
                mDirtyFlags = 0x10L;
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
            setViewModel((com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new model rereads all three
            // members but does not reattach the click listener, which is gated on 0x10 alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the slots given to the registration calls in executeBindings; an unknown id
        // returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatusText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                // cancelText is an ObservableField rather than LiveData, so executeBindings
                // registers it with updateRegistration instead of updateLiveDataRegistration.
                return onChangeViewModelCancelText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCancelEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStatusText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCancelText(androidx.databinding.ObservableField<java.lang.String> ViewModelCancelText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCancelEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCancelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCancelTextGet = null;
        java.lang.String viewModelStatusTextGetValue = null;
        java.lang.Boolean androidxLifecycleMutableLiveDataOfBooleanViewModelCancelEnabledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCancelEnabledGetValue = false;
        com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStatusText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCancelEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCancelText = null;

        // 0x1f is the union of all five flags; each inner mask is one member's own bit plus 0x8
        // and 0x10, for example 0x19 = 0x1 | 0x8 | 0x10 for statusText.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.statusText;
                    }
                updateLiveDataRegistration(0, viewModelStatusText);


                if (viewModelStatusText != null) {
                    // read viewModel.statusText.getValue()
                    viewModelStatusTextGetValue = viewModelStatusText.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.cancelText
                        viewModelCancelText = viewModel.cancelText;
                    }
                // Runs even with a null model, so the observer in slot 1 is moved off any previous
                // cancelText.
                updateRegistration(1, viewModelCancelText);


                if (viewModelCancelText != null) {
                    // read viewModel.cancelText.get()
                    viewModelCancelTextGet = viewModelCancelText.get();
                }
            }
            // Trace: a cancelEnabled change sets 0x4, which misses 0x19 and 0x1a, so only this
            // block runs and below only setEnabled is called.
            if ((dirtyFlags & 0x1cL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.cancelEnabled
                        viewModelCancelEnabled = viewModel.cancelEnabled;
                    }
                updateLiveDataRegistration(2, viewModelCancelEnabled);


                if (viewModelCancelEnabled != null) {
                    // read viewModel.cancelEnabled.getValue()
                    androidxLifecycleMutableLiveDataOfBooleanViewModelCancelEnabledGetValue = viewModelCancelEnabled.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.cancelEnabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelCancelEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(androidxLifecycleMutableLiveDataOfBooleanViewModelCancelEnabledGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // A missing model, missing LiveData or null value all reach setText as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelStatusTextGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // safeUnbox maps a null Boolean to false, so the button stays disabled until
            // cancelEnabled holds true.
            this.mboundView2.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelCancelEnabledGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Gated on 0x10 alone, so the listener is set on the first pass and after
            // invalidateAll, not on every value change.
            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelCancelTextGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel viewModel = mViewModel;



        // mViewModel is copied to a local before the null check, so a concurrent setViewModel
        // cannot clear it between the check and the call; a click with no model does nothing, and
        // sourceId is not checked because mCallback1 is the only callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.cancelOperation();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.statusText
        flag 1 (0x2L): viewModel.cancelText
        flag 2 (0x4L): viewModel.cancelEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
