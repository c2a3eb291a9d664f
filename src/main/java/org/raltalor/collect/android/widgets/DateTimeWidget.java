/*
 * Lets a form question hold a date and a time picked in two separate dialogs and combines them
 * into one DateTimeData answer. The day is kept as epoch milliseconds in date, with DATE_UNSET
 * when empty, and the time as a LocalTime, null when empty. The dialog callbacks write these
 * fields and refresh the two text fields, and getAnswer merges them. setAnswer seeds both from the
 * prompt's existing answer and clearAnswer resets both. When read-only, the fields get no click
 * listeners and an existing value is shown as one formatted string with the time field hidden.
 */
package org.raltalor.collect.android.widgets;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.javarosa.core.model.data.DateTimeData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.utilities.DateFormatter;
import org.raltalor.collect.android.utilities.DeviceUtils;

/**
 * Displays a prompt with a date/time widget for the entry of
 * a date/time
 */

public class DateTimeWidget extends QuestionWidget {

    /**
     * Sentinel stored in the long date field to mean that no day has been chosen.
     */
    private static final int DATE_UNSET = -1;

    private TextView datePickerField;
    private TextView timePickerField;
    private long date = DATE_UNSET;

    private LocalTime localTime = null;

    public DateTimeWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        View dateAndTimePickerFields = LayoutInflater.from(context).inflate(R.layout.date_time_picker_field, this, false);
        TableLayout.LayoutParams imageParams = new TableLayout.LayoutParams();
        imageParams.setMargins(getResources().getDimensionPixelSize(R.dimen.edittext_padding_start), 0, 0, 0);
        dateAndTimePickerFields.setLayoutParams(imageParams);

        datePickerField = dateAndTimePickerFields.findViewById(R.id.date_picker_field);
        timePickerField = dateAndTimePickerFields.findViewById(R.id.time_picker_field);

        // The fields are inert by default. setOnClickListener in the editable branch makes them
        // clickable again, and staying non-focusable keeps a tap from focusing them or raising a
        // keyboard.
        datePickerField.setClickable(false);
        timePickerField.setClickable(false);
        datePickerField.setFocusable(false);
        timePickerField.setFocusable(false);

        if (prompt.isReadOnly()) {
            // Removing the background makes the read-only fields look like plain text.
            datePickerField.setBackground(null);
            timePickerField.setBackground(null);
        } else {
            datePickerField.setOnClickListener(v -> showDatePickerDialog());
            timePickerField.setOnClickListener(v -> showTimePickerDialog());
        }

        setGravity(Gravity.START);

