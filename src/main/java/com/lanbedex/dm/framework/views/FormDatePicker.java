package com.lanbedex.dm.framework.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * A date chosen from a date dialog. The value is an ISO date (yyyy-MM-dd); the field shows it in
 * the system format. Besides regexes, the rule GREATER_THAN_EQUAL_TODAY refuses a date before
 * today.
 */
public class FormDatePicker extends FormWidget {

    private static final String GREATER_THAN_EQUAL_TODAY = "GREATER_THAN_EQUAL_TODAY";

    protected final TextView input;
    private String value;
    private boolean readOnly;

    public FormDatePicker(final Context context, final String propertyName, final String hint,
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

    protected void showDialog() {
        Calendar calendar = Calendar.getInstance();
        if (!StringUtil.isNullOrEmpty(value)) {
            calendar.setTime(DateUtil.parseISODateString(value));
        }
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, dayOfMonth);
            setValue(DateUtil.getISODateString(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public String getValue() {
        return value == null ? "" : value;
    }

    @Override
    public void setValue(final String value) {
        this.value = StringUtil.isNullOrEmpty(value) ? null : value;
        input.setText(this.value == null ? "" : DateUtil.getSystemFormattedDate(context, this.value));
    }

    @Override
    public void setHint(final String hint) {
        input.setHint(hint);
    }

    @Override
    protected boolean isRuleMet(final String rule, final String value) {
        if (GREATER_THAN_EQUAL_TODAY.equals(rule)) {
            Date date = DateUtil.parseISODateString(value);
            return !date.before(DateUtil.getCurrentDateWithoutTime());
        }
        return super.isRuleMet(rule, value);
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
