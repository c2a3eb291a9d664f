/*
 * Binding base for the activity_refresh_data layout, exposing its RotatingImageView and the
 * refresh view model, with static factories that inflate or bind that layout. Overloads without a
 * component forward DataBindingUtil's default component to the overloads that pass the layout
 * resource to inflateInternal or bind. setViewModel is left to a subclass, which stores the model
 * and schedules a rebind.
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
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel;
import com.lanbedex.dm.framework.views.RotatingImageView;

public abstract class ActivityRefreshDataBinding extends ViewDataBinding {
  @NonNull
  public final RotatingImageView progressImage;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it unchanged.
   */
  @Bindable
  protected RefreshDataViewModel mViewModel;

  protected ActivityRefreshDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RotatingImageView progressImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressImage = progressImage;
  }

  public abstract void setViewModel(@Nullable RefreshDataViewModel viewModel);

  @Nullable
  public RefreshDataViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityRefreshDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRefreshDataBinding>inflateInternal(inflater, R.layout.activity_refresh_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRefreshDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root view without attaching it to any
    // ViewGroup.
    return ViewDataBinding.<ActivityRefreshDataBinding>inflateInternal(inflater, R.layout.activity_refresh_data, null, false, component);
  }

  public static ActivityRefreshDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRefreshDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which layout the view came from, and the result is cast to
    // this type.
    return (ActivityRefreshDataBinding)bind(component, view, R.layout.activity_refresh_data);
  }
}
