/*
 * Shows a string question as a phone-number field. After the base setup it switches to the phone
 * keyboard, adds a phone text watcher and lets text wrap. When the question is read-only and some
 * app on the device handles ACTION_DIAL, the number is shown in the accent color and a tap passes
 * the stored answer to a click listener.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import androidx.core.content.ContextCompat;

import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.utilities.DMPhoneTextWatcher;
import org.raltalor.collect.android.utilities.DeviceUtils;
import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

public class PhoneWidget extends StringWidget {

    public PhoneWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);
    }

    @Override
    protected void onPreAdd(FormEntryPrompt question) {
        super.onPreAdd(question);

        answerView.setInputType(InputType.TYPE_CLASS_PHONE);
        answerView.addTextChangedListener(new DMPhoneTextWatcher());
        answerView.setHorizontallyScrolling(false);

        // needed to make long read only text view behave correctly
        answerView.setSingleLine(false);

        // Only the prompt's own read-only flag is checked here, not the override passed to the
        // constructor.
        if(question.isReadOnly()) {
            setBackground(null);
            setFocusable(false);
            setClickable(false);
        }

        setupChangeListener();

        boolean readOnly = question.isReadOnly();
        Context context = getContext();

        // The tap listener gets the answer text as it was when the widget was set up, and the
        // answer view is made clickable even though the container was just made unclickable.
        if (readOnly && DeviceUtils.hasAppForIntent(context, new Intent(android.content.Intent.ACTION_DIAL))) {
            answerView.setTextColor(ContextCompat.getColor(context, R.color.accent));
            answerView.setClickable(true);
            answerView.setOnClickListener(new PhoneNumberClickListener(question.getAnswerText()));
        }
    }
}
