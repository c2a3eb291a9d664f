/*
 * Stacks a full-size ImageView and a centred ProgressBar in a FrameLayout, the bar added second so
 * it draws on top of the image. Nothing here hides the bar; callers load the image through
 * getImageView and hide or show the spinner through getProgressBar.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An image with a progress spinner over it, shown while the image loads.
 */
public class ProgressImageView extends FrameLayout {

    private final ImageView imageView;
    private final ProgressBar progressBar;

    public ProgressImageView(final Context context) {
        this(context, null);
    }

    public ProgressImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole frame, cropping the image's longer side instead of leaving
        // empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // WRAP_CONTENT with Gravity.CENTER keeps the spinner at its own size in the middle of the
        // image.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
