/*
 * Walks a form through FormEventParser and collects the questions and groups that are marked as
 * index entries. For each question or group event it first forwards the event to an optional extra
 * callback. It then parses the caption's appearance hint for index-id-, index-parent-id- and help
 * tokens, and if the caption has a label it reports an Index to the Callback. When the parser
 * finishes, onSearchComplete is called. The value returned for each event is true only when
 * cancelOnFind is set and an entry was just reported.
 */
package com.lanbedex.dm.framework.forms.index;

import android.content.Context;

import com.lanbedex.dm.framework.forms.FormEventParser;
import com.lanbedex.dm.framework.forms.FormEventParser.EventParserCallback;

import org.javarosa.form.api.FormEntryCaption;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.logic.FormHelpPreference;

public class FormIndexSearch {

    private static final String INDEX_ID_PREFIX = "index-id-";
    private static final String INDEX_PARENT_ID_PREFIX = "index-parent-id-";

    public static void performIndexSearch(final Context context, final FormController formController,
                                          final Callback callback, final boolean cancelOnFind,
                                          final EventParserCallback eventParserCallback) {

        FormEventParser.parseEvents(formController, context, new EventParserCallback() {
            @Override
            public boolean onQuestion(final FormController formController) {
                if (eventParserCallback != null) {
                    // The extra callback's own return value is ignored; only checkForIndex decides
                    // what goes back to the parser.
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

    /**
     * Builds an Index from the controller's current caption; the stored form position is
     * formController.getFormIndex() at the moment of the event.
     */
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
            // Tokens are split on single spaces. When the same kind of token appears twice, the
            // later one wins, e.g. "index-id-a index-id-b" gives reference "b".
            String[] pieces = appearance.split(" ");

            for (String piece : pieces) {
                if (piece.startsWith(INDEX_ID_PREFIX)) {
                    // The id is the text after the prefix, so "index-id-sec1" gives "sec1".
                    reference = piece.substring(INDEX_ID_PREFIX.length());
                } else if (piece.startsWith(INDEX_PARENT_ID_PREFIX)) {
                    // The parent id is the text after the prefix, so "index-parent-id-sec1" gives
                    // "sec1".
                    parentReference = piece.substring(INDEX_PARENT_ID_PREFIX.length());
                } else if (FormHelpPreference.isHelpID(piece)) {
                    // Get the help text
                    helpText = formHelpPreference.get(FormHelpPreference.getHelpID(piece));
                }
            }
        }

        // An entry needs a non-empty label and at least one of the two ids. A caption with only
        // index-parent-id- yields an Index whose reference is null, and such an entry can never
        // have children.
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
