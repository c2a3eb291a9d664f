/*
 * Month-and-year field on the picker base: the value is stored as year and month digits and shown
 * as the month name and year in the device language. It is edited through a date dialog whose day
 * is ignored, and the dialog opens on the stored month, or on the current month when the field is
 * empty.
 */
package com.lanbedex.dm.framework.views;

import android.app.DatePickerDialog;
import android.content.Context;

import com.lanbedex.dm.framework.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month and year (for example a card expiry), chosen from a date dialog. The value is "yyyy-MM".
 */
public class FormMonthYearPicker extends FormPickerWidget {

    private static final String VALUE_FORMAT = "yyyy-MM";
    private static final String DISPLAY_FORMAT = "MMMM yyyy";

    public FormMonthYearPicker(final Context context, final String propertyName, final String hint,
                               final CharSequence label, final boolean mandatory, final int position) {
        super(context, propertyName, hint, label, mandatory, position);
    }

    private Calendar parse(final String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsing uses Locale.ENGLISH so the stored digits read the same on every device; text
            // not in "yyyy-MM" form throws IllegalArgumentException here, from both showDialog and
            // format.
            calendar.setTime(new SimpleDateFormat(VALUE_FORMAT, Locale.ENGLISH).parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return calendar;
    }

    @Override
    protected void showDialog() {
        Calendar calendar = StringUtil.isNullOrEmpty(value) ? Calendar.getInstance() : parse(value);
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // clear() drops the current time of day, so the stored text depends only on the pick,
            // and the day is pinned to 1.
            chosen.clear();
            chosen.set(year, month, 1);
            // The dialog's month counts from 0 while MM counts from 1, so a pick of month index 2
            // is written with month "03".
            setValue(new SimpleDateFormat(VALUE_FORMAT, Locale.ENGLISH).format(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
    }

    @Override
    protected String format(final String value) {
        return new SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault()).format(parse(value).getTime());
    }
}
