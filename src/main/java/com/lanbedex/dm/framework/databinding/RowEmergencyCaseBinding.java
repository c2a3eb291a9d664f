/*
 * Base binding for the row_emergency_case layout. It carries one EmergencyCaseRowViewModel and no
 * view fields, leaves setViewModel to a subclass, and creates instances through ViewDataBinding's
 * inflate and bind helpers with that layout.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseRowViewModel;

public abstract class RowEmergencyCaseBinding extends ViewDataBinding {
    @Bindable
    protected EmergencyCaseRowViewModel mViewModel;

    protected RowEmergencyCaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * A subclass must store the value in mViewModel for getViewModel to return it.
     */
    public abstract void setViewModel(@Nullable EmergencyCaseRowViewModel viewModel);


    public EmergencyCaseRowViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RowEmergencyCaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowEmergencyCaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object _component) {
        return ViewDataBinding.<RowEmergencyCaseBinding>inflateInternal(inflater, R.layout.row_emergency_case, root, attachToRoot, _component);
    }

    @NonNull
    public static RowEmergencyCaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowEmergencyCaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object _component) {
        return ViewDataBinding.<RowEmergencyCaseBinding>inflateInternal(inflater, R.layout.row_emergency_case, null, false, _component);
    }

    /**
     * Uses DataBindingUtil's default component, which is null unless one was set.
     */
    public static RowEmergencyCaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowEmergencyCaseBinding bind(@NonNull View view, @Nullable Object _component) {
        // The cast assumes view is the root of row_emergency_case; another binding type would
        // throw ClassCastException.
        return (RowEmergencyCaseBinding)bind(_component, view, R.layout.row_emergency_case);
    }
}
