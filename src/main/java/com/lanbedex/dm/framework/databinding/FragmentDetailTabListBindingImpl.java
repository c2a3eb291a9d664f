/*
 * Binds the detail tab list layout: a root SwipeRefreshLayout plus a header, a list, an empty
 * caption and a progress bar, each located by id. mapBindings fills a five-slot array, with slot 0
 * holding the root and slots 1 to 4 following sViewsWithIds, and the private constructor hands
 * those views to the superclass. A single dirty flag tracks whether a rebind is pending:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.R;

/**
 * A layout with no bindable variables. It only locates views, so binding passes do nothing beyond
 * clearing flags.
 */
public class FragmentDetailTabListBindingImpl extends FragmentDetailTabListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The number paired with each id is that view's slot in the bindings array. The
        // constructor's casts depend on these pairs; for example, slot 4 is cast to ProgressBar.
        sViewsWithIds.put(R.id.fragment_detail_tab_header, 1);
        sViewsWithIds.put(R.id.fragment_detail_tab_list_recyclerview, 2);
        sViewsWithIds.put(R.id.fragment_detail_tab_list_empty, 3);
        sViewsWithIds.put(R.id.fragment_detail_progress, 4);
    }
    // views
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout mboundView0;

    public FragmentDetailTabListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at index 0 plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDetailTabListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (com.lanbedex.dm.framework.views.CaptionView) bindings[3]
            , (com.lanbedex.dm.framework.views.DMRecyclerView) bindings[2]
            );
        this.mboundView0 = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marking the layout dirty makes the first frame run executeBindings once.
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only resets the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
