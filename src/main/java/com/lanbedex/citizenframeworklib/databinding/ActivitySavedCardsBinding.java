/*
 * Binds the activity_saved_cards layout and exposes its RecyclerView list, ProgressBar and toolbar
 * as non-null fields. Callers get an instance either by inflating the layout through the static
 * inflate overloads or by wrapping an existing root with bind. Every overload passes through to
 * ViewDataBinding, using the default binding component unless a deprecated overload is given one.
 * The protected constructor receives the located views from a subclass and stores them
 * permanently.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;

public abstract class ActivitySavedCardsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView savedCardsList;

  @NonNull
  public final ProgressBar savedCardsProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The RecyclerView, ProgressBar and Toolbar are stored as given; _localFieldCount goes to
   * ViewDataBinding for observable tracking.
   */
  protected ActivitySavedCardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView savedCardsList, ProgressBar savedCardsProgress, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.savedCardsList = savedCardsList;
    this.savedCardsProgress = savedCardsProgress;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySavedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls through to the four-argument overload with the default component, so both inflate
    // paths share one implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySavedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true inserts the view into root; false only uses root for layout parameters.
    return ViewDataBinding.<ActivitySavedCardsBinding>inflateInternal(inflater, R.layout.activity_saved_cards, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySavedCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySavedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller must place the returned view itself.
    return ViewDataBinding.<ActivitySavedCardsBinding>inflateInternal(inflater, R.layout.activity_saved_cards, null, false, component);
  }

  public static ActivitySavedCardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySavedCardsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of activity_saved_cards for the cast to this binding
    // type to hold.
    return (ActivitySavedCardsBinding)bind(component, view, R.layout.activity_saved_cards);
  }
}
