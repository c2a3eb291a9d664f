/*
 * Logs form actions at info level once switched on, and nothing here switches it off again.
 */
package org.raltalor.collect.android.application;

import android.util.Log;

/**
 * Records the user's actions in a form (screen, context, action) to the log once opened.
 */
public class ActivityLogger {

    private static final String TAG = "ActivityLogger";

    private boolean open;

    public void open() {
        open = true;
    }

    /**
     * Does nothing until open() has been called. After that, t must not be null, because its class
     * name is logged.
     */
    public void logInstanceAction(final Object t, final String context, final String action) {
        if (open) {
            Log.i(TAG, t.getClass().getName() + " " + context + " " + action);
        }
    }
}
