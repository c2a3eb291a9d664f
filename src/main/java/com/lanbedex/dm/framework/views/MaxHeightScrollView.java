/*
 * A ScrollView whose measured height is capped at maxHeight pixels when that value is positive; at
 * the default of 0 it measures normally.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

  private int maxHeight;

  public MaxHeightScrollView(final Context context, final AttributeSet attrs, final int defaultTheme) {
    super(context, attrs, defaultTheme);
  }

  public MaxHeightScrollView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxHeightScrollView(final Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(final int widthSpec, final int heightSpec) {
    final int hSpec;
    if (maxHeight > 0) {
      // An AT_MOST spec lets content shorter than the cap take its natural height and stops taller
      // content at the cap, whatever spec the parent gave.
      hSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    } else {
      hSpec = heightSpec;
    }

    super.onMeasure(widthSpec, hSpec);
  }

  public int getMaxHeight() {
    return maxHeight;
  }

  /**
   * Takes effect on the next measure; the setter does not request one.
   */
  public void setMaxHeight(final int maxHeight) {
    this.maxHeight = maxHeight;
  }
}
