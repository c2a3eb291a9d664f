/*
 * Swipe-to-refresh layout that decides whether a pull may start a refresh by asking the scroll
 * view while it is visible, otherwise the error view. Until both views are set, it keeps the
 * default behaviour.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class EmptyViewSwipeRefreshLayout extends SwipeRefreshLayout {
    private View scrollView;
    private View errorView;

    public EmptyViewSwipeRefreshLayout(final Context context) {
        super(context);
    }

    public EmptyViewSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollView == null || errorView == null) {
            return super.canChildScrollUp();
        }

        if (scrollView.getVisibility() == View.VISIBLE) {
            // -1 checks upward scrolling; a refresh starts only when this returns false.
            return scrollView.canScrollVertically(-1);
        } else {
            return errorView.canScrollVertically(-1);
        }
    }

    public void setErrorView(final View view) {
        errorView = view;
    }

    public void setScrollView(final View view) {
        scrollView = view;
    }
}
