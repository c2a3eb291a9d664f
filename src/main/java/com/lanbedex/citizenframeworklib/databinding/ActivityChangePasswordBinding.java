/*
 * Base binding for the change-password activity layout, exposing its form container, progress bar
 * and toolbar, plus a bindable view model. The static inflate and bind methods inflate
 * R.layout.activity_change_password, or attach to an existing view. The concrete subclass supplies
 * setViewModel and the view wiring. Callers use inflate or bind rather than the constructor, which
 * takes views already looked up.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel;

public abstract class ActivityChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final ProgressBar formProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by the subclass's setViewModel and read back through getViewModel; it is null until
   * set.
   */
  @Bindable
  protected ChangePasswordViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, passed on to
   * ViewDataBinding.
   */
  protected ActivityChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout formContainer, ProgressBar formProgress, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formContainer = formContainer;
    this.formProgress = formProgress;
    this.toolbar = toolbar;
  }

  /**
   * The subclass must store the model and schedule a rebind so the layout's expressions see it.
   */
  public abstract void setViewModel(@Nullable ChangePasswordViewModel viewModel);

  @Nullable
  public ChangePasswordViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component; with attachToRoot true the inflated layout is added to root.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the layout is never attached and gets no parent layout params.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_change_password layout, or binding it fails.
   */
  public static ActivityChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChangePasswordBinding)bind(component, view, R.layout.activity_change_password);
  }
}
