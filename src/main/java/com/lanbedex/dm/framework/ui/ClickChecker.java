/*
 * Each instance keeps its own last accepted time, so two checkers never block one another.
 */
package com.lanbedex.dm.framework.ui;

import android.os.SystemClock;

/**
 * Lets one click through and refuses the clicks that follow within a short time, so a double
 * tap does not open a screen twice.
 */
public class ClickChecker {
    private static final long MIN_CLICK_INTERVAL = 1000;

    private long lastClickTime;

    public boolean canClickCheck() {
        final long now = SystemClock.elapsedRealtime();
        // Clicks at 5000 and 5600 ms: the second is refused and leaves the time unchanged, so one
        // at 6000 ms passes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
