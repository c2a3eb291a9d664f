/*
 * Builds a 400 ms slide transition that leaves the status bar, navigation bar and toolbar in place
 * and moves content toward the end or start edge. The edge is resolved against the current layout
 * direction, so in a right-to-left layout the two sides swap.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.content.res.Configuration;
import android.transition.Slide;
import android.view.Gravity;

import androidx.core.view.GravityCompat;

import com.lanbedex.dm.framework.R;

public class DMSlideTransition extends Slide {

  private static final int DURATION = 400;

  public DMSlideTransition(final Context context, final boolean toRight) {

    setDuration(DURATION);
    // Exclude the system bars and the toolbar from the transition
    excludeTarget(android.R.id.statusBarBackground, true);
    excludeTarget(android.R.id.navigationBarBackground, true);
    excludeTarget(R.id.toolbar, true);

    final Configuration configuration = context.getResources().getConfiguration();

    // getAbsoluteGravity turns the relative END/START into an absolute RIGHT/LEFT value, which is
    // what setSlideEdge takes; in a right-to-left configuration "right" here is the absolute left
    // edge.
    final int right = GravityCompat
        .getAbsoluteGravity(Gravity.END, configuration.getLayoutDirection());
    final int left = GravityCompat
        .getAbsoluteGravity(Gravity.START, configuration.getLayoutDirection());

    if (toRight) {
      setSlideEdge(right);
    } else {
      setSlideEdge(left);
    }
  }
}
