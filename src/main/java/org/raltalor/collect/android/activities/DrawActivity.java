/*
 * Holds the two interfaces through which the form library asks the host for its drawing screen.
 * The class itself cannot be instantiated.
 */
package org.raltalor.collect.android.activities;

import android.content.Context;
import android.content.Intent;

/**
 * The drawing screen as the form library sees it: the host application supplies the screen
 * through a {@link DrawActivityDelegate}.
 */
public final class DrawActivity {

    private DrawActivity() {
    }

    /**
     * Builds the intent that opens the host's drawing screen.
     */
    public interface DrawActivityDelegate {
        /**
         * orientation is an Integer rather than an int, so it can be passed as null.
         */
        Intent getDrawActivityIntent(Context context, boolean showControls, boolean ignoreSessionTimer, Integer orientation);
    }

    /**
     * Marks a screen that starts the drawing screen.
     */
    public interface DrawActivityLauncher {
        /** True when the drawing screen runs outside the session timer. */
        boolean ignoreSessionTimer();
    }
}
