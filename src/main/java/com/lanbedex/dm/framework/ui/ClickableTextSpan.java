/*
 * Clickable text span that hands taps to a supplied click listener and draws its text in a fixed
 * colour, with or without an underline.
 */
package com.lanbedex.dm.framework.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableTextSpan extends ClickableSpan {

    private final View.OnClickListener onClickListener;
    private final boolean underline;
    private final int color;

    public ClickableTextSpan(View.OnClickListener onClickListener, boolean underline, int color) {
        super();
        this.onClickListener = onClickListener;
        this.underline = underline;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // Redraws the tapped widget before running the listener.
        widget.invalidate();
        onClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(underline);
        ds.setColor(color);
    }
}
