/*
 * Keeps an expanded flag and mirrors it onto visibility, using GONE rather than INVISIBLE so a
 * collapsed layout gives up its space. toggle flips the flag through expand, so both paths keep
 * flag and visibility in step.
 */
package com.lanbedex.citizenframeworklib.expandablebuttons;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container that is either expanded (its content shows) or collapsed (it takes no space).
 */
public class ExpandableLayout extends FrameLayout {

    private boolean expanded;

    public ExpandableLayout(final Context context) {
        super(context);
    }

    /**
     * @param expanded true to show the content, false to collapse it
     */
    public void expand(final boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void toggle() {
        expand(!expanded);
    }
}
