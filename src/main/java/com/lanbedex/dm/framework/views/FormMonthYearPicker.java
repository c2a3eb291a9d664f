package com.lanbedex.dm.framework.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month and year (for example a card expiry), chosen from a date dialog. The value is "yyyy-MM".
 */
public class FormMonthYearPicker extends FormWidget {

    private static final String VALUE_FORMAT = "yyyy-MM";
    private static final String DISPLAY_FORMAT = "MMMM yyyy";

    private final TextView input;
    private String value;
    private boolean readOnly;

    public FormMonthYearPicker(final Context context, final String propertyName, final String hint,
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

    private Calendar parse(final String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(VALUE_FORMAT, Locale.ENGLISH).parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return calendar;
    }

    private void showDialog() {
        Calendar calendar = StringUtil.isNullOrEmpty(value) ? Calendar.getInstance() : parse(value);
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, 1);
            setValue(new SimpleDateFormat(VALUE_FORMAT, Locale.ENGLISH).format(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
    }

    @Override
    public String getValue() {
        return value == null ? "" : value;
    }

    @Override
    public void setValue(final String value) {
        this.value = StringUtil.isNullOrEmpty(value) ? null : value;
        input.setText(this.value == null ? ""
                : new SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault()).format(parse(this.value).getTime()));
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
