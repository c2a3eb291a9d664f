/*
 * Renders allegation types as round badges with text and sorts allegations by date.
 * fillLinearLayout builds one icon per type through a shared shape builder. It posts both the
 * clearing of the layout and each addition to the main looper, and because those posts run in
 * order, the clear always comes before the new icons. getDrawable keeps one bitmap per SOR id in
 * MemoryCacheUtil and draws a badge only on a cache miss. sortAllegationsByNewest sorts the list
 * passed in, in place, and returns that same list.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Allegation;
import com.lanbedex.dm.framework.db.AllegationType;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.raltalor.collect.android.views.TextShapeDrawable;

public final class AllegationUtil {

  private AllegationUtil() {
  }

  public static void fillLinearLayout(final Context context, final LinearLayout linearLayout,
                                      final Collection<AllegationType> allegationTypes) {
    Resources resources = context.getResources();
    TextShapeDrawable.IShapeBuilder iShapeBuilder = getIShapeBuilder(resources);
    // Posted rather than called directly, so the clear and the additions all run on the main
    // thread in the order they were queued.
    new Handler(Looper.getMainLooper()).post(linearLayout::removeAllViews);
    for (AllegationType allegationType : allegationTypes) {
      ImageView allegationIcon = (ImageView) LayoutInflater.from(context).inflate(R.layout.allegation_circle,
          linearLayout, false);
      allegationIcon.setImageDrawable(getDrawable(iShapeBuilder, resources, allegationType));
      new Handler(Looper.getMainLooper()).post(() -> linearLayout.addView(allegationIcon));
    }
  }

  /**
   * The badge width and height both come from the allegation_circle dimension, so badges are
   * square before being drawn round.
   */
  public static TextShapeDrawable.IShapeBuilder getIShapeBuilder(final Resources resources) {
    int allegationSize = resources.getDimensionPixelOffset(R.dimen.allegation_circle);
    return TextShapeDrawable.builder()
      .beginConfig()
      .bold()
      .textColor(Color.WHITE)
      .width(allegationSize)
      .height(allegationSize)
      .endConfig();
  }

  public static Drawable getDrawable(final TextShapeDrawable.IShapeBuilder iShapeBuilder,
      final Resources resources, final AllegationType allegationType) {
    // Keyed on the SOR id alone, so once a badge is cached, later calls for that id return the
    // cached bitmap even if the type's text or colour has changed.
    Bitmap bitmap = MemoryCacheUtil.getInstance().getBitmapFromMemoryCache(allegationType.getSorID());
    if (bitmap == null) {
      TextShapeDrawable drawable = iShapeBuilder.buildRound(allegationType.getText(),
          Color.parseColor(allegationType.getColour()));
      MemoryCacheUtil.getInstance().addBitmapToMemoryCache(
          allegationType.getSorID(), BaseImageUtil.drawableToBitmap(drawable));
      return drawable;
    }
    return new BitmapDrawable(resources, bitmap);
  }

  /**
   * Orders later dates first. With dates 10 and 20, compare(10, 20) returns 20.compareTo(10),
   * which is positive, so 20 is placed ahead of 10. An allegation with a null date is placed ahead
   * of any dated one. Collections.sort is stable, so two null dates keep their original order.
   */
  public static List<Allegation> sortAllegationsByNewest(final List<Allegation> allegations) {

    // Use comparator to sort allegations, newest first. Must check nulls!
    Collections.sort(allegations, new Comparator<Allegation>() {
      @Override
      public int compare(final Allegation lhs, final Allegation rhs) {
        Date dateRight = rhs.getDate();
        Date dateLeft = lhs.getDate();
        if (dateRight == null && dateLeft == null) {
          return 0;
        } else if (dateRight == null) {
          return 1;
        } else if (dateLeft == null) {
          return -1;
        } else {
          return dateRight.compareTo(dateLeft);
        }
      }
    });

    return allegations;
  }
}
