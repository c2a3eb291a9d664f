/*
 * Cannot be instantiated, since its only constructor is private; it only groups the callback that
 * the host application implements to show a full image file.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Image answers as the form library sees them: the host application shows a full image through a
 * {@link ViewImageActivityDelagate}.
 */
public final class ImageWidget {

    private ImageWidget() {
    }

    public interface ViewImageActivityDelagate {
        void launchViewImageActivity(Context context, File imageFile, ImageView imageView);
    }
}
