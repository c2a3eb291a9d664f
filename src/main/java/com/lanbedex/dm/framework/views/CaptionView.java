/*
 * A vertical LinearLayout built in code with three children in fixed order: an image and a button
 * that start hidden, and a caption text between them that is always present. The setters fill a
 * child and show it; only the drawable setter and hideButton hide one again.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An empty or error state: an image, a caption under it and an optional button.
 */
public class CaptionView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private final Button button;

    public CaptionView(final Context context) {
        this(context, null);
    }

    public CaptionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Full width, so the text view's own gravity decides where the text sits across the view;
        // alignText relies on this.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        button = new Button(context);
        button.setVisibility(GONE);
        addView(button);
    }

    public void setCaptionImage(final int drawableId) {
        // Always shows the image; unlike the drawable overload, this setter never hides it.
        imageView.setImageResource(drawableId);
        imageView.setVisibility(VISIBLE);
    }

    /**
     * Shows the given image above the caption; null hides the image.
     */
    public void setCaptionImage(final Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setCaptionText(final int stringId) {
        textView.setText(stringId);
    }

    public void setCaptionText(final CharSequence text) {
        textView.setText(text);
    }

    public void setButton(final int stringId, final View.OnClickListener listener) {
        // The string is resolved with the view's context and passed to the text overload.
        setButton(getContext().getString(stringId), listener);
    }

    public void setButton(final CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        // Each call replaces the previous listener; with null the button stays shown but does
        // nothing when tapped.
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void hideButton() {
        // GONE rather than INVISIBLE, so the button no longer takes up space under the caption.
        button.setVisibility(GONE);
    }

    /**
     * Aligns the caption text with the given gravity (for example Gravity.START).
     */
    public void alignText(final int gravity) {
        textView.setGravity(gravity);
    }
}
