/*
 * Turns a view into a blurred bitmap in two stages: capture draws the view into a bitmap, and of
 * shrinks that bitmap, tints it and runs two box-blur passes. Splitting the stages lets the
 * drawing happen on the main thread while the blur runs elsewhere.
 */
package com.lanbedex.citizenframeworklib.blurry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

/**
 * Makes blurred bitmaps of views.
 */
public final class Blur {

    private Blur() {
    }

    /**
     * Draws the view into a bitmap of the factor's size and blurs it.
     */
    public static Bitmap of(final View view, final BlurFactor factor) {
        return of(capture(view, factor), factor);
    }

    /**
     * Draws the view into a bitmap of the factor's size. Must run on the main thread.
     */
    static Bitmap capture(final View view, final BlurFactor factor) {
        // Each side is at least 1 because createBitmap rejects zero sizes; a factor smaller than
        // the view crops its right and bottom edges.
        final Bitmap source = Bitmap.createBitmap(Math.max(1, factor.getWidth()), Math.max(1, factor.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(source));
        return source;
    }

    /**
     * Blurs the captured bitmap: scaled down by the sampling factor, tinted with the factor's
     * colour, then box-blurred with the factor's radius.
     */
    static Bitmap of(final Bitmap source, final BlurFactor factor) {
        // Clamped to at least 1 so the divisions below cannot divide by zero.
        final int sampling = Math.max(1, factor.getSampling());
        // Example: 1080 by 1920 with sampling 4 gives 270 by 480; a 3-pixel side with sampling 4
        // rounds to 0 and is raised to 1.
        final int width = Math.max(1, source.getWidth() / sampling);
        final int height = Math.max(1, source.getHeight() / sampling);

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP paints the colour only where the bitmap has pixels and keeps their alpha; the
        // default transparent colour leaves them unchanged.
        paint.setColorFilter(new PorterDuffColorFilter(factor.getColor(), PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, paint);

        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        final int radius = Math.max(0, factor.getRadius());
        // A radius of 0 or less skips blurring, leaving only the shrink and tint.
        if (radius > 0) {
            boxBlur(pixels, width, height, radius, true);
            boxBlur(pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, averaging each channel over
     * 2 * radius + 1 pixels, clamped at the edges.
     */
    private static void boxBlur(final int[] pixels, final int width, final int height, final int radius, final boolean horizontal) {
        final int lines = horizontal ? height : width;
        final int length = horizontal ? width : height;
        // Each row or column is copied first, so averages read the original pixels rather than
        // ones this pass has already overwritten.
        final int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                final int count = 2 * radius + 1;
                for (int k = -radius; k <= radius; k++) {
                    final int p = line[Math.min(length - 1, Math.max(0, i + k))];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division rounds each average down; every pixel sums 2 * radius + 1
                // samples, 51 at the default radius of 25, so cost grows with the radius.
                pixels[horizontal ? l * width + i : i * width + l] =
                        (int) ((a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count));
            }
        }
    }
}
