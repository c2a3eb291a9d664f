/*
 * Single choice by radio buttons that asks the hosting screen to move to the next screen whenever
 * a button becomes checked, after the parent class has unchecked the others. Unchecks do nothing,
 * and when the context does not implement AdvanceToNextListener it works as a plain single choice.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.widget.CompoundButton;

import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.listeners.AdvanceToNextListener;

/**
 * Like a list of radio buttons, but checking a choice moves the form on to the next screen
 * through the screen's {@link AdvanceToNextListener}.
 */
public class SelectOneAutoAdvanceWidget extends SelectOneWidget {

    public SelectOneAutoAdvanceWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);
    }

    @Override
    protected void onButtonChecked(final CompoundButton buttonView, final boolean isChecked) {
        // The parent runs first so the other buttons are unchecked before the screen changes.
        super.onButtonChecked(buttonView, isChecked);
        if (isChecked && getContext() instanceof AdvanceToNextListener) {
            ((AdvanceToNextListener) getContext()).advance();
        }
    }
}
