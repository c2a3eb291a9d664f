/*
 * Builds on the material BottomSheetBehavior. Both constructors switch fit-to-contents off, and
 * from finds or installs the behavior on a CoordinatorLayout child. setAnchorSheetCallback wraps
 * an AnchorSheetCallback in a BottomSheetCallback registered with the base class, and
 * currentCallback keeps that wrapper so the next call can unregister it.
 */
package com.lanbedex.dm.framework.collapsiblelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior with an anchor state (6) at half the parent's height between collapsed (4)
 * and expanded (3). One AnchorSheetCallback at a time gets the state changes and slide offsets.
 */
public class AnchorBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

	private BottomSheetCallback currentCallback;

	public AnchorBottomSheetBehavior() {
		super();
		// With fit-to-contents off, the library enables its half-expanded state, which is anchor
		// state 6. With it on, the sheet would move only between collapsed and expanded.
		setFitToContents(false);
	}

	public AnchorBottomSheetBehavior(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Applies the same setting to a behavior created from the layout, so both ways of
		// attaching act alike.
		setFitToContents(false);
	}

	/**
	 * Returns the behavior of a child of a CoordinatorLayout. A child whose layout names no
	 * behavior gets an AnchorBottomSheetBehavior here.
	 */
	@SuppressWarnings("unchecked")
	@NonNull
	public static <V extends View> AnchorBottomSheetBehavior<V> from(@NonNull final V view) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		if (!(params instanceof CoordinatorLayout.LayoutParams)) {
			throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
		}
		final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
		CoordinatorLayout.Behavior<?> behavior = layoutParams.getBehavior();
		// A child with no behavior gets a new one stored on its layout params, so later calls
		// return that same instance.
		if (behavior == null) {
			behavior = new AnchorBottomSheetBehavior<V>();
			layoutParams.setBehavior(behavior);
		}
		// Any other behavior, a plain BottomSheetBehavior included, is rejected rather than
		// replaced.
		if (!(behavior instanceof AnchorBottomSheetBehavior)) {
			throw new IllegalArgumentException("The view is not associated with AnchorBottomSheetBehavior");
		}
		return (AnchorBottomSheetBehavior<V>) behavior;
	}

	/**
	 * Replaces the callback set before, if any.
	 */
	public void setAnchorSheetCallback(final AnchorSheetCallback callback) {
		// The old wrapper is removed first so that only one callback ever receives events; passing
		// null just clears it.
		if (currentCallback != null) {
			removeBottomSheetCallback(currentCallback);
			currentCallback = null;
		}
		if (callback != null) {
			currentCallback = new BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
					callback.onStateChanged(bottomSheet, newState);
				}

				@Override
				public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
					callback.onSlide(bottomSheet, slideOffset);
				}
			};
			addBottomSheetCallback(currentCallback);
		}
	}

	/**
	 * While set, the user can't drag the sheet; state changes made in code still apply.
	 */
	public void setIgnoreUserTouchEvents(final boolean ignoreUserTouchEvents) {
		setDraggable(!ignoreUserTouchEvents);
	}

	/**
	 * Gets the sheet's state changes (3 expanded, 4 collapsed, 6 anchored) and its slide offset.
	 */
	public abstract static class AnchorSheetCallback {

		public abstract void onStateChanged(View bottomSheet, int newState);

		/**
		 * slideOffset is 0 when collapsed and 1 when expanded, and goes negative toward hidden.
		 */
		public abstract void onSlide(View bottomSheet, float slideOffset);
	}
}
