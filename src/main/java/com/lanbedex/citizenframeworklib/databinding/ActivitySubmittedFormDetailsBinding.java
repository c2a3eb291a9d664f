/*
 * Typed view holder for the submitted form details layout. Its static inflate and bind factories
 * create a data binding or attach one to an existing view, and it exposes the layout's content
 * container and progress bar as final fields. The short inflate and bind overloads pass the
 * default binding component to their deprecated overloads. Those overloads do the actual work
 * through the ViewDataBinding base class.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;

public abstract class ActivitySubmittedFormDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout submittedFormContent;

  @NonNull
  public final ProgressBar submittedFormProgress;

  /**
   * The class is abstract, so only a concrete subclass can call this. The base constructor first
   * records the binding component, the root view and the count of observed local fields, and then
   * the two views are stored.
   */
  protected ActivitySubmittedFormDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout submittedFormContent, ProgressBar submittedFormProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submittedFormContent = submittedFormContent;
    this.submittedFormProgress = submittedFormProgress;
  }

  @NonNull
  public static ActivitySubmittedFormDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with DataBindingUtil's default component. Whether the
    // result is attached to root still follows attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubmittedFormDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the activity_submitted_form_details layout. root and attachToRoot keep their usual
    // LayoutInflater meaning.
    return ViewDataBinding.<ActivitySubmittedFormDetailsBinding>inflateInternal(inflater, R.layout.activity_submitted_form_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubmittedFormDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubmittedFormDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, so the returned root has no parent until the
    // caller adds it.
    return ViewDataBinding.<ActivitySubmittedFormDetailsBinding>inflateInternal(inflater, R.layout.activity_submitted_form_details, null, false, component);
  }

  public static ActivitySubmittedFormDetailsBinding bind(@NonNull View view) {
    // Attaches to an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubmittedFormDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_submitted_form_details.
    return (ActivitySubmittedFormDetailsBinding)bind(component, view, R.layout.activity_submitted_form_details);
  }
}
