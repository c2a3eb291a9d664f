/*
 * Binding base for the details_panel_assessments layout. It exposes eight views of that layout as
 * final fields, holds an AssessmentInstanceViewModel for binding and offers static factories that
 * inflate the layout or bind an existing view. Overloads without a component forward
 * DataBindingUtil's default component to the overloads that pass the layout resource to
 * inflateInternal or bind. setViewModel is left to a subclass.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceViewModel;

public abstract class DetailsPanelAssessmentsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView assessmentCopy;

  @NonNull
  public final TextView assessmentDate;

  @NonNull
  public final TextView assessmentMembers;

  @NonNull
  public final TextView assessmentProgress;

  @NonNull
  public final TextView assessmentSummary;

  @NonNull
  public final ConstraintLayout assessmentTab;

  @NonNull
  public final TextView assessmentType;

  /**
   * A ConstraintLayout Barrier, which gives constrained views an edge that follows the views it
   * references rather than drawing content itself.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it unchanged.
   */
  @Bindable
  protected AssessmentInstanceViewModel mViewModel;

  /**
   * The subclass has already found the views, and they are stored unchanged; _localFieldCount goes
   * straight to ViewDataBinding as the number of observed members.
   */
  protected DetailsPanelAssessmentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView assessmentCopy, TextView assessmentDate,
      TextView assessmentMembers, TextView assessmentProgress, TextView assessmentSummary,
      ConstraintLayout assessmentTab, TextView assessmentType, Barrier barrier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assessmentCopy = assessmentCopy;
    this.assessmentDate = assessmentDate;
    this.assessmentMembers = assessmentMembers;
    this.assessmentProgress = assessmentProgress;
    this.assessmentSummary = assessmentSummary;
    this.assessmentTab = assessmentTab;
    this.assessmentType = assessmentType;
    this.barrier = barrier;
  }

  public abstract void setViewModel(@Nullable AssessmentInstanceViewModel viewModel);

  @Nullable
  public AssessmentInstanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DetailsPanelAssessmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailsPanelAssessmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DetailsPanelAssessmentsBinding>inflateInternal(inflater, R.layout.details_panel_assessments, root, attachToRoot, component);
  }

  @NonNull
  public static DetailsPanelAssessmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailsPanelAssessmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root without attaching it to any
    // ViewGroup.
    return ViewDataBinding.<DetailsPanelAssessmentsBinding>inflateInternal(inflater, R.layout.details_panel_assessments, null, false, component);
  }

  public static DetailsPanelAssessmentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailsPanelAssessmentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the base bind can build the binding for this layout, then casts the
    // result to this type.
    return (DetailsPanelAssessmentsBinding)bind(component, view, R.layout.details_panel_assessments);
  }
}
