/*
 * Builds a vertical banner whose children are created lazily: setText and addButton both call
 * ensureChildren first, so the text always sits above a horizontal row of buttons, whichever call
 * comes first. show and hide switch visibility, with an expand or collapse animation through
 * ViewUtil only when the visibility actually changes. hide then tells the single
 * InformationalListener, which is the only state shared with outside code.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.ViewUtil;

/**
 * An informational banner: a text and buttons under it. Its listener is told when it is hidden.
 */
public class InformationalView extends LinearLayout {

    /**
     * Passed as the duration to ViewUtil.expandView and collapseView for every animated show or
     * hide.
     */
    private static final int ANIMATION_DURATION = 300;

    public interface InformationalListener {
        void onHidden();
    }

    private TextView textView;
    private LinearLayout buttonRow;
    private InformationalListener informationalListener;

    public InformationalView(final Context context) {
        this(context, null);
    }

    public InformationalView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The textView null check makes this run once, so repeated setText or addButton calls never
     * add a second text or button row.
     */
    private void ensureChildren() {
        if (textView != null) return;
        textView = new TextView(getContext());
        addView(textView);
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(HORIZONTAL);
        addView(buttonRow);
    }

    public void setText(final CharSequence text) {
        ensureChildren();
        textView.setText(text);
    }

    public void addButton(final CharSequence text, final View.OnClickListener listener) {
        ensureChildren();
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttonRow.addView(button);
    }

    public void setInformationalListener(final InformationalListener informationalListener) {
        this.informationalListener = informationalListener;
    }

    public void show(final boolean animate) {
        // An already visible banner is not expanded again; it only has VISIBLE set, which changes
        // nothing.
        if (animate && getVisibility() != VISIBLE) {
            ViewUtil.expandView(this, ANIMATION_DURATION);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void hide(final boolean animate) {
        // A banner that is not visible skips the collapse and is set to GONE directly.
        if (animate && getVisibility() == VISIBLE) {
            ViewUtil.collapseView(this, ANIMATION_DURATION, null);
        } else {
            setVisibility(GONE);
        }
        // The listener is told in this same call, whether or not the banner was visible and
        // whether or not it animated, so onHidden may run once per hide call.
        if (informationalListener != null) {
            informationalListener.onHidden();
        }
    }
}
