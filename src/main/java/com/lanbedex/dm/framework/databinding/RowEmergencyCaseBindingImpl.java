/*
 * Binds one row layout, a LinearLayout holding two TextViews, to an EmergencyCaseRowViewModel. The
 * first TextView shows the view model's reference text, and the second shows its created date
 * formatted by StringBindingAdapters.setFormattedDate. Setting the view model, or a whole-object
 * change notice from it or from its observable reference or createdDateTime fields, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and rewrites only the views whose bits were set. Registration slots 0, 1 and 2 watch
 * reference, the view model and createdDateTime, matching bits 0x1, 0x2 and 0x4.
 */
package com.lanbedex.dm.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.BR;

public class RowEmergencyCaseBindingImpl extends RowEmergencyCaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public RowEmergencyCaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the three tagged views under root and returns them in an array indexed
        // 0 to 2, which the private constructor casts into the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowEmergencyCaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed to super is the number of observable registration slots that
        // updateRegistration and onFieldChange use.
        super(bindingComponent, root, 3
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The views were located through their layout tags in mapBindings, and those tags are
        // cleared once the references are held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills both TextViews even if no view
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 falls inside both masks 0xb and 0xe (0x8 & 0xb = 0x8, 0x8 & 0xe = 0x8),
                // so the next pass rereads and rewrites both fields. The value is assigned rather
                // than ORed, but a full refresh covers whatever bits were already pending.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings still has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.viewModel is rejected with false so the caller knows this layout
        // has no such variable.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseRowViewModel ViewModel) {
        // Moves the slot-1 listener from the previous view model to this one, or drops it on null,
        // so later whole-object changes reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in both masks, so replacing the view model refreshes both TextViews.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot. Any unknown slot returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReference((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseRowViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelCreatedDateTime((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReference(androidx.databinding.ObservableField<java.lang.String> ViewModelReference, int fieldId) {
        // Only a whole-object notice marks the reference dirty, such as the one ObservableField
        // sends when its value is set. A notice naming a specific property id returns false and
        // changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseRowViewModel ViewModel, int fieldId) {
        // Property-specific notices from the view model are ignored here because reference and
        // createdDateTime are watched through their own slots.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCreatedDateTime(androidx.databinding.ObservableField<java.util.Date> ViewModelCreatedDateTime, int fieldId) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being written sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelReferenceGet = null;
        java.util.Date viewModelCreatedDateTimeGet = null;
        com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseRowViewModel viewModel = mViewModel;

        // 0xf covers all four bits, and when none is set no field is read.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xb is 0x1 | 0x2 | 0x8, meaning the reference changed, the view model was
                // replaced, or everything was invalidated. A date-only change gives 0x4, and 0x4 &
                // 0xb = 0, so the reference is neither reread nor rewritten.
                if ((dirtyFlags & 0xbL) != 0) {
                        androidx.databinding.ObservableField<java.lang.String> viewModelReference = null;
                        if (viewModel != null) {
                            // read viewModel.reference
                            viewModelReference = viewModel.reference;
                        }
                        // Registering on every pass points slot 0 at the current view model's
                        // field. If the view model or field is null, the listener is removed and
                        // the text becomes null.
                        updateRegistration(0, viewModelReference);
                        if (viewModelReference != null) {
                            viewModelReferenceGet = viewModelReference.get();
                        }
                }
                // 0xe is 0x2 | 0x4 | 0x8, so a reference-only change (0x1) skips rereading the
                // date.
                if ((dirtyFlags & 0xeL) != 0) {
                        androidx.databinding.ObservableField<java.util.Date> viewModelCreatedDateTime = null;
                        if (viewModel != null) {
                            // read viewModel.createdDateTime
                            viewModelCreatedDateTime = viewModel.createdDateTime;
                        }
                        updateRegistration(2, viewModelCreatedDateTime);
                        if (viewModelCreatedDateTime != null) {
                            viewModelCreatedDateTimeGet = viewModelCreatedDateTime.get();
                        }
                }
        }
        // The writes use the same masks as the reads, so a view is only set from a freshly read
        // value and never from the null the locals start with.
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelReferenceGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.lanbedex.dm.framework.ui.bindingadapters.StringBindingAdapters.setFormattedDate(this.mboundView2, viewModelCreatedDateTimeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.reference
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.createdDateTime
        flag 3 (0x8L): null
    flag mapping end*/
}
