/*
 * A select-one form widget that shows the current answer in a text view and opens a
 * DropDownPopupWindow to change it. The constructor turns the prompt's choices into a SelectChoice
 * list and a parallel DropDownItem list, in the same order, with a clear row appended at the end.
 * Picking a row updates selectedKey and the shown text. getAnswer turns selectedKey back into a
 * SelectOneData by matching it against the SelectChoice list.
 */
package org.raltalor.collect.android.widgets.dropdown;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectOneData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.external.ExternalDataUtil;
import org.raltalor.collect.android.widgets.BaseSelectWidget;

public class DropDownWidget extends BaseSelectWidget {

    private final TextView textView;
    private final List<SelectChoice> items;
    private final List<DropDownItem> choices;
    private final View focusGrabber;
    private String selectedKey;

    public DropDownWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        String appearance = prompt.getAppearanceHint();
        // An external search appearance takes choices from external data; otherwise the prompt's
        // own choices are used.
        XPathFuncExpr xPathFuncExpr = ExternalDataUtil.getSearchXPathExpression(appearance);
        if (xPathFuncExpr != null) {
            this.items = ExternalDataUtil.populateExternalChoices(prompt, xPathFuncExpr);
        } else {
            this.items = prompt.getSelectChoices();
        }
        View dropView = LayoutInflater.from(context).inflate(R.layout.dropdown_widget, this, false);
        this.textView = dropView.findViewById(R.id.drop_down_display);
        this.focusGrabber = dropView.findViewById(R.id.focus_grabber);
        int numChoices = items.size();

        this.choices = new ArrayList<>();
        // choices is filled in the same order as items, so index j refers to the same option in
        // both lists.
        for (int i = 0; i < numChoices; i++) {
            SelectChoice sc = items.get(i);
            String choiceDisplayText = prompt.getSelectChoiceText(sc);
            DropDownChoice dropDownItem = new DropDownChoice(sc.getValue(), choiceDisplayText);
            choices.add(dropDownItem);
        }

        // The stored answer's value, or null when the question has no answer yet.
        String s = prompt.getAnswerValue() != null ? ((Selection) prompt.getAnswerValue().getValue()).getValue() : null;

        this.selectedKey = null;
        String displayText = context.getString(R.string.select_one);
        boolean itemFound = false;
        if (s != null) {
            // The loop does not break, so if several choices share the value, the last one
            // supplies the display text.
            for (int j = 0; j < numChoices; j++) {
                if (items.get(j).getValue().equals(s)) {
                    displayText = choices.get(j).getDisplayText();
                    selectedKey = s;
                    itemFound = true;
                }
            }

            // A saved value missing from the list is kept as an extra choice showing the
            // invalid-item text, unless the prompt is editable and the clear-invalid appearance is
            // active. For example, a saved value "x" on an editable prompt without that appearance
            // adds SelectChoice(invalidText, "x") to items and a matching row to choices.
            // selectedKey stays null and the text still reads "select one".
            if (!itemFound && (prompt.isReadOnly() || !isClearInvalidSelectionAppearanceActive(prompt))) {
                String invalidItemText = getInvalidItemText();
                SelectChoice newSelectChoice = new SelectChoice(invalidItemText, s);
                newSelectChoice.setIndex(1);
                this.items.add(newSelectChoice);
                DropDownChoice dropDownItem = new DropDownChoice(s, invalidItemText);
                choices.add(dropDownItem);
            }
        }

        // The clear row is always the last row of the popup.
        choices.add(new DropDownClear(context.getString(R.string.clear_answer)));

        // On read-only prompts the text view is disabled, and a disabled view delivers no clicks,
        // so the popup never opens.
        boolean fastExternalItemsEnabled = prompt.isReadOnly();
        this.textView.setEnabled(!fastExternalItemsEnabled);
        this.textView.setFocusable(!fastExternalItemsEnabled);

        if (fastExternalItemsEnabled) {
            // Read-only mode draws no background and replaces the start padding with the spinner
            // dimension.
            textView.setBackgroundColor(0);
            textView.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.spinner_padding_start),
                    textView.getPaddingTop(),
                    textView.getPaddingEnd(),
                    textView.getPaddingBottom());
        }

        textView.setText(displayText);

        textView.setOnClickListener(v -> showDropDownMenu());

        addView(dropView);
    }

    private void showDropDownMenu() {
        // A choice stores its key and text. Any other row, which here is the clear row, resets the
        // widget to unanswered.
        DropDownPopupWindow dropDownPopupWindow = new DropDownPopupWindow(getContext(), item -> {
            if (item instanceof DropDownChoice) {
                selectedKey = ((DropDownChoice) item).getKey();
                textView.setText(item.getDisplayText());
            } else {
                selectedKey = null;
                textView.setText(R.string.select_one);
            }
            // Focus moves to the hidden grabber view once a row is picked.
            focusGrabber.setFocusableInTouchMode(true);
            focusGrabber.requestFocus();
        }, choices, selectedKey);

        dropDownPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dropDownPopupWindow.setOutsideTouchable(true);
        dropDownPopupWindow.setFocusable(true);

        // setOverlapAnchor exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dropDownPopupWindow.setOverlapAnchor(true);
        }

        dropDownPopupWindow.showAsDropDown(textView, 0, 0, Gravity.CENTER);
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        // A null or blank key means no answer.
        if (selectedKey == null || selectedKey.trim().isEmpty()) {
            return null;
        }

        // Searches items, which include any added invalid placeholder, and the first choice with a
        // matching value is returned.
        for (SelectChoice selectChoice : items) {
            if (selectChoice.getValue().equals(selectedKey)) {
                return new SelectOneData(new Selection(selectChoice));
            }
        }

        // A key that matches no choice also yields no answer.
        return null;
    }

    @Override
    public void clearAnswer() {
        selectedKey = null;
        textView.setText(R.string.select_one);
    }

    /**
     * Only hides the soft keyboard for this widget's window; nothing here takes input focus.
     */
    @Override
    public void setFocus(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Long presses are registered on the text view, the view the user actually taps.
        textView.setOnLongClickListener(l);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        textView.cancelLongPress();
    }

}
