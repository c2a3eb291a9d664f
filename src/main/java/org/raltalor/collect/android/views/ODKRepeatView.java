/*
 * Builds the prompt that asks whether to add another repeat of a group: a heading, a help message
 * and Yes/No radio buttons. The help texts come from the first question with the repeat-prompt
 * appearance found under the caption prompt's element, read from its "initial" and "subsequent"
 * choice labels, with string resources as fallback. When a button becomes checked, the view keeps
 * a single selection itself and passes the Yes state to the callback. shouldCreateRepeat and
 * isValid then read the button states and the preset answer.
 */
package org.raltalor.collect.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.QuestionDef;
import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.services.locale.Localizer;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.logic.FormController;

@SuppressLint("ViewConstructor")
public class ODKRepeatView extends DMRadioButtonGroup implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG_YES = "TAG_YES";
    private static final String TAG_NO = "TAG_NO";
    
    private final List<RadioButton> radioButtons = new ArrayList<>();
    private LinearLayout.LayoutParams layoutParams;
    private int startPadding;
    private int textStartPadding;


    /**
     * Preset answer: TRUE starts with Yes checked, and FALSE or null starts with No checked; any
     * non-null value also makes isValid pass without looking at the buttons.
     */
    private Boolean selected;

    private RepeatOptionChangeCallback callback;

    public interface RepeatOptionChangeCallback {
        void onChange(boolean selected);
    }

    public ODKRepeatView(Context context, FormController formController, Boolean selected, RepeatOptionChangeCallback callback) {
        super(context);

        Resources res = context.getResources();
        startPadding = res.getDimensionPixelSize(R.dimen.question_padding_start);
        textStartPadding = res.getDimensionPixelSize(R.dimen.repeat_question_text_start_padding);
        this.selected = selected;
        this.callback = callback;
        addContent(formController, context);
    }

    private void addContent(FormController formController, Context context) {
        setPadding(startPadding, 7, 0, 0);

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // no repeat of this group exists yet, so the initial message is shown
        boolean firstRepeat = formController.getLastRepeatCount() == 0;

        // Custom texts come from the caption prompt's element tree; a text that is missing or
        // empty falls back to the string resources below.
        RepeatData repeatData = parseRepeatMessages(formController.getCaptionPrompt().getFormElement());

        String initialMessage = repeatData == null ? null : repeatData.initialMessage;
        String subsequentMessage = repeatData == null ? null : repeatData.subsequentMessage;

        if (initialMessage == null || initialMessage.length() == 0) {
            initialMessage = context.getString(R.string.repeat_group_add_initial_message);
        }
        if (subsequentMessage == null || subsequentMessage.length() == 0) {
            subsequentMessage = context.getString(R.string.repeat_group_add_message);
        }


        addHeadingView(formController.getLastGroupText());
        if (firstRepeat) {
            addHelpView(context, initialMessage);
        } else {
            addHelpView(context, subsequentMessage);
        }
        // For every value of selected exactly one of these two flags is true, so only one button
        // is asked to start checked.
        addRadioButton(R.string.repeat_group_add_yes, TAG_YES, this.selected != null && this.selected);
        addRadioButton(R.string.repeat_group_add_no, TAG_NO, this.selected == null || !this.selected);
    }

    /**
     * This view reads only the two messages; parseRepeatMessages always fills the other two fields
     * with false.
     */
    private class RepeatData {
        private final String initialMessage;
        private final String subsequentMessage;
        private final boolean mandatory;
        private final Boolean defaultValue;

        private RepeatData(String initialMessage, String subsequentMessage, boolean mandatory, Boolean defaultValue) {
            this.initialMessage = initialMessage;
            this.subsequentMessage = subsequentMessage;
            this.mandatory = mandatory;
            this.defaultValue = defaultValue;
        }
    }


    /**
     * Searches depth-first: each child is tested for the repeat-prompt appearance before its own
     * subtree is searched, and the first match ends the search. Returns null when the element has
     * no children or nothing beneath it matches.
     */
    private RepeatData parseRepeatMessages(IFormElement element) {
        List<IFormElement> children = element.getChildren();
        if (children == null || children.isEmpty()) {
            return null;
        }
        for (IFormElement child : children) {
            if (FormController.appearanceContainsElement(child.getAppearanceAttr(), "repeat-prompt")  && child instanceof QuestionDef) {
                QuestionDef def = (QuestionDef) child;
                String initialMessage = getChoiceLabel(def, "initial");
                String subsequentMessage = getChoiceLabel(def, "subsequent");
                return new RepeatData(initialMessage, subsequentMessage, false, false);
            }
            RepeatData data = parseRepeatMessages(child);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    /**
     * Buttons are kept in radioButtons so that the listener and the query methods can find them by
     * tag.
     */
    private void addRadioButton(int textId, String tagName, boolean defaultchecked) {
        RadioButton rb = addButton(textId, false, tagName, defaultchecked, this, false);
        radioButtons.add(rb);
        rb.setPadding(0, 0, 0, 5);

        addView(rb, layoutParams);
    }

    private void addHeadingView(String title) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so that the header can be added below with the shared
        // layoutParams.
        View v = inflater.inflate(R.layout.group_header, this, false);

        v.findViewById(R.id.group_header_help).setVisibility(View.GONE);
        // The delete control is INVISIBLE rather than GONE, so it still takes up its space in the
        // header.
        v.findViewById(R.id.group_header_delete).setVisibility(View.INVISIBLE);
        TextView questionText = (TextView) v.findViewById(R.id.group_header_text);
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.group_text));
        questionText.setTextColor(ContextCompat.getColor(context, R.color.group_heading_text));
        questionText.setPadding(textStartPadding, 0, 0, 5);
        questionText.setText(title);
        
        addView(v, layoutParams);
    }

    private void addHelpView(Context context, String helpText) {
        TextView help = new AppCompatTextView(context);
        help.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.question_text));
        help.setHorizontallyScrolling(false);
        help.setText(helpText);
        help.setTextColor(ContextCompat.getColor(context, R.color.question_text));
        help.setPadding(textStartPadding, 0, 0, 5);

        addView(help, layoutParams);
    }

    /**
     * Returns null when the element is not a QuestionDef or has no choice with that value, which
     * makes addContent use its default message.
     */
    public static String getChoiceLabel(IFormElement element, String value) {
        if (element instanceof QuestionDef) {
            SelectChoice choice = ((QuestionDef) element).getChoiceForValue(value);
            return choice != null ? getChoiceText(choice) : null;
        }
        return null;
    }

    /**
     * Reads the localizer from the form held by the global Collect instance; with both a localizer
     * and a text ID it returns the raw text for the current locale, otherwise the choice's inline
     * label.
     */
    public static String getChoiceText(SelectChoice choice) {
        String textID = choice.getTextID();
        FormController form = Collect.getInstance().getFormController();
        Localizer localizer = form.getFormDef().getLocalizer();
        if (localizer != null && textID != null) {
            return localizer.getRawText(localizer.getLocale(), textID);
        }
        return choice.getLabelInnerText();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecked events, including any caused by the loop below, are ignored, so only the newly
        // checked button drives the update.
        if (!isChecked) {
            return;
        }

        // Checks only the button whose id matches the clicked one, and reports the Yes button's
        // new state to the callback once per change.
        for (RadioButton button : radioButtons) {
            button.setChecked(button.getId() == buttonView.getId());
            if (button.getTag() == TAG_YES) {
                this.callback.onChange(button.isChecked());
            }
        }
    }

    /**
     * Returns the Yes button's state, or false if no Yes button was added.
     */
    public boolean shouldCreateRepeat() {
        for (RadioButton button : radioButtons) {
            if (button.getTag() == TAG_YES) {
                return button.isChecked();
            }
        }

        return false;
    }

    /**
     * Valid when a preset answer was passed in or any button is checked.
     */
    public boolean isValid() {
        if (selected != null) {
            return true;
        }
        for (RadioButton button : radioButtons) {
            if (button.isChecked()) {
                return true;
            }
        }

        return false;
    }
}
