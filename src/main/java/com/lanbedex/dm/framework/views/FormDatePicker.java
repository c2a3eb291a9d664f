/*
 * Tapping the field calls showDialog, which opens on the stored date or on today, and the chosen
 * date is stored through setValue as an ISO string; format turns that string into the text shown.
 * isRuleMet adds one named rule and passes every other rule to the parent.
 */
package com.lanbedex.dm.framework.views;

import android.app.DatePickerDialog;
import android.content.Context;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * A date chosen from a date dialog. The value is an ISO date (yyyy-MM-dd); the field shows it in
 * the system format. Besides regexes, the rule GREATER_THAN_EQUAL_TODAY refuses a date before
 * today.
 */
public class FormDatePicker extends FormPickerWidget {

    private static final String GREATER_THAN_EQUAL_TODAY = "GREATER_THAN_EQUAL_TODAY";

    public FormDatePicker(final Context context, final String propertyName, final String hint,
                          final CharSequence label, final boolean mandatory, final int position) {
        super(context, propertyName, hint, label, mandatory, position);
    }

    @Override
    protected void showDialog() {
        Calendar calendar = Calendar.getInstance();
        if (!StringUtil.isNullOrEmpty(value)) {
            calendar.setTime(DateUtil.parseISODateString(value));
        }
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // Clearing first zeroes the time fields, so the stored date does not carry the current
            // hour.
            chosen.clear();
            // The dialog's month is 0-based like Calendar's, so it is passed through unchanged.
            chosen.set(year, month, dayOfMonth);
            setValue(DateUtil.getISODateString(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected String format(final String value) {
        return DateUtil.getSystemFormattedDate(context, value);
    }

    @Override
    protected boolean isRuleMet(final String rule, final String value) {
        if (GREATER_THAN_EQUAL_TODAY.equals(rule)) {
            Date date = DateUtil.parseISODateString(value);
            // Today is compared at midnight, so a date of today passes and yesterday fails.
            return !date.before(DateUtil.getCurrentDateWithoutTime());
        }
        return super.isRuleMet(rule, value);
    }
}
