/*
 * Binds the activity_office_details layout and exposes a LinearLayout for custom office data plus
 * a toolbar as non-null fields. The static inflate overloads create the layout, and bind attaches
 * to an existing root. Every overload funnels into ViewDataBinding with the default binding
 * component unless a deprecated overload is passed one. A subclass provides the two views through
 * the protected constructor.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;

public abstract class ActivityOfficeDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout officeCustomDataLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the two views exactly as given; the subclass has already found them in the inflated
   * hierarchy.
   */
  protected ActivityOfficeDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout officeCustomDataLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.officeCustomDataLayout = officeCustomDataLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the globally configured default component so binding adapters behave the same as in the
    // other bindings.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning; the layout ID is fixed to
    // activity_office_details.
    return ViewDataBinding.<ActivityOfficeDetailsBinding>inflateInternal(inflater, R.layout.activity_office_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the result is detached and gets no parent layout parameters.
    return ViewDataBinding.<ActivityOfficeDetailsBinding>inflateInternal(inflater, R.layout.activity_office_details, null, false, component);
  }

  public static ActivityOfficeDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOfficeDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the generic result, so the view must come from the activity_office_details layout.
    return (ActivityOfficeDetailsBinding)bind(component, view, R.layout.activity_office_details);
  }
}
