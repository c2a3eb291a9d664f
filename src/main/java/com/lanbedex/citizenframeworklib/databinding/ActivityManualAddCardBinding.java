/*
 * Binds the activity_manual_add_card layout and exposes its app bar, delete-card button, form
 * container and toolbar as non-null fields. The static inflate overloads inflate the layout, and
 * the bind overloads wrap a view that has already been inflated. Both reach ViewDataBinding, with
 * the default component unless a deprecated overload receives one explicitly. A subclass hands the
 * located views to the protected constructor.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityManualAddCardBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button deleteCardButton;

  @NonNull
  public final LinearLayout formView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells ViewDataBinding how many observable values the subclass tracks; the
   * four views are stored unchanged.
   */
  protected ActivityManualAddCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button deleteCardButton, LinearLayout formView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.deleteCardButton = deleteCardButton;
    this.formView = formView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityManualAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload so that both paths inflate the same layout ID with
    // the same component handling.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: true adds the view to root, while false uses root only
    // for layout parameters.
    return ViewDataBinding.<ActivityManualAddCardBinding>inflateInternal(inflater, R.layout.activity_manual_add_card, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManualAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With neither a parent nor attachment, the caller is responsible for placing the returned
    // root view.
    return ViewDataBinding.<ActivityManualAddCardBinding>inflateInternal(inflater, R.layout.activity_manual_add_card, null, false, component);
  }

  public static ActivityManualAddCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManualAddCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_manual_add_card layout, or the cast to
    // this binding type does not apply.
    return (ActivityManualAddCardBinding)bind(component, view, R.layout.activity_manual_add_card);
  }
}
