/*
 * Binding base for the activity_dynamic_form_overlay layout. It holds the form container and
 * progress bar views plus the form view model, and its static factories inflate or bind that
 * layout. Overloads without a component forward DataBindingUtil's default component to the
 * overloads that pass the layout resource to inflateInternal or bind. A subclass supplies
 * setViewModel, where a new model is stored and a rebind is scheduled.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel;

public abstract class ActivityDynamicFormOverlayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final ProgressBar formProgress;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it unchanged.
   */
  @Bindable
  protected DynamicFormViewModel mViewModel;

  protected ActivityDynamicFormOverlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout formContainer, ProgressBar formProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formContainer = formContainer;
    this.formProgress = formProgress;
  }

  public abstract void setViewModel(@Nullable DynamicFormViewModel viewModel);

  @Nullable
  public DynamicFormViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityDynamicFormOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDynamicFormOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDynamicFormOverlayBinding>inflateInternal(inflater, R.layout.activity_dynamic_form_overlay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDynamicFormOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDynamicFormOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root without adding it to any
    // ViewGroup.
    return ViewDataBinding.<ActivityDynamicFormOverlayBinding>inflateInternal(inflater, R.layout.activity_dynamic_form_overlay, null, false, component);
  }

  public static ActivityDynamicFormOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDynamicFormOverlayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which layout the view was inflated from, and the result is
    // cast to this type.
    return (ActivityDynamicFormOverlayBinding)bind(component, view, R.layout.activity_dynamic_form_overlay);
  }
}
