/*
 * Switches an ExpandableContainer between its expanded and collapsed child groups on each click,
 * reading the current state from the expanded group's visibility rather than storing it. Expanding
 * is immediate: the expanded group is shown, the callback's onExpand runs, and the expand
 * animation starts while the collapsed group is removed. Collapsing hides the soft keyboard, shows
 * the collapsed group at once and animates the expanded group out, finishing its hiding and the
 * onCollapse call in the animation's end listener. ProgressBar children are never touched, so
 * their visibility stays with whatever code manages them.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.ExpandableContainer;

public class ToggleExpandListener implements View.OnClickListener {

  private final ViewGroup expandedView;
  private final ViewGroup collapsedView;
  private final int collapseAnimationID;
  private final int expandAnimationID;
  private ExpandableContainer.ExpandCallback expandCallback;

  public ToggleExpandListener(
      final ExpandableContainer expandableContainer, final boolean isOnRight) {
    expandedView = expandableContainer.getExpandedView();
    collapsedView = expandableContainer.getCollapsedView();
    // Both animation ids are fixed here from isOnRight, so one listener always animates from the
    // same side; a container that changes sides needs a new listener.
    this.expandAnimationID =
        isOnRight ? R.anim.expand_from_bottom_right : R.anim.expand_from_bottom_left;
    this.collapseAnimationID =
        isOnRight ? R.anim.collapse_from_top_left : R.anim.collapse_from_top_right;
  }

  /**
   * Toggle expand-collapse functionality
   *
   * @param view of the onclick
   */
  @Override
  public void onClick(final View view) {

    // Any other visibility, INVISIBLE or GONE, counts as collapsed, so the click then expands.
    boolean isExpanded = expandedView.getVisibility() == View.VISIBLE;

    // Child counts are read at click time, and the loop in onAnimationEnd reuses numExpandedViews
    // instead of re-reading it when the animation finishes.
    final int numExpandedViews = expandedView.getChildCount();

    final int numCollapsedViews = collapsedView.getChildCount();

    if (isExpanded) {
      // Hide Keyboard
      InputMethodManager imm =
          (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

      // Hide the expanded view
      Animation animation = AnimationUtils.loadAnimation(collapsedView.getContext(), collapseAnimationID);
      animation.setAnimationListener(
          new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
              // Runs only after the collapse animation ends, so the expanded group stays on screen
              // while it animates out; its children are then set INVISIBLE and the expand branch
              // makes them visible again.
              expandedView.setVisibility(View.GONE);
              for (int i = 0; i < numExpandedViews; i++) {
                final View expandedChild = expandedView.getChildAt(i);
                if (!(expandedChild instanceof ProgressBar)) {
                  expandedChild.setVisibility(View.INVISIBLE);
                }
              }
              if (expandCallback != null) {
                expandCallback.onCollapse();
              }
              collapsedView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {}

            @Override
            public void onAnimationStart(final Animation animation) {}
          });

      // The collapsed group is shown before the animation starts, so both groups are visible while
      // the collapse plays.
      collapsedView.setVisibility(View.VISIBLE);
      expandedView.startAnimation(animation);
      for (int i = 0; i < numCollapsedViews; i++) {
        final View collapseView = collapsedView.getChildAt(i);
        if (!(collapseView instanceof ProgressBar)) {
          collapseView.setVisibility(View.VISIBLE);
        }
      }
    } else {
      // Show the expanded view
      expandedView.setVisibility(View.VISIBLE);
	  if(expandCallback != null) {
        expandCallback.onExpand();
      }
      final Animation animation = AnimationUtils.loadAnimation(expandedView.getContext(), expandAnimationID);

      expandedView.startAnimation(animation);
      collapsedView.setVisibility(View.GONE);

      // Hide all collapsed child views prior to expanding
      for (int i = 0; i < numCollapsedViews; i++) {
        final View child = collapsedView.getChildAt(i);
        if (!(child instanceof ProgressBar)) {
          child.setVisibility(View.INVISIBLE);
        }
      }

      // Restore visibility of expanded child views, keeping the close button hidden
      for (int i = 0; i < numExpandedViews; i++) {
        View child = expandedView.getChildAt(i);
        // The close button is left INVISIBLE after every expand, even though it is a child of the
        // expanded group.
        if(child.getId() == R.id.close_button){
          child.setVisibility(View.INVISIBLE);
        } else if (!(child instanceof ProgressBar)) {
          child.setVisibility(View.VISIBLE);
        }
      }
    }
  }

	public void setExpandCallback(ExpandableContainer.ExpandCallback expandCallback) {
		this.expandCallback = expandCallback;
	}
}
