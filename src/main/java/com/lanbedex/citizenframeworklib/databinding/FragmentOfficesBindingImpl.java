/*
 * Concrete binding for the offices layout. A static table maps three view ids to slots in a
 * bindings array, and the constructor resolves the views into those slots and hands them to the
 * abstract parent. The dirty-flag methods drive rebinding. Because executeBindings only clears the
 * flag and sets no view property, a rebind request leaves every view unchanged.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.offices.OfficeMapCarousel;
import com.lanbedex.citizenframeworklib.offices.OfficesCollapsibleList;

public class FragmentOfficesBindingImpl extends FragmentOfficesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root FrameLayout, so the views with ids take slots 1 to 3.
        // That is why mapBindings below is asked for 4 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map_carousel, 1);
        sViewsWithIds.put(R.id.bottom_sheet, 2);
        sViewsWithIds.put(R.id.office_progress, 3);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentOfficesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOfficesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes views in bottomSheet, mapCarousel, progress order, so slots
        // 2, 1 and 3 are passed in that order rather than by index. The 0 means no local fields
        // are observed.
        super(bindingComponent, root, 0
            , (OfficesCollapsibleList) bindings[2]
            , (OfficeMapCarousel) bindings[1]
            , (ProgressBar) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have run once super returns, so mDirtyFlags holds all bits set at
        // this point. invalidateAll narrows it to 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set. hasPendingBindings treats any nonzero value as
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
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
        // No variable id is checked, so every call reports the variable as set and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pending state. Trace: the initial all-ones value, then
            // 0x1 after the constructor's invalidateAll, then 0 here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
