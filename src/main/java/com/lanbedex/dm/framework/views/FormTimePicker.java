package com.lanbedex.dm.framework.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.joda.time.LocalTime;

/**
 * A time of day chosen from a time dialog. The value is "HH:mm:ss" with the seconds cleared.
 */
public class FormTimePicker extends FormWidget {

    /**
     * Told each time a time is chosen in the dialog.
     */
    public interface FormTimePickerListener {
        void onTimeSet(FormTimePicker formTimePicker, LocalTime time);
    }

    private final TextView input;
    private String value;
    private boolean readOnly;
    private FormTimePickerListener formTimePickerListener;

    public FormTimePicker(final Context context, final String propertyName, final String hint,
                          final CharSequence label, final boolean mandatory, final int position) {
        super(context, propertyName, label, mandatory, position);
        input = new TextView(context);
        input.setHint(hint);
        input.setFocusable(true);
        input.setOnClickListener(v -> {
            if (!readOnly) showDialog();
        });
        addInputView(input);
    }

    private void showDialog() {
        LocalTime time = StringUtil.isNullOrEmpty(value) ? LocalTime.now() : DateUtil.parseStringAsTime(value);
        new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            LocalTime chosen = new LocalTime(hourOfDay, minute);
            setValue(DateUtil.parseTimeAsString(chosen));
            if (formTimePickerListener != null) {
                formTimePickerListener.onTimeSet(this, chosen);
            }
        }, time.getHourOfDay(), time.getMinuteOfHour(), DateFormat.is24HourFormat(context)).show();
    }

    public void setFormTimePickerListener(final FormTimePickerListener formTimePickerListener) {
        this.formTimePickerListener = formTimePickerListener;
    }

    @Override
    public String getValue() {
        return value == null ? "" : value;
    }

    @Override
    public void setValue(final String value) {
        this.value = StringUtil.isNullOrEmpty(value) ? null : value;
        if (this.value == null) {
            input.setText("");
        } else {
            LocalTime time = DateUtil.parseStringAsTime(this.value);
            input.setText(DateFormat.getTimeFormat(context).format(time.toDateTimeToday().toDate()));
        }
    }

    @Override
    public void setHint(final String hint) {
        input.setHint(hint);
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
        input.setEnabled(!readOnly);
    }

    @Override
    public void forceFocus() {
        input.requestFocus();
    }
}
