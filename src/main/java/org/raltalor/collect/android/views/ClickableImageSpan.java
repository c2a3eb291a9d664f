/*
 * An image span that subclasses give a tap action, adding only the abstract onClick, which is
 * called with the tapped view.
 */
package org.raltalor.collect.android.views;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * An image inside text that reacts to taps (through {@link ClickableMovementMethod}).
 */
public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(final Drawable drawable) {
        super(drawable);
    }

    public abstract void onClick(View view);
}
