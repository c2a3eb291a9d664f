package org.raltalor.collect.android.listeners;

import android.content.Context;

/**
 * Implemented by whatever shows help for a question, so widgets can request help without knowing
 * where it is stored.
 */
public interface OnHelpClickListener {

    /**
     * Call this method when the help button is clicked
     *
     * @param context       current application context
     * @param fieldRef      the path reference to the question. eg: frame/photo
     * @param defaultHelpID the default help text to be displayed if there is no already provided help text for this field.
     */
    void onHelpClick(final Context context, final String fieldRef, final String defaultHelpID);
}
