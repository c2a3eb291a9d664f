/*
 * Restricts a text field to money amounts and marks it with the currency symbol. setCurrencyCode
 * sets up numeric decimal input, installs MoneyInputFilter and places the symbol on the side where
 * the currency's formatted zero puts it. The filter then checks each edit against the decimal
 * separator that MoneyUtil supplied at construction, keeping one separator and at most two digits
 * after it.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.Currency;

import org.raltalor.collect.android.utilities.MoneyUtil;

/**
 * EditText for money type input, shows the currency symbol as a compound drawable
 */

public class MoneyEditText extends DMEditText {
    private boolean formattingInProgress = false;
    private final char groupingSeparator;
    private final char decimalSeparator;

    public MoneyEditText(Context context) {
        super(context);
        groupingSeparator = MoneyUtil.getGroupingSeparator();
        decimalSeparator = MoneyUtil.getDecimalSeparator();
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        groupingSeparator = MoneyUtil.getGroupingSeparator();
        decimalSeparator = MoneyUtil.getDecimalSeparator();
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        groupingSeparator = MoneyUtil.getGroupingSeparator();
        decimalSeparator = MoneyUtil.getDecimalSeparator();
    }

    /**
     * Currency.getInstance runs first, so a code it rejects throws before any input type, filter
     * or drawable on the field is changed.
     */
    public void setCurrencyCode(String currencyCode) {
        String currencySymbol = Currency.getInstance(currencyCode).getSymbol();
        setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[] {new MoneyInputFilter()});
        TextDrawable background = new TextDrawable(this, currencySymbol);

        // Formatting zero shows where the symbol sits for this currency: if the text begins with
        // the symbol, the drawable goes on the left, otherwise on the right.
        if (MoneyUtil.format(currencyCode, 0.0).startsWith(currencySymbol)) {
            setCompoundDrawables(background, null, null, null);
        } else {
            setCompoundDrawables(null, null, background, null);
        }
    }

    /**
     * Each call yields a fresh filter bound to this view's decimal separator.
     */
    public InputFilter createInputFilter() {
        return new MoneyInputFilter();
    }

    private class MoneyInputFilter implements InputFilter {
        private static final int DECIMAL_DIGITS = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dlen = dest.length();

            // Do not clear the field if user erased second decimal digit
            if (source.equals("")) {
                // An empty source is a deletion, and passing it back lets every removal through,
                // whatever the separator rules below say.
                return source;
            }
            String decimalSeparatorRegex = "\\\\" + decimalSeparator;
            String regex = "[0-9" + decimalSeparatorRegex + "]+";
            // Source text that does not fully match the character class built above is rejected
            // whole, so a paste with one stray character inserts nothing.
            if (!source.toString().matches(regex)) {
                return "";
            }
            // Find decimal separator
            int dotPos = -1;
            for (int i = 0; i < dlen; i++) {
                char c = dest.charAt(i);
                if (c == decimalSeparator) {
                    dotPos = i;
                    break;
                }
            }
            if (dotPos >= 0) {
                // Only one decimal separator is allowed
                if (source.equals(String.valueOf(decimalSeparator))) {
                    return "";
                }
                // Input before the decimal separator is accepted
                if (dend <= dotPos) {
                    return null;
                }
                // Prevent user from entering more than the allowed number of decimal digits
                if (dlen - dotPos > DECIMAL_DIGITS) {
                    return "";
                }
            }
            return null;
        }
    }
}
