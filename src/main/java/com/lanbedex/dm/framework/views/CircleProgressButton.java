/*
 * Lays out a fixed-size ring on the left and a label to its right in one clickable horizontal row;
 * callers drive the ring through getProgress and set the label through setButtonText.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button made of a download ring and a label.
 */
public class CircleProgressButton extends LinearLayout {

    private final CircleProgress progress;
    private final TextView textView;

    public CircleProgressButton(final Context context) {
        this(context, null);
    }

    public CircleProgressButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // 24 dp in pixels, truncated by the cast; at density 2.0 this gives 48 px for both sides
        // of the ring.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        progress = new CircleProgress(context);
        addView(progress, new LayoutParams(size, size));
        textView = new TextView(context);
        addView(textView);
    }

    public CircleProgress getProgress() {
        return progress;
    }

    public void setButtonText(final CharSequence text) {
        textView.setText(text);
        // The label also becomes the row's description, so accessibility services read it for the
        // whole button.
        setContentDescription(text);
    }
}
