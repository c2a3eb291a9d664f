package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectOneData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.listeners.AdvanceToNextListener;
import org.raltalor.collect.android.views.DMRadioButtonGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Like a list of radio buttons, but checking a choice moves the form on to the next screen
 * through the screen's {@link AdvanceToNextListener}.
 */
public class SelectOneAutoAdvanceWidget extends BaseSelectWidget {

    private final List<SelectChoice> items;
    private final List<RadioButton> buttons = new ArrayList<>();

    public SelectOneAutoAdvanceWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnlyOverride) {
        super(context, prompt);
        items = prompt.getSelectChoices() == null ? new ArrayList<>() : prompt.getSelectChoices();

        final String selected = prompt.getAnswerValue() == null ? null : ((Selection) prompt.getAnswerValue().getValue()).getValue();
        final boolean readOnly = prompt.isReadOnly() || readOnlyOverride;

        final DMRadioButtonGroup group = new DMRadioButtonGroup(context);
        for (int i = 0; i < items.size(); i++) {
            final SelectChoice choice = items.get(i);
            buttons.add(group.addButton(prompt.getSelectChoiceText(choice), readOnly, i,
                    choice.getValue().equals(selected), this::onButtonChecked, true));
        }
        addView(group);
    }

    private void onButtonChecked(final CompoundButton buttonView, final boolean isChecked) {
        if (!isChecked) {
            return;
        }
        for (RadioButton button : buttons) {
            if (button != buttonView && button.isChecked()) {
                button.setChecked(false);
            }
        }
        if (getContext() instanceof AdvanceToNextListener) {
            ((AdvanceToNextListener) getContext()).advance();
        }
    }

    @Override
    public IAnswerData getAnswer() {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                return new SelectOneData(new Selection(items.get(i)));
            }
        }
        return null;
    }

    @Override
    public void clearAnswer() {
        for (RadioButton button : buttons) {
            button.setChecked(false);
        }
    }

    @Override
    public void setFocus(final Context context) {
        if (!buttons.isEmpty()) {
            buttons.get(0).requestFocus();
        }
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        for (RadioButton button : buttons) {
            button.setOnLongClickListener(l);
        }
    }
}
