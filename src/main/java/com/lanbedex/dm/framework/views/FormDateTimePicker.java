/*
 * Same flow as the date field with two dialogs in a row: the date dialog's result is written into
 * one shared calendar, which then seeds the time dialog, and only after the time is picked is the
 * UTC string stored. format parses it back for display.
 */
package com.lanbedex.dm.framework.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Calendar;

/**
 * A date and time chosen from a date dialog then a time dialog. The value is a UTC date-time
 * string; the field shows it in the system format.
 */
public class FormDateTimePicker extends FormPickerWidget {

    public FormDateTimePicker(final Context context, final String propertyName, final String hint,
                              final CharSequence label, final boolean mandatory, final int position) {
        super(context, propertyName, hint, label, mandatory, position);
    }

    @Override
    protected void showDialog() {
        // Shared by both dialogs; it starts at the stored value or now, so the time dialog opens
        // on the stored time.
        final Calendar calendar = Calendar.getInstance();
        if (!StringUtil.isNullOrEmpty(value)) {
            calendar.setTime(DateUtil.parseUTCDateTimeString(value));
        }
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            // Cancelling this dialog stores nothing, so the previous value stays.
            new TimePickerDialog(context, (timeView, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed so the value holds whole minutes only.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                setValue(DateUtil.getUTCDateTimeString(calendar.getTime()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(context)).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected String format(final String value) {
        return DateUtil.getSystemFormattedHumanReadableDateTime(context, DateUtil.parseUTCDateTimeString(value));
    }
}
