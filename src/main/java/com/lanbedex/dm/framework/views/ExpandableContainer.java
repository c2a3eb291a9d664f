/*
 * An abstract linear layout that switches between a collapsed and an expanded panel, both found by
 * id inside a root view that the subclass supplies. setLayout runs first in init and has to call
 * setRootView, because init then searches rootView for the two buttons and two panels. init
 * applies the styled attributes: the starting panel, an outline picked by screen side, and buttons
 * mirrored for right-to-left layouts. It also gives the buttons and the collapsed panel one shared
 * ToggleExpandListener. setExpanded swaps the panels' visibility and notifies an optional
 * ExpandCallback, and isExpanded reads the state back from that visibility.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.listeners.ToggleExpandListener;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

public abstract class ExpandableContainer extends LinearLayout {

  private View rootView;
  private boolean isOnRight;
  private boolean expandable;
  private ToggleExpandListener toggleExpandListener;
  private ExpandCallback expandCallback;

  public ExpandableContainer(final Context context) {
    super(context);
    init(context, null);
  }

  public ExpandableContainer(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ExpandableContainer(final Context context, final AttributeSet attrs, final int defStyle) {
    this(context, attrs);
    init(context, attrs);
  }

  /**
   * Without attributes the container starts collapsed, is not expandable, has its controls hidden
   * and no outline, and isOnRight keeps its default of false.
   */
  protected void init(final Context context, final AttributeSet attrs) {
    setLayout(context);

    boolean startExpanded = false;
    boolean showExpandControls = false;
    boolean showOutline = false;

    expandable = false;

    if (attrs != null) {

      final TypedArray a = context.getTheme().obtainStyledAttributes(
          attrs,
          R.styleable.ExpandableStyle,
          0,
          0);

      startExpanded = a.getBoolean(R.styleable.ExpandableStyle_startExpanded, startExpanded);
      expandable = a.getBoolean(R.styleable.ExpandableStyle_expandable, expandable);
      showExpandControls = a.getBoolean(R.styleable.ExpandableStyle_showExpandControls, showExpandControls);
      showOutline = a.getBoolean(R.styleable.ExpandableStyle_showOutline, showOutline);
      // A sideOfScreen of 1, which is also the default when the attribute is absent, means right;
      // any other value means left.
      isOnRight = a.getInt(R.styleable.ExpandableStyle_sideOfScreen, 1) == 1;

      // The TypedArray is returned to the pool here, so it must not be read after this call.
      a.recycle();
    }

    final ImageView expandButton = rootView.findViewById(R.id.expand_button);
    final ImageView collapseButton = rootView.findViewById(R.id.collapse_button);

    final RelativeLayout expandedView = (RelativeLayout) rootView.findViewById(R.id.expanded_view);
    final RelativeLayout collapsedView = (RelativeLayout) rootView.findViewById(R.id.collapsed_view);

    // If any of the four views is missing, init stops here: no initial visibility, outline or
    // listeners are set, and toggleExpandListener is never created.
    if (expandButton == null ||
        collapseButton == null ||
        expandedView == null ||
        collapsedView == null) {
      return;
    }

    //Depending on the layout direction, we need to flip the buttons
    if (DeviceUtil.isRTL()) {
      // Mirroring the arrow icons keeps them pointing the right way when the layout runs right to
      // left.
      ViewUtil.flipViewHorizontal(collapseButton);
      ViewUtil.flipViewHorizontal(expandButton);
    }

    //Show the initial expanded or collapsed state.
    if (startExpanded) {
      collapsedView.setVisibility(View.GONE);
      expandedView.setVisibility(View.VISIBLE);
    } else {
      expandedView.setVisibility(View.GONE);
      collapsedView.setVisibility(View.VISIBLE);
    }

    if (showOutline) {
      final int backgroundRes = isOnRight ?
          R.drawable.expandable_background_right :
          R.drawable.expandable_background_left;

      // Both panels get the same drawable, so the outline looks the same after a toggle.
      expandedView.setBackgroundResource(backgroundRes);
      collapsedView.setBackgroundResource(backgroundRes);
    }

    // All the expand / collapse buttons should work together
    toggleExpandListener = new ToggleExpandListener(this, isOnRight);

    // The collapsed panel shares the listener, so tapping anywhere on it toggles as well.
    // setExpandable below changes only the buttons' clickability, so this panel stays active
    // either way.
    expandButton.setOnClickListener(toggleExpandListener);
    collapseButton.setOnClickListener(toggleExpandListener);
    collapsedView.setOnClickListener(toggleExpandListener);

    setExpandable(expandable, expandButton, collapseButton);

    showExpandControls(showExpandControls, expandButton, collapseButton);
  }

  /**
   * This changes only the clickability of the given buttons; the expandable field is left as read
   * from the attributes, so isExpandable does not reflect calls made here.
   */
  public void setExpandable(final boolean isExpandable, final View expandButton, final View collapseButton) {
    if (isExpandable) {
      expandButton.setClickable(true);
      collapseButton.setClickable(true);
    } else {
      expandButton.setClickable(false);
      collapseButton.setClickable(false);
    }
  }

  public void showExpandControls(final boolean showExpandControls, final View expandButton, final View collapseButton) {
     if (showExpandControls) {
       expandButton.setVisibility(View.VISIBLE);
       collapseButton.setVisibility(View.VISIBLE);
     } else {
       expandButton.setVisibility(View.GONE);
       collapseButton.setVisibility(View.GONE);
     }
  }

  /**
   * This overrides View.getRootView, which normally returns the top of the view hierarchy; callers
   * now get the subclass-supplied layout root instead.
   */
  @Override
  public View getRootView() {
    return this.rootView;
  }

  public void setRootView(final View view) {
    this.rootView = view;
  }

  /**
   * The panels are looked up on every call, and the callback fires even when the state is already
   * the requested one.
   */
  public void setExpanded(final boolean isExpanded) {
    final RelativeLayout expandedView = (RelativeLayout) rootView.findViewById(R.id.expanded_view);
    final RelativeLayout collapsedView = (RelativeLayout) rootView.findViewById(R.id.collapsed_view);

    if (isExpanded) {
      expandedView.setVisibility(View.VISIBLE);
      collapsedView.setVisibility(View.GONE);
      if (expandCallback != null) {
        expandCallback.onExpand();
      }

    } else {
      expandedView.setVisibility(View.GONE);
      collapsedView.setVisibility(View.VISIBLE);
      if (expandCallback != null) {
        expandCallback.onCollapse();
      }
    }
  }

  public boolean isExpandable() {
    return this.expandable;
  }

  /**
   * No expanded flag is stored; the state is taken from the expanded panel's visibility, so direct
   * visibility changes affect it too.
   */
  public boolean isExpanded() {
    final RelativeLayout expandedView = (RelativeLayout) rootView.findViewById(R.id.expanded_view);
    return expandedView.getVisibility() == View.VISIBLE;
  }

  /**
   * The callback is also handed to the toggle listener so that button-driven toggles can notify
   * it; this needs init to have created that listener first.
   */
  public void setExpandCallback(final ExpandCallback expandCallback) {
    this.expandCallback = expandCallback;
    this.toggleExpandListener.setExpandCallback(expandCallback);
  }

  public ViewGroup getExpandedView() {
    return (ViewGroup) rootView.findViewById(R.id.expanded_view);
  }

  public ViewGroup getCollapsedView() {
    return (ViewGroup) rootView.findViewById(R.id.collapsed_view);
  }

  /**
   * Implementations inflate their layout and must pass its root to setRootView before returning.
   */
  protected abstract void setLayout(Context context);

  public interface ExpandCallback {
    void onExpand();

    void onCollapse();

  }
}
