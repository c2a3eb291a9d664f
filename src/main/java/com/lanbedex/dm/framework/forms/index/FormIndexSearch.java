package com.lanbedex.dm.framework.forms.index;

import android.content.Context;

import com.lanbedex.dm.framework.forms.FormEventParser;
import com.lanbedex.dm.framework.forms.FormEventParser.EventParserCallback;

import org.javarosa.form.api.FormEntryCaption;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.logic.FormHelpPreference;

/**
 * Walks the form's questions and groups and reports those whose appearance carries index tags.
 */
public class FormIndexSearch {

    private static final String INDEX_ID_PREFIX = "index-id-";
    private static final String INDEX_PARENT_ID_PREFIX = "index-parent-id-";

    public static void performIndexSearch(final Context context, final FormController formController,
                                          final Callback callback, final boolean cancelOnFind,
                                          final EventParserCallback eventParserCallback) {

        // The optional callback is told about each event first; its return value is ignored. True
        // is returned only after a match is reported while cancelOnFind is set.
        FormEventParser.parseEvents(formController, context, new EventParserCallback() {
            @Override
            public boolean onQuestion(final FormController formController) {
                if (eventParserCallback != null) {
                    eventParserCallback.onQuestion(formController);
                }
                return checkForIndex(formController, cancelOnFind, callback, context);
            }

            @Override
            public boolean onGroup(final FormController formController) {
                if (eventParserCallback != null) {
                    eventParserCallback.onGroup(formController);
                }
                return checkForIndex(formController, cancelOnFind, callback, context);
            }

            @Override
            protected void onComplete() {
                callback.onSearchComplete();
            }

        }, true);
    }

    private static boolean checkForIndex(final FormController formController, final boolean cancelOnFound,
                                         final Callback callback, final Context context) {
        String reference = null;
        String helpText = null;
        String parentReference = null;

        FormHelpPreference formHelpPreference = new FormHelpPreference(context);

        // Need to try and pick up the index search data
        FormEntryCaption captionPrompt = formController.getCaptionPrompt();
        String label = captionPrompt.getLongText();

        String appearance = captionPrompt.getAppearanceHint();
        if (appearance != null) {
            // Appearance tokens are separated by single spaces. A later token of the same kind
            // overwrites an earlier one.
            String[] pieces = appearance.split(" ");

            for (String piece : pieces) {
                if (piece.startsWith(INDEX_ID_PREFIX)) {
                    // "index-id-sec1" splits into [index, id, sec1], so element 2 is the id. An id
                    // containing '-' keeps only its first segment.
                    reference = piece.split("-")[2];
                } else if (piece.startsWith(INDEX_PARENT_ID_PREFIX)) {
                    // "index-parent-id-sec1" splits into [index, parent, id, sec1], so the parent
                    // id is element 3.
                    parentReference = piece.split("-")[3];
                } else if (FormHelpPreference.isHelpID(piece)) {
                    // Get the help text
                    helpText = formHelpPreference.get(FormHelpPreference.getHelpID(piece));
                }
            }
        }

        // Entries without a label are skipped even when tagged. An entry needs an id, a parent id,
        // or both.
        if (label != null && !label.equals("")) {
            // Only add questions with labels and which have an index appearance set
            if (reference != null || parentReference != null) {
                callback.onIndexFound(new Index(reference, label, parentReference,
                        formController.getFormIndex(), helpText));
                if (cancelOnFound) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface Callback {
        void onIndexFound(final Index index);
        void onSearchComplete();
    }
}
