/*
 * Binds the activity_citizen_dynamic_screen_details layout and exposes a content LinearLayout, a
 * ProgressBar and a toolbar as non-null fields. Callers either inflate the layout through the
 * static inflate overloads or attach the binding to an existing root view with bind. Every path
 * reaches ViewDataBinding with the default binding component unless a deprecated overload is given
 * one. Because the class is abstract, a subclass passes the located views into the protected
 * constructor, which stores them once for the binding's lifetime.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;

public abstract class ActivityCitizenDynamicScreenDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout citizenDynamicScreenContent;

  @NonNull
  public final ProgressBar citizenDynamicScreenProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The three views arrive already found in the inflated hierarchy; the constructor only stores
   * them, so the fields never change afterwards.
   */
  protected ActivityCitizenDynamicScreenDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout citizenDynamicScreenContent,
      ProgressBar citizenDynamicScreenProgress, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.citizenDynamicScreenContent = citizenDynamicScreenContent;
    this.citizenDynamicScreenProgress = citizenDynamicScreenProgress;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityCitizenDynamicScreenDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is the one set globally on DataBindingUtil, if any, so the layout's
    // binding adapters see the same component as other bindings.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCitizenDynamicScreenDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID fixed here is what ties this binding class to
    // activity_citizen_dynamic_screen_details; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<ActivityCitizenDynamicScreenDetailsBinding>inflateInternal(inflater, R.layout.activity_citizen_dynamic_screen_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCitizenDynamicScreenDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCitizenDynamicScreenDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the returned root has no parent layout
    // parameters until the caller adds it.
    return ViewDataBinding.<ActivityCitizenDynamicScreenDetailsBinding>inflateInternal(inflater, R.layout.activity_citizen_dynamic_screen_details, null, false, component);
  }

  public static ActivityCitizenDynamicScreenDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCitizenDynamicScreenDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of this same layout; binding a view from another layout would not
    // match the cast.
    return (ActivityCitizenDynamicScreenDetailsBinding)bind(component, view, R.layout.activity_citizen_dynamic_screen_details);
  }
}
