/*
 * Builds a free-text question: the constructor creates the field, gives it an id, a text size and
 * filters, and fills in the stored answer unless a subclass shows it itself. It then locks the
 * field when read-only, runs onPreAdd and adds the field below the question. Each of these steps
 * can be overridden. The answer is the field's text, and empty text means no answer.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.R;

/**
 * A question answered with free text. Subclasses may supply their own field
 * ({@link #createEditText(Context)}), its input filters and further set-up
 * ({@link #onPreAdd(FormEntryPrompt)}).
 */
public class StringWidget extends QuestionWidget {

    protected final TextView answerView;
    /**
     * True when the form marks the question read-only or the caller forces it.
     */
    protected final boolean readOnly;

    public StringWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnlyOverride) {
        this(context, prompt, readOnlyOverride, false);
    }

    /**
     * @param derived true when a subclass shows the stored answer itself, so the text is not set
     *                here
     */
    protected StringWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnlyOverride, final boolean derived) {
        super(context, prompt);
        readOnly = prompt.isReadOnly() || readOnlyOverride;

        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised and must not rely on them.
        answerView = createEditText(context);
        answerView.setId(newUniqueId());
        answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));
        // Replaces any filters the field had with those of getDefaultInputFilters, none by
        // default.
        answerView.setFilters(getDefaultInputFilters());

        if (!derived) {
            final String s = prompt.getAnswerText();
            if (s != null) {
                answerView.setText(s);
            }
        }

        if (readOnly) {
            // A read-only field loses its background and takes neither focus nor clicks, so it
            // reads as plain text.
            answerView.setBackground(null);
            answerView.setFocusable(false);
            answerView.setClickable(false);
        }

        // onPreAdd sees the field fully set up but not yet in the layout.
        onPreAdd(prompt);
        addView(answerView);
    }

    /**
     * The field the answer is typed in.
     */
    protected TextView createEditText(final Context context) {
        return new EditText(context);
    }

    protected InputFilter[] getDefaultInputFilters() {
        return new InputFilter[0];
    }

    /**
     * Called once the field exists, before it is added to the widget.
     */
    protected void onPreAdd(final FormEntryPrompt question) {
    }

    /**
     * Clears the field's error message as soon as the answer is edited.
     */
    protected void setupChangeListener() {
        answerView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // After any edit, an error message on the field is cleared, and only when one is
                // shown.
                if (answerView.getError() != null) {
                    answerView.setError(null);
                }
            }
        });
    }

    @Override
    public void clearAnswer() {
        answerView.setText(null);
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();
        final String s = answerView.getText().toString();
        // Empty text counts as no answer; text of spaces only is kept as given.
        if (s.isEmpty()) {
            return null;
        }
        return new StringData(s);
    }

    @Override
    public void setFocus(final Context context) {
        answerView.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the field then still has focus but the keyboard is
        // left as it is.
        if (inputManager == null) {
            return;
        }
        // Editable fields open the soft keyboard; read-only ones close it, since they take no
        // input.
        if (!readOnly) {
            inputManager.showSoftInput(answerView, 0);
        } else {
            inputManager.hideSoftInputFromWindow(answerView.getWindowToken(), 0);
        }
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        answerView.setOnLongClickListener(l);
    }

    @Override
    public void cancelLongPress() {
        // The field handles long presses itself, so its pending long press is cancelled too.
        super.cancelLongPress();
        answerView.cancelLongPress();
    }
}
