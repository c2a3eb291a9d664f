/*
 * Connects the fragment_list layout to FragmentListBinding by locating its fourteen named views by
 * id and keeping the root ConstraintLayout separately. No observable or variable is bound here, so
 * invalidateAll, executeBindings and the change hooks only keep a single dirty flag and never
 * touch a view.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.R;

public class FragmentListBindingImpl extends FragmentListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id maps to its slot in the bindings array: slots 1 to 14 hold the named views, and slot
     * 0 is left for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_list_filter_start_button, 1);
        sViewsWithIds.put(R.id.fragment_list_filter, 2);
        sViewsWithIds.put(R.id.fragment_list_filter_end_button, 3);
        sViewsWithIds.put(R.id.fragment_list, 4);
        sViewsWithIds.put(R.id.fragment_list_empty, 5);
        sViewsWithIds.put(R.id.fragment_list_empty_heading, 6);
        sViewsWithIds.put(R.id.fragment_list_empty_text, 7);
        sViewsWithIds.put(R.id.fragment_list_empty_divider, 8);
        sViewsWithIds.put(R.id.fragment_list_empty_image, 9);
        sViewsWithIds.put(R.id.fragment_list_progress, 10);
        sViewsWithIds.put(R.id.fragment_list_coordinator, 11);
        sViewsWithIds.put(R.id.fragment_list_fab, 12);
        sViewsWithIds.put(R.id.fragment_list_fab_speeddial, 13);
        sViewsWithIds.put(R.id.fragment_list_header_barrier, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 15 slots: the root at 0 plus the fourteen ids in the table.
     */
    public FragmentListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable slots, since nothing is registered. Slot order differs from argument
        // order; for example, the start filter button is slot 1 but the twelfth view argument, so
        // each cast index must match the id table.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[11]
            , (android.widget.ScrollView) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[12]
            , (com.lanbedex.dm.framework.views.fabdial.FabSpeedDial) bindings[13]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (android.widget.ProgressBar) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag after mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Flag 0x1 only records that a pass is owed; executeBindings has nothing to push.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    /**
     * Reports true for every id and stores nothing; this binding has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With no registered observables, no change can require a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty flag, so hasPendingBindings returns false afterward.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
