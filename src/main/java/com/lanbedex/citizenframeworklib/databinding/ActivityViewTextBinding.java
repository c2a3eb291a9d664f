/*
 * Typed view holder for the view-text layout, exposing its toolbar and body text view as final
 * fields. The short inflate and bind overloads supply DataBindingUtil's default component and
 * forward to deprecated overloads, which call the ViewDataBinding base with the activity_view_text
 * layout id.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;

public abstract class ActivityViewTextBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView viewTextBody;

  /**
   * A concrete subclass resolves the toolbar and body view from the inflated hierarchy and hands
   * them over in this order. The base class records the component and root first.
   */
  protected ActivityViewTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView viewTextBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.viewTextBody = viewTextBody;
  }

  @NonNull
  public static ActivityViewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component; attaching still follows root
    // and attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityViewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityViewTextBinding>inflateInternal(inflater, R.layout.activity_view_text, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityViewTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityViewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent group is given, so the inflated root stays detached until the caller adds it
    // somewhere.
    return ViewDataBinding.<ActivityViewTextBinding>inflateInternal(inflater, R.layout.activity_view_text, null, false, component);
  }

  public static ActivityViewTextBinding bind(@NonNull View view) {
    // Binds an existing view with the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityViewTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from the activity_view_text layout.
    return (ActivityViewTextBinding)bind(component, view, R.layout.activity_view_text);
  }
}
