/*
 * Base of every question view: a vertical layout that always starts with the question text, adds
 * the help text only when the form gives some, and leaves the answer views to subclasses, which
 * add them after this constructor has run. Subclasses also decide how the answer is read, cleared
 * and focused.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.R;

/**
 * One question of a form on screen: the question text (and its help text, when the form has one)
 * followed by the answer views that each subclass adds below.
 */
public abstract class QuestionWidget extends LinearLayout {

    protected final FormEntryPrompt prompt;
    protected final TextView questionTextView;

    public QuestionWidget(final Context context, final FormEntryPrompt prompt) {
        super(context);
        this.prompt = prompt;
        setOrientation(VERTICAL);

        questionTextView = new TextView(context);
        questionTextView.setId(newUniqueId());
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it twice.
        questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.question_text));
        questionTextView.setText(prompt.getLongText());
        addView(questionTextView);

        final String helpText = prompt.getHelpText();
        // Empty or null help text adds no view, so the answer views come right after the question.
        if (!TextUtils.isEmpty(helpText)) {
            final TextView helpTextView = new TextView(context);
            helpTextView.setId(newUniqueId());
            helpTextView.setText(helpText);
            addView(helpTextView);
        }
    }

    /**
     * A view id not used by any other view.
     */
    public static int newUniqueId() {
        return View.generateViewId();
    }

    public FormEntryPrompt getPrompt() {
        return prompt;
    }

    /**
     * The answer as shown, or null when there is none.
     */
    public abstract IAnswerData getAnswer();

    public abstract void clearAnswer();

    public abstract void setFocus(Context context);

    /**
     * True to keep a swipe from changing the screen, e.g. while the answer view is dragged.
     */
    public boolean suppressFlingGesture(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // By default swipes always change the screen.
        return false;
    }
}
