/*
 * A StringWidget for decimal answers: it limits input to signed decimal digits and 15 characters,
 * shows an existing answer in plain notation, and parses the text back into DecimalData.
 * Subclasses can turn off the digit filter through shouldFilterText and change how the initial
 * text is shown through setText.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

import java.math.BigDecimal;
import java.text.NumberFormat;

import org.javarosa.core.model.data.DecimalData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;

/**
 * Displays a prompt with a field for the entry of
 * decimals.
 */
public class DecimalWidget extends StringWidget {

    /**
     * Used both as the text length limit and as the integer and fraction digit limits of the
     * formatter.
     */
    private static final int MAX_CHARS_DECIMAL = 15;

    public DecimalWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride, true);

        answerView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        answerView.setHorizontallyScrolling(false);
        answerView.setSingleLine(false);
        if (shouldFilterText()) {
            // The two flags allow a leading minus sign and a decimal point besides digits.
            answerView.setKeyListener(new DigitsKeyListener(true, true));
        }

        Double dAnswer = getDoubleAnswerValue();
        String answerText;
        // The default locale's format may use a comma as the decimal separator, so the result is
        // normalized to a dot before parsing.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(MAX_CHARS_DECIMAL);
        nf.setMaximumIntegerDigits(MAX_CHARS_DECIMAL);
        // Without grouping, 12345.6 is not formatted as 12,345.6, which would not parse back.
        nf.setGroupingUsed(false);

        if (dAnswer != null) {
            double assignedAnswer;
            answerText = nf.format(dAnswer).replace(',', '.');

            assignedAnswer = Double.parseDouble(answerText);

            // toPlainString avoids the exponent form Double gives large values: 12000000.0 prints
            // as 1.2E7 but shows here as 12000000. A whole number such as 3 comes out as 3.0.
            answerText = BigDecimal.valueOf(assignedAnswer).toPlainString();
            setText(answerText);
        }


        if (prompt.isReadOnly()) {
            // Read-only hides the background and stops focus and clicks on the widget.
            setBackground(null);
            setFocusable(false);
            setClickable(false);
        }
        setupChangeListener();
    }

    protected boolean shouldFilterText() {
        return true;
    }

    protected void setText(String text) {
        answerView.setText(text);
    }


    @Override
    protected InputFilter[] getDefaultInputFilters() {
        // Caps the typed text at 15 characters, signs and the decimal point included.
        return new InputFilter[]{new InputFilter.LengthFilter(MAX_CHARS_DECIMAL)};
    }

    private Double getDoubleAnswerValue() {
        IAnswerData dataHolder = prompt.getAnswerValue();

        if (dataHolder != null) {
            Object dataValue = dataHolder.getValue();
            if (dataValue != null) {
                // Integer answers are widened to double; any other non-null value is assumed to be
                // a Double.
                if (dataValue instanceof Integer) {
                    return ((Integer) dataValue).doubleValue();
                } else {
                    return (Double) dataValue;
                }
            }
        }
        return null;
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        String s = answerView.getText().toString();
        // An empty field yields null. Text that does not parse also yields null.
        if (s == null || s.equals("")) {
            return null;
        } else {
            try {
                Double d = Double.valueOf(s);
                return new DecimalData(d);
            } catch (Exception NFEe) {
                return null;
            }
        }
    }
}
