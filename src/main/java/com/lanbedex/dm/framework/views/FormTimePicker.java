/*
 * Time field on the picker base: the dialog opens on the stored time, or on the current time when
 * empty, in the device's 12- or 24-hour style. A pick becomes a LocalTime with zero seconds, which
 * is stored as text through DateUtil and shown in the device's time format. The optional listener
 * is then told.
 */
package com.lanbedex.dm.framework.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.joda.time.LocalTime;

/**
 * A time of day chosen from a time dialog. The value is "HH:mm:ss" with the seconds cleared.
 */
public class FormTimePicker extends FormPickerWidget {

    /**
     * Told each time a time is chosen in the dialog.
     */
    public interface FormTimePickerListener {
        void onTimeSet(FormTimePicker formTimePicker, LocalTime time);
    }

    private FormTimePickerListener formTimePickerListener;

    public FormTimePicker(final Context context, final String propertyName, final String hint,
                          final CharSequence label, final boolean mandatory, final int position) {
        super(context, propertyName, hint, label, mandatory, position);
    }

    @Override
    protected void showDialog() {
        LocalTime time = StringUtil.isNullOrEmpty(value) ? LocalTime.now() : DateUtil.parseStringAsTime(value);
        new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            // Seconds default to zero, so picking hour 9 and minute 5 gives 9:05:00.
            LocalTime chosen = new LocalTime(hourOfDay, minute);
            setValue(DateUtil.parseTimeAsString(chosen));
            // The listener runs after setValue, so it can already read the new value from the
            // widget.
            if (formTimePickerListener != null) {
                formTimePickerListener.onTimeSet(this, chosen);
            }
        }, time.getHourOfDay(), time.getMinuteOfHour(), DateFormat.is24HourFormat(context)).show();
    }

    public void setFormTimePickerListener(final FormTimePickerListener formTimePickerListener) {
        this.formTimePickerListener = formTimePickerListener;
    }

    @Override
    protected String format(final String value) {
        LocalTime time = DateUtil.parseStringAsTime(value);
        // Today's date is attached only because the formatter needs a Date; it never reaches the
        // value.
        return DateFormat.getTimeFormat(context).format(time.toDateTimeToday().toDate());
    }
}
