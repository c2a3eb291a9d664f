/*
 * Draws a drawable divider just below each child of a RecyclerView, spanning the width inside the
 * list's horizontal padding. It draws over the children and never reserves space for the divider,
 * so the divider can cover whatever lies below each child's margin.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private Drawable mDivider;

  public DividerItemDecoration(final Context context, final int resId) {
    mDivider = ContextCompat.getDrawable(context, resId);
  }

  @Override
  public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);

      final RecyclerView.LayoutParams params =
          (RecyclerView.LayoutParams) child.getLayoutParams();

      // Example: child bottom 200 and bottom margin 8 with a divider 2 px tall give bounds from
      // 208 to 210; the last visible child also gets one.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + mDivider.getIntrinsicHeight();

      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }

}
