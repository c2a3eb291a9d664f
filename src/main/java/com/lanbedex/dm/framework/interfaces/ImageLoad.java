/*
 * Single callback that receives the loaded Bitmap when an image load finishes.
 */
package com.lanbedex.dm.framework.interfaces;

import android.graphics.Bitmap;

/**
 * Told when an image has been downloaded (or its fallback loaded).
 */
public interface ImageLoad {
    void onImageLoaded(final Bitmap bitmap);
}
