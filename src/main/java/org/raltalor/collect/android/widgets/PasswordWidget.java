/*
 * Builds a masked text field from the password_field layout and then adjusts its inner EditText in
 * a fixed order: minimum rows, margins, an optional strength indicator, the current answer, the
 * read-only lock and a length limit. The read-only flag is decided once here and later chooses
 * whether setFocus shows or hides the soft keyboard. The answer is read straight from the
 * EditText, and empty text counts as no answer.
 */
package org.raltalor.collect.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.views.PasswordStrengthIndicator;

/**
 * PasswordWidget is a text question whose input is masked. The appearance "text-length-N"
 * limits the answer length, "password-strength" shows a strength indicator, and the
 * "rows" attribute sets the minimum number of lines.
 */
public class PasswordWidget extends QuestionWidget {

    private static final String ROWS = "rows";
    public static final String PASSWORD_STRENGTH = "password-strength";

    /**
     * The EditText inside the TextInputLayout; every answer read and write, and the long-click
     * listener, go to it rather than to the widget.
     */
    private EditText mAnswer;

    /**
     * True when either the prompt or the override makes the question read-only.
     */
    private boolean mReadOnly;

    @SuppressLint("RestrictedApi")
    public PasswordWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);

        View view = LayoutInflater.from(context).inflate(R.layout.password_field, this, false);
        TextInputLayout textInputLayout = view.findViewById(R.id.password_text_input_layout);
        mAnswer = textInputLayout.getEditText();

        mReadOnly = prompt.isReadOnly() || readOnlyOverride;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // If the number of rows to display has been specified, use that to
        // specify the number of lines for the edittext field
        String rows = prompt.getQuestion().getAdditionalAttribute(null, ROWS);
        // A value that is not a number, such as "abc", is logged and ignored, and the field keeps
        // its default line count.
        if (rows != null && rows.length() != 0) {
            try {
                int rowsInt = Integer.valueOf(rows);
                mAnswer.setMinLines(rowsInt);
                // Top gravity keeps text at the top of a box made taller by the row setting.
                mAnswer.setGravity(Gravity.TOP);
            } catch (Exception e) {
                Log.e(getClass().getName(), "Unable to process the rows setting for the answer field: " + e.toString());
            }
        }

        int paddingStartEnd = getResources().getDimensionPixelSize(R.dimen.edittext_padding_start);
        // Only the start side gets a margin; the strength indicator below gets it on both sides.
        params.setMargins(paddingStartEnd, 0, 0, 0);
        mAnswer.setPadding(mAnswer.getPaddingLeft(), -1, mAnswer.getPaddingRight(), mAnswer.getPaddingBottom());
        mAnswer.setLayoutParams(params);

        // The indicator is attached and shown only when the appearance contains the
        // password-strength word.
        if (FormController.appearanceContainsElement(prompt.getAppearanceHint(), PASSWORD_STRENGTH)) {
            PasswordStrengthIndicator passwordStrengthIndicator = view.findViewById(R.id.password_strength_indicator);
            passwordStrengthIndicator.attachToEditText(mAnswer);
            passwordStrengthIndicator.setVisibility(VISIBLE);
            LinearLayout.LayoutParams passwordStrengthLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            passwordStrengthLayoutParams.setMargins(paddingStartEnd, 0, paddingStartEnd, 0);
            passwordStrengthIndicator.setLayoutParams(passwordStrengthLayoutParams);
        }

        // current answer
        String answerText = prompt.getAnswerText();
        if (answerText != null) {
            mAnswer.setText(answerText);
        } else {
            // A read-only question with no saved answer hides the field entirely, while an
            // editable one stays visible and empty.
            if (mReadOnly) {
                mAnswer.setVisibility(View.GONE);
            }
        }

        // disable if read only
        if (mReadOnly) {
            mAnswer.setBackground(null);
            mAnswer.setFocusable(false);
            mAnswer.setClickable(false);
            mAnswer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        }
        // appearance "text-length-N" limits the answer to N characters
        String appearance = prompt.getAppearanceHint();
        // The appearance is split on single spaces, so each word is checked on its own.
        String[] attributes = (appearance == null) ? new String[]{} : appearance.split(" ");
        int maxLength = 0;
        for (String attribute : attributes) {
            if (attribute.startsWith("text-length")) { // invalid to have multiple text lengths, uses the last one seen
                // For "text-length-10" the split gives "text", "length" and "10", so the limit
                // becomes 10.
                maxLength = Integer.valueOf(attribute.split("-")[2]);
            }
        }

        // The limit applies only to editable fields; setFilters replaces the EditText's filters
        // with this single length filter, and the counter shows the typed count against it.
        if (maxLength > 0 && !mReadOnly) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            mAnswer.setFilters(filterArray);
            textInputLayout.setCounterEnabled(true);
            textInputLayout.setCounterMaxLength(maxLength);
        }

        // Lets the user reveal the masked text.
        textInputLayout.setPasswordVisibilityToggleEnabled(true);

        addView(view);
    }

    @Override
    public void clearAnswer() {
        mAnswer.setText(null);
    }


    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        String s = mAnswer.getText().toString();
        // Empty text gives null, so an untouched field is reported as unanswered.
        if (s == null || s.equals("")) {
            return null;
        } else {
            return new StringData(s);
        }
    }


    @Override
    public void setFocus(Context context) {
        // Put focus on text input field and display soft keyboard if appropriate.
        mAnswer.requestFocus();

        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // A read-only field still takes focus, but the keyboard is hidden instead of shown.
        if (!mReadOnly) {
            inputManager.showSoftInput(mAnswer, 0);
        } else {
            // hide keyboard
            inputManager.hideSoftInputFromWindow(mAnswer.getWindowToken(), 0);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed with alt held is declined here, not only enter.
        if (event.isAltPressed()) {
            // AnswerWidget doesn't allow entry of \n, so never take alt-enter
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public
    void setOnLongClickListener(OnLongClickListener l) {
        // Set on the EditText, since long presses on the field would not reach a listener on the
        // widget.
        mAnswer.setOnLongClickListener(l);
    }


    @Override
    public
    void cancelLongPress() {
        super.cancelLongPress();
        // Both the widget and its EditText may be tracking a press, so both are cancelled.
        mAnswer.cancelLongPress();
    }

}
