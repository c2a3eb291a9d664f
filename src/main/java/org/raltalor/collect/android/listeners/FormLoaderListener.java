/*
 * Callbacks for a form load: step messages while it runs, then either completion, which hands back
 * the task, or an error message.
 */
package org.raltalor.collect.android.listeners;

import org.raltalor.collect.android.tasks.FormLoaderTask;

/**
 * Told of the progress and the outcome of a {@link FormLoaderTask}.
 */
public interface FormLoaderListener {
    void loadingComplete(FormLoaderTask task);

    void loadingError(String errorMsg);

    void onProgressStep(String stepMessage);
}
