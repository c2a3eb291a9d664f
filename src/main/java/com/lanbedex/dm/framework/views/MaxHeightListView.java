/*
 * A ListView whose measured height is capped at maxHeight pixels when that value is positive. At
 * the default of 0, the parent's height spec is passed through unchanged.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView {

  private int maxHeight;

  public MaxHeightListView(final Context context, final AttributeSet attrs, final int defaultTheme) {
    super(context, attrs, defaultTheme);
  }

  public MaxHeightListView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxHeightListView(final Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(final int widthSpec, final int heightSpec) {
    final int measureSpec;
    if (maxHeight > 0) {
      // The cap replaces the parent's spec entirely: with maxHeight 1440, the list may grow up to
      // 1440 px even if the parent asked for exactly 500.
      measureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    } else {
      measureSpec = heightSpec;
    }
    super.onMeasure(widthSpec, measureSpec);
  }

  public int getMaxHeight() {
    return maxHeight;
  }

  /**
   * This setter does not request a new layout, so a change only takes effect at the next measure
   * pass.
   */
  public void setMaxHeight(final int maxHeight) {
    this.maxHeight = maxHeight;
  }
}
