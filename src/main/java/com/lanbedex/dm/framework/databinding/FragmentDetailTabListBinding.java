/*
 * Holds typed references to four views of the fragment_detail_tab_list layout and offers static
 * ways to inflate that layout or attach to a view already inflated from it. The overloads without
 * a component pass DataBindingUtil's default component to the ones that take one.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.DMRecyclerView;

/**
 * Declared abstract, so a subclass supplies ViewDataBinding's binding methods; the four view
 * fields are final and set only by the constructor.
 */
public abstract class FragmentDetailTabListBinding extends ViewDataBinding {

    public final ProgressBar fragmentDetailProgress;

    public final FrameLayout fragmentDetailTabHeader;

    public final CaptionView fragmentDetailTabListEmpty;

    public final DMRecyclerView fragmentDetailTabListRecyclerview;

    /**
     * _localFieldCount is passed straight through and tells the base class how many observable
     * slots to reserve.
     */
    protected FragmentDetailTabListBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar fragmentDetailProgress, FrameLayout fragmentDetailTabHeader, CaptionView fragmentDetailTabListEmpty, DMRecyclerView fragmentDetailTabListRecyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentDetailProgress = fragmentDetailProgress;
        this.fragmentDetailTabHeader = fragmentDetailTabHeader;
        this.fragmentDetailTabListEmpty = fragmentDetailTabListEmpty;
        this.fragmentDetailTabListRecyclerview = fragmentDetailTabListRecyclerview;
    }

    @NonNull
    public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_detail_tab_list for root; when attachToRoot is false, root only supplies
     * layout parameters and the view is not added to it.
     */
    @NonNull
    @Deprecated
    public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object _component) {
        return ViewDataBinding.<FragmentDetailTabListBinding>inflateInternal(inflater, R.layout.fragment_detail_tab_list, root, attachToRoot, _component);
    }

    @NonNull
    public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and false, the inflated view is detached and has no parent layout
     * parameters.
     */
    @NonNull
    @Deprecated
    public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object _component) {
        return ViewDataBinding.<FragmentDetailTabListBinding>inflateInternal(inflater, R.layout.fragment_detail_tab_list, null, false, _component);
    }

    public static FragmentDetailTabListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes view is the root of this layout; a binding of another type would throw
     * ClassCastException.
     */
    @Deprecated
    public static FragmentDetailTabListBinding bind(@NonNull View view, @Nullable Object _component) {
        return (FragmentDetailTabListBinding)bind(_component, view, R.layout.fragment_detail_tab_list);
    }
}
