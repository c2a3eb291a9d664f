/*
 * Gives select widgets two helpers: a check on whether the question's appearance hint contains
 * clearInvalidSelections, and the localized text to show for an invalid item.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;

import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.logic.FormController;

/**
 * Common functionality shared between select widgets.
 */
public abstract class BaseSelectWidget extends QuestionWidget {
    public BaseSelectWidget(Context context, FormEntryPrompt questionDefinition) {
        super(context, questionDefinition);
    }

    protected boolean isClearInvalidSelectionAppearanceActive(FormEntryPrompt prompt) {
        // The check is delegated to FormController, so the match follows its rules for splitting
        // the appearance hint into elements.
        return FormController.appearanceContainsElement(prompt.getAppearanceHint(), "clearInvalidSelections");
    }

    protected String getInvalidItemText() {
        return getContext().getString(R.string.invalid_selection);
    }
}
