/*
 * Dialog fragment with two number pickers for a month and a year, preset from the values given to
 * newInstance. The month runs from 1 to 12 and is shown with two digits. The year runs from the
 * current year to ten years later and is shown as its last two digits. OK passes the year and
 * month to the listener from setListener, which must be set before the button is pressed.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanbedex.dm.framework.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormMonthYearPickerDialog extends DialogFragment {
    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;

    private static final int MAX_YEAR_OFFSET = 10;

    private static final String YEAR = "year";
    private static final String MONTH = "month";

    private DatePickerDialog.OnDateSetListener listener;

    /**
     * Month and year go into fragment arguments so they survive recreation. The listener is a
     * plain field and is not restored with them.
     */
    public static FormMonthYearPickerDialog newInstance(final int month, final int year) {
        FormMonthYearPickerDialog frag = new FormMonthYearPickerDialog();
        Bundle args = new Bundle();
        args.putInt(MONTH, month);
        args.putInt(YEAR, year);
        frag.setArguments(args);

        return (frag);
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        final LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        final Calendar cal = Calendar.getInstance();
        final View view = layoutInflater.inflate(R.layout.month_year_picker, null);
        final NumberPicker monthPicker = view.findViewById(R.id.month_picker);
        final NumberPicker yearPicker = view.findViewById(R.id.year_picker);

        monthPicker.setFormatter(value -> String.format(Locale.getDefault(),
                "%02d", value));
        // Parses the int as a four-digit year and reformats it with "yy", so a value of 1234 is
        // shown as "34".
        yearPicker.setFormatter(value -> {
            try {
                Date date = new SimpleDateFormat("yyyy",
                        Locale.getDefault()).parse(String.valueOf(value));
                return new SimpleDateFormat("yy", Locale.getDefault()).format(date);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

        });

        Bundle args = getArguments();

        monthPicker.setMinValue(MIN_MONTH);
        monthPicker.setMaxValue(MAX_MONTH);
        monthPicker.setValue(args.getInt(MONTH));
        monthPicker.setWrapSelectorWheel(false);

        // The year range is rebuilt from today's calendar each time the dialog is created, so the
        // year passed in should lie between the current year and ten years later.
        int year = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(year + MAX_YEAR_OFFSET);
        yearPicker.setValue(args.getInt(YEAR));
        yearPicker.setWrapSelectorWheel(false);

        builder.setView(view)
                .setPositiveButton(R.string.ok, (dialog, id) ->
                        listener.onDateSet(null, yearPicker.getValue(),
                                monthPicker.getValue(), 0))
                .setNegativeButton(R.string.cancel, (dialog, id) -> FormMonthYearPickerDialog.this.getDialog().cancel());

        return builder.create();
    }
}
