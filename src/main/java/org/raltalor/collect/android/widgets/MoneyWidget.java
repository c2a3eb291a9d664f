/*
 * Shows a decimal question as a money amount. It reuses the decimal widget but supplies an edit
 * text that carries the saved currency code, uses that edit text's own input filter in place of
 * the default ones, and reformats existing values through MoneyUtil. When the answer is read back,
 * the separator MoneyUtil reports is turned into a dot before parsing, so the shown money text
 * becomes a DecimalData again.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import org.javarosa.core.model.data.DecimalData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.preferences.CurrencyCodePreference;
import org.raltalor.collect.android.utilities.MoneyUtil;
import org.raltalor.collect.android.views.DMEditText;
import org.raltalor.collect.android.views.MoneyEditText;

public class MoneyWidget extends DecimalWidget {

    private static final int    MAX_DIGITS = 7;

    public MoneyWidget(Context context, final FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);
    }

    @Override
    protected void setText(final String text) {
        try {
            // If display if required -> format the double in the correct layout
            if (answerView instanceof EditText && text != null && text.trim().length() > 0) {
                double          value = Double.parseDouble(text);
                String newText = MoneyUtil.format(value);
                answerView.setText(newText); // bank currency format
            }

        } catch (NumberFormatException e) {
            // Do nothing
        }
    }

    @Override
    protected DMEditText createEditText(final Context context) {
        MoneyEditText       widget;

        widget = new MoneyEditText(context);
        widget.setCurrencyCode(CurrencyCodePreference.loadPreference(context).get());
        widget.setFocusableInTouchMode(true);

        return widget;
    }

    @Override
    protected boolean shouldFilterText() {
        return false;
    }

    @Override
    protected InputFilter[] getDefaultInputFilters() {
        // The money filter is used only when the answer view really is a MoneyEditText; any other
        // view keeps the parent's filters.
        if (answerView != null && (answerView instanceof MoneyEditText)) {
            return new InputFilter[]{((MoneyEditText) answerView).createInputFilter()};
        }

        return super.getDefaultInputFilters();
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();
        String              sValue;
        String adjustedValue;

        sValue = answerView.getText().toString();
        // Replace the locale decimal separator with a dot so the value can be parsed.
        adjustedValue = sValue.replace(String.valueOf(MoneyUtil.getDecimalSeparator()), ".");
        // Empty text means no answer, so null is returned rather than a zero amount.
        if (adjustedValue == null || adjustedValue.equals("")) {
            return null;
        } else {
            // With a comma separator, "12,50" becomes "12.50" and is stored as 12.5; text that
            // still does not parse also yields null.
            try {
                return new DecimalData(Double.valueOf(adjustedValue).doubleValue());
            } catch (Exception NumberFormatException) {
                return null;
            }
        }
    }
}
