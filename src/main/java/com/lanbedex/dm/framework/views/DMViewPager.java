/*
 * Wraps ViewPager with a flag that both touch hooks check first, so while it is false no swipe is
 * seen; setCurrentItem and other calls made in code are unaffected.
 */
package com.lanbedex.dm.framework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be turned off; pages can still be changed in code.
 */
public class DMViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public DMViewPager(final Context context) {
        super(context);
    }

    public DMViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(final boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returning false leaves the gesture to the child pages, which still get their taps.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // False here also keeps the pager from consuming touches that reach it directly.
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
