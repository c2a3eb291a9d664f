/*
 * Typed view holder for the offices layout, giving direct access to the bottom-sheet office list,
 * the map carousel and a progress bar. A binding is made either by inflating fragment_offices or
 * by attaching to a view already inflated from it. The short overloads add DataBindingUtil's
 * default component and delegate to the deprecated overloads, which reach ViewDataBinding.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.offices.OfficeMapCarousel;
import com.lanbedex.citizenframeworklib.offices.OfficesCollapsibleList;

public abstract class FragmentOfficesBinding extends ViewDataBinding {
  @NonNull
  public final OfficesCollapsibleList bottomSheet;

  @NonNull
  public final OfficeMapCarousel mapCarousel;

  @NonNull
  public final ProgressBar officeProgress;

  /**
   * A concrete subclass finds the three views in the inflated hierarchy and must pass them in this
   * parameter order: list, carousel, progress bar. The base constructor runs first with the
   * component, the root and the observed-field count.
   */
  protected FragmentOfficesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OfficesCollapsibleList bottomSheet, OfficeMapCarousel mapCarousel,
      ProgressBar officeProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.mapCarousel = mapCarousel;
    this.officeProgress = officeProgress;
  }

  @NonNull
  public static FragmentOfficesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the deprecated four-argument version with the default component; root and
    // attachToRoot decide parent and attachment.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOfficesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_offices through the base class and returns it typed as this binding.
    return ViewDataBinding.<FragmentOfficesBinding>inflateInternal(inflater, R.layout.fragment_offices, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOfficesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOfficesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false so nothing is attached during inflation.
    return ViewDataBinding.<FragmentOfficesBinding>inflateInternal(inflater, R.layout.fragment_offices, null, false, component);
  }

  public static FragmentOfficesBinding bind(@NonNull View view) {
    // Attaches to an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOfficesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_offices.
    return (FragmentOfficesBinding)bind(component, view, R.layout.fragment_offices);
  }
}
