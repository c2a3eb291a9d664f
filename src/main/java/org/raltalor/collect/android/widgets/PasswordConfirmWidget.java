/*
 * Shows a masked password answer that the user cannot type into directly. A button passes the
 * current value to an app-wide listener, and the chosen password comes back later through
 * setBinaryData. Pressing the button records this question's index in the form controller as
 * waiting for data; isWaitingForBinaryData compares against that index, and setBinaryData or
 * cancelWaitingForBinaryData clear it. The field stays hidden while the value is blank, and the
 * button label depends on whether a value already exists.
 */
package org.raltalor.collect.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.views.ButtonBuilder;

@SuppressLint("ViewConstructor")
public class PasswordConfirmWidget extends QuestionWidget implements IBinaryWidget {

    /**
     * Wraps infoView; its visibility is what shows or hides the masked value.
     */
    private final TextInputLayout passwordView;
    private         Button                      setPasswordButton;
    /**
     * Holds the answer itself: getAnswer reads it and the button passes it to the listener.
     */
    private         TextView infoView; // TEXT INPUT TO DISABLE -> WE MANAGE THE ANSWER BUT SHOW DOTS TO THE USER

    public PasswordConfirmWidget(Context context, final FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);
        boolean                     showPressOkToSee = false;
        String                      answerText;

        answerText = prompt.getAnswerText();
        // A null or whitespace-only saved answer hides the field and picks the first-time button
        // label.
        if (answerText == null || answerText.trim().isEmpty()) {
            showPressOkToSee = true;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.password_field, this, false);
        passwordView = view.findViewById(R.id.password_text_input_layout);
        passwordView.setBackground(null);
        passwordView.setFocusable(false);
        passwordView.setClickable(false);

        // Focus, clicks and accessibility are turned off, so the text changes only through the
        // constructor, setBinaryData or clearAnswer.
        this.infoView = passwordView.getEditText();
        this.infoView.setBackground(null);
        this.infoView.setFocusable(false);
        this.infoView.setClickable(false);
        this.infoView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        infoView.setText(answerText);


        if (showPressOkToSee) {
            passwordView.setVisibility(View.GONE);
        }

        TableLayout.LayoutParams        params = new TableLayout.LayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.edittext_padding_start),0,0,0);
        passwordView.setPadding(passwordView.getPaddingLeft(), -1, passwordView.getPaddingRight(), passwordView.getPaddingBottom());
        passwordView.setLayoutParams(params);
        addView(view);

        // The button is added only when neither the prompt nor the override is read-only;
        // otherwise only the masked value is shown.
        if (!prompt.isReadOnly() && !readOnlyOverride) {
            final int buttonText = showPressOkToSee ? R.string.password_field_button : R.string.password_field_button_update;

            setPasswordButton = new ButtonBuilder(context)
                    .withParent(this)
                    .withTextResource(buttonText)
                    .build();

            setPasswordButton.setOnClickListener(v -> {
                // The index must be recorded before the listener runs, so the returned value can
                // be matched to this widget through isWaitingForBinaryData.
                Collect.getInstance().getFormController().setIndexWaitingForData(this.prompt.getIndex());

                // Uses the same appearance word as PasswordWidget to decide whether the listener
                // should show a strength indicator.
                boolean showPasswordStrength = FormController.appearanceContainsElement(prompt.getAppearanceHint(), PasswordWidget.PASSWORD_STRENGTH);
                // The listener receives the currently shown value, including one set later
                // through setBinaryData.
                Collect
                        .getInstance()
                        .getPasswordConfirmListener()
                        .onClick(context, prompt.getLongText(), infoView.getText().toString(), showPasswordStrength);
            });

            addView(setPasswordButton);
        }
    }

    @Override
    public void clearAnswer() {
        // Clearing leaves any pending waiting index in place.
        infoView.setText(null);
        passwordView.setVisibility(View.GONE);
    }

    @Override
    public void setFocus(Context context) {
        passwordView.requestFocus();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        passwordView.setOnLongClickListener(l);
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        // Always returns a StringData, so an empty field gives "" rather than null, unlike
        // PasswordWidget.
        return new StringData(infoView.getText().toString());
    }

    @Override
    public void setBinaryData(Object answer) {
        // A whitespace-only string is stored but hidden; a non-string, non-null value leaves the
        // text unchanged, yet the waiting index is cleared in every case.
        if (answer instanceof String) {
            String value = (String) answer;
            infoView.setText(value);
            if (value.trim().isEmpty()) {
                passwordView.setVisibility(View.GONE);
            } else {
                passwordView.setVisibility(View.VISIBLE);
            }
        }

        if (answer == null) {
            infoView.setText(null);
            passwordView.setVisibility(View.GONE);
        }

        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public boolean isWaitingForBinaryData() {
        // When no index is waiting, the stored value is null and this returns false.
        return prompt.getIndex().equals(Collect.getInstance().getFormController().getIndexWaitingForData());
    }

    @Override
    public void cancelWaitingForBinaryData() {
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    /**
     * Receives the context, the question's long text, the currently shown value and whether
     * strength should be shown.
     */
    public interface PasswordConfirmListener {
        void onClick(final Context context, final String prompt, final String answer, final boolean passwordStrength);
    }
}
