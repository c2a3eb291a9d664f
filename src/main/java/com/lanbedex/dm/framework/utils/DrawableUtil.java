/*
 * Static helpers that resolve drawable resources through ContextCompat. One returns a tinted
 * wrapper of its own mutable copy of a resource, one renders a resource to a bitmap through
 * BaseImageUtil, and one passes a name lookup on to BaseImageUtil. The class holds no state and
 * cannot be instantiated.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable helpers: tinted copies of drawable resources, their bitmaps, and resources looked up by
 * name.
 */
public final class DrawableUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private DrawableUtil() {
    }

    /**
     * A copy of the drawable tinted with the colour, leaving other users of the resource as they
     * are.
     */
    public static Drawable getColouredDrawable(final Context context, @DrawableRes final int drawableResID,
                                               @ColorRes final int colourResID) {
        // mutate() gives this drawable its own state, so the tint set below does not reach other
        // drawables loaded from the same resource; wrap prepares it for DrawableCompat tinting.
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableResID).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colourResID));
        return drawable;
    }

    /**
     * The drawable resource drawn onto a bitmap.
     */
    public static Bitmap getBitmap(final Context context, @DrawableRes final int drawableResID) {
        return BaseImageUtil.drawableToBitmap(ContextCompat.getDrawable(context, drawableResID));
    }

    /**
     * The drawable resource of that name, or the default when there is none.
     */
    public static int getDrawableResourceID(final Context context, final String name, final int defaultResID) {
        return BaseImageUtil.getDrawableResourceID(context, name, defaultResID);
    }
}
