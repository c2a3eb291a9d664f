/*
 * Binds the activity_account_created layout and exposes its login button, message view and toolbar
 * as non-null fields. The static inflate overloads create the layout, optionally under a parent,
 * and bind wraps a view that is already inflated. Each overload ends in ViewDataBinding with the
 * default binding component unless a component is passed to a deprecated overload. As the class is
 * abstract, a subclass supplies the actual views through the protected constructor.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;

public abstract class ActivityAccountCreatedBinding extends ViewDataBinding {
  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable values the subclass tracks; it is passed
   * unchanged to ViewDataBinding.
   */
  protected ActivityAccountCreatedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, TextView messageView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.messageView = messageView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAccountCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters, following LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountCreatedBinding>inflateInternal(inflater, R.layout.activity_account_created, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is neither attached nor given parent layout parameters; the caller
    // must add it somewhere, for example with setContentView.
    return ViewDataBinding.<ActivityAccountCreatedBinding>inflateInternal(inflater, R.layout.activity_account_created, null, false, component);
  }

  public static ActivityAccountCreatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountCreatedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_account_created layout; the cast assumes
    // that layout's binding class.
    return (ActivityAccountCreatedBinding)bind(component, view, R.layout.activity_account_created);
  }
}
