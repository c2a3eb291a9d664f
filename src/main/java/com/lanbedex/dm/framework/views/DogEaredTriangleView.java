/*
 * Paints a filled triangle in the view's top-right corner using a color read from resources. Every
 * constructor calls init so the paint color is set before the first draw.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;

public class DogEaredTriangleView extends View {
  private final Paint paint = new Paint();
  private final Path path = new Path();

  public DogEaredTriangleView(final Context context) {
    super(context);
    init();
  }

  public DogEaredTriangleView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }


  public DogEaredTriangleView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    paint.setColor(ContextCompat.getColor(getContext(), R.color.dog_ear_triangle));
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);

    final int radius = getWidth() / 2;

    // The Path field is reset and reused on each draw rather than allocated inside onDraw.
    path.reset();
    // With width 40 the radius is 20, giving vertices (20,0), (40,0) and (40,20): a right triangle
    // whose legs are half the width. An odd width such as 41 still gives a radius of 20, so the
    // last pixel column stays unpainted.
    path.moveTo(radius, 0);
    path.lineTo(radius * 2, 0);
    path.lineTo(radius * 2, radius);
    path.lineTo(radius, 0);
    path.close();
    canvas.drawPath(path, paint);
  }

}
