/*
 * Flips between gone and visible on each toggle and starts hidden. The expanded flag mirrors that
 * state, so isExpanded reads it without asking the view.
 */
package com.lanbedex.dm.framework.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a filter's inline actions: collapsed (gone) until the filter label is tapped, then
 * expanded (shown).
 */
public class ExpandableLayout extends FrameLayout {

    private boolean expanded;

    public ExpandableLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Starting gone matches expanded's false default. Changing visibility other than through
        // toggle would leave isExpanded out of step.
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