        // Must run after both fields are looked up, since it writes their text.
        setAnswer();
        addView(dateAndTimePickerFields);
    }

    private void showDatePickerDialog() {

        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        // The picker opens on the stored day, or on today when nothing is set.
        if (date != DATE_UNSET) {
            cal.setTimeInMillis(date);
        } else {
            cal.setTime(today.getTime());
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);


        Context context = getContext();
        int theme = DeviceUtils.getDatePickerDialogTheme(context);

        DatePickerDialog mDateDialog = new DatePickerDialog(
                context,
                theme,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    Calendar cal1 = Calendar.getInstance();
                    // clear() zeroes the time fields, so the stored value is local midnight of the
                    // picked day; monthOfYear is zero-based, matching Calendar.MONTH.
                    cal1.clear();
                    cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    cal1.set(Calendar.MONTH, monthOfYear);
                    cal1.set(Calendar.YEAR, year1);
                    date = cal1.getTimeInMillis();
                    formatDate(date);
                }, year, month, day);

        mDateDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                context.getString(R.string.date_picker_clear),
                (dialog, which) -> {
                    // The neutral button clears only the date, leaving any chosen time in place.
                    if (which == AlertDialog.BUTTON_NEUTRAL) {
                        datePickerField.setText("");
                        date = DATE_UNSET;
                    }
                });
        mDateDialog.show();
    }

    private void showTimePickerDialog() {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = (view, selectedHour, selectedMinute) -> {
            // new LocalTime() is the current time; only hour and minute are replaced, so seconds
            // and milliseconds still come from the moment of picking.
            localTime = new LocalTime().withHourOfDay(selectedHour).withMinuteOfHour(selectedMinute);

            // Formatting needs epoch milliseconds, so the time is placed on today's date only for
            // display.
            DateTime dateTime = DateTime.now().withTime(localTime);
            formatTime(dateTime.getMillis());
        };

        boolean is24Hour = DateFormatter.is24Hour(getContext());

        final LocalTime timeToUse;
        if (localTime != null) {
            // The dialog opens on the stored time, or on the current time when none is set.
            timeToUse = new LocalTime(localTime);
        } else {
            timeToUse = LocalTime.now();
        }

        TimePickerDialog mTimeDialog = new TimePickerDialog(getContext(), onTimeSetListener, timeToUse.getHourOfDay(), timeToUse.getMinuteOfHour(), is24Hour);
        mTimeDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getContext().getString(R.string.date_picker_clear),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == AlertDialog.BUTTON_NEUTRAL) {
                            // Clears only the time, leaving any chosen date in place.
                            timePickerField.setText("");
                            localTime = null;
                        }

                    }
                });
        mTimeDialog.show();
    }

    private void formatDate(final long timestamp) {
        datePickerField.setText(DateFormatter.formatDatePickerOutput(getContext(), timestamp));
    }

    private void formatTime(final long timestamp) {
        timePickerField.setText(DateFormatter.formatTimePickerOutput(getContext(), timestamp));
    }


    private void setAnswer() {
        if (prompt.getAnswerValue() != null) {


            IAnswerData dateTimeAnswer = prompt.getAnswerValue();
            // Assumes the stored answer's value is a java.util.Date.
            Date d = (Date) dateTimeAnswer.getValue();

            DateTime dateTime = new DateTime(d.getTime());

            if (prompt.isReadOnly()) {

                datePickerField.setText(DateFormatter.formatDateTime(getContext(), dateTime.getMillis()));
                timePickerField.setVisibility(View.GONE);
            } else {

                // date here keeps the full instant, including its time of day; getAnswer uses only
                // its calendar day, through LocalDate.fromDateFields.
                date = dateTime.toDate().getTime();
                localTime = dateTime.toLocalTime();

                formatTime(dateTime.getMillis());
                formatDate(dateTime.getMillis());

            }

        } else {
            clearAnswer();
        }
    }

    @Override
    public void clearAnswer() {
        date = DATE_UNSET;
        localTime = null;
        datePickerField.setText("");
        timePickerField.setText("");
    }


    @Override
    public IAnswerData getAnswer() {
        // Clears focus before the stored fields are read to build the answer.
        clearFocus();

        boolean isDateUnset = date == DATE_UNSET;

        if (isDateUnset && localTime == null) {
            return null;
        }

        // With only a time set, the day defaults to today; writing the field keeps that default
        // for later calls instead of recomputing it.
        if (isDateUnset) {

            date = LocalDate.now().toDate().getTime();
        }

        // Likewise a missing time becomes the current time and stays fixed; with only the date
        // set, repeated calls return the same instant.
        if (localTime == null) {

            localTime = LocalTime.now();
        }

        // Starts from now, replaces the time of day, then the date in the default zone; for
        // example, a picked day plus a picked 14:30 gives that day at 14:30 with the seconds kept
        // from when the time was picked.
        DateTime datetime = new DateTime().withTime(localTime).withDate(LocalDate.fromDateFields(new Date(date)));

        return new DateTimeData(datetime.toDate());
    }

    @Override
    public void setFocus(Context context) {
        // No text entry happens here, so focusing only hides the soft keyboard.
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        datePickerField.setOnLongClickListener(l);
        timePickerField.setOnLongClickListener(l);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        datePickerField.cancelLongPress();
        timePickerField.cancelLongPress();
    }
}
