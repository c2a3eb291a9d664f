/*
 * Exposes fourteen views of the fragment_list layout as final fields: the list, an empty-state
 * group, filter controls, floating action buttons, a progress bar and a header barrier. It also
 * provides static inflate and bind entry points. The shorter overloads fill in DataBindingUtil's
 * default component and delegate, and every path ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fragment_list.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds no bound variables, only view references, each assigned once in the constructor.
 */
public abstract class FragmentListBinding extends ViewDataBinding {

    public final RecyclerView fragmentList;

    public final CoordinatorLayout fragmentListCoordinator;

    public final ScrollView fragmentListEmpty;

    public final View fragmentListEmptyDivider;

    public final TextView fragmentListEmptyHeading;

    public final ImageView fragmentListEmptyImage;

    public final TextView fragmentListEmptyText;

    public final FloatingActionButton fragmentListFab;

    public final FabSpeedDial fragmentListFabSpeeddial;

    public final Spinner fragmentListFilter;

    public final ImageButton fragmentListFilterEndButton;

    public final ImageButton fragmentListFilterStartButton;

    public final Barrier fragmentListHeaderBarrier;

    public final ProgressBar fragmentListProgress;

    /**
     * Arguments must arrive in this exact order. Several parameters share a type, such as the two
     * ImageButtons and three TextView-typed views, so a swapped pair would still compile but wire
     * the wrong view.
     */
    protected FragmentListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView fragmentList, CoordinatorLayout fragmentListCoordinator, ScrollView fragmentListEmpty, View fragmentListEmptyDivider, TextView fragmentListEmptyHeading, ImageView fragmentListEmptyImage, TextView fragmentListEmptyText, FloatingActionButton fragmentListFab, FabSpeedDial fragmentListFabSpeeddial, Spinner fragmentListFilter, ImageButton fragmentListFilterEndButton, ImageButton fragmentListFilterStartButton, Barrier fragmentListHeaderBarrier, ProgressBar fragmentListProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentList = fragmentList;
        this.fragmentListCoordinator = fragmentListCoordinator;
        this.fragmentListEmpty = fragmentListEmpty;
        this.fragmentListEmptyDivider = fragmentListEmptyDivider;
        this.fragmentListEmptyHeading = fragmentListEmptyHeading;
        this.fragmentListEmptyImage = fragmentListEmptyImage;
        this.fragmentListEmptyText = fragmentListEmptyText;
        this.fragmentListFab = fragmentListFab;
        this.fragmentListFabSpeeddial = fragmentListFabSpeeddial;
        this.fragmentListFilter = fragmentListFilter;
        this.fragmentListFilterEndButton = fragmentListFilterEndButton;
        this.fragmentListFilterStartButton = fragmentListFilterStartButton;
        this.fragmentListHeaderBarrier = fragmentListHeaderBarrier;
        this.fragmentListProgress = fragmentListProgress;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_list with the given component; attachToRoot decides whether the result is
     * added to root.
     */
    @NonNull
    @Deprecated
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _component) {
        return ViewDataBinding.<FragmentListBinding>inflateInternal(inflater, R.layout.fragment_list, root, attachToRoot, _component);
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the returned view is not attached anywhere.
     */
    @NonNull
    @Deprecated
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object _component) {
        return ViewDataBinding.<FragmentListBinding>inflateInternal(inflater, R.layout.fragment_list, null, false, _component);
    }

    public static FragmentListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast requires view to be the root of a fragment_list layout; another binding type would
     * throw ClassCastException.
     */
    @Deprecated
    public static FragmentListBinding bind(@NonNull View view, @Nullable Object _component) {
        return (FragmentListBinding)bind(_component, view, R.layout.fragment_list);
    }
}
