/*
 * Steps a FormController through every event from the start of the form, passing questions, groups
 * and repeats to an EventParserCallback until the form ends or a callback asks to stop. The walk
 * runs synchronously, while onComplete is posted to the main looper, so when called from the main
 * thread it runs after parseEvents has returned. Callers that need the form's earlier position
 * must save its index before the call and jump back afterwards.
 */
package com.lanbedex.dm.framework.forms;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import org.javarosa.core.model.FormIndex;
import org.javarosa.form.api.FormEntryController;
import org.raltalor.collect.android.logic.FormController;

/**
 * Walks a form from its beginning to its end and reports each question, group and repeat to a
 * callback. The walk moves the controller's position; it is left where the walk stopped.
 */
public final class FormEventParser {

    private FormEventParser() {
    }

    /**
     * Walks the form on the calling thread. A callback method returning true stops the walk.
     * onComplete is then posted to the main thread of the context.
     *
     * @param stepIntoGroups passed to FormController.stepToNextEvent: false steps over the
     *                       contents of field-list groups
     */
    public static void parseEvents(final FormController formController, final Context context,
                                   final EventParserCallback callback, final boolean stepIntoGroups) {
        // Starting from the beginning index means each call walks the whole form, whatever
        // position the controller held.
        formController.jumpToIndex(FormIndex.createBeginningOfFormIndex());

        int event = formController.stepToNextEvent(stepIntoGroups);
        while (event != FormEntryController.EVENT_END_OF_FORM) {
            final boolean stop;
            switch (event) {
                case FormEntryController.EVENT_QUESTION:
                    stop = callback.onQuestion(formController);
                    break;
                case FormEntryController.EVENT_GROUP:
                    stop = callback.onGroup(formController);
                    break;
                case FormEntryController.EVENT_REPEAT:
                    stop = callback.onEventRepeat(formController);
                    break;
                // Any other event type reaches no callback and never stops the walk.
                default:
                    stop = false;
                    break;
            }

            if (stop) {
                break;
            }
            event = formController.stepToNextEvent(stepIntoGroups);
        }

        // onComplete is posted even when a callback stopped the walk early, so by itself it cannot
        // tell a finished walk from a stopped one.
        new Handler(context.getMainLooper()).post(callback::onComplete);
    }

    /**
     * Each event method returns true to stop the walk. By default nothing is done and the walk
     * goes on.
     */
    public abstract static class EventParserCallback {

        public boolean onQuestion(@NonNull final FormController formController) {
            return false;
        }

        public boolean onGroup(@NonNull final FormController formController) {
            return false;
        }

        public boolean onEventRepeat(@NonNull final FormController formController) {
            return false;
        }

        protected void onComplete() {
        }
    }
}
