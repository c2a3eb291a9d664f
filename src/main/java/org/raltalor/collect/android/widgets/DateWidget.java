/*
 * Turns the StringWidget's text field into a display that opens a date picker on touch release or
 * on an accessibility click, and stores the chosen day as epoch milliseconds in date. setAnswer
 * seeds date from the prompt's existing answer. The picker callback and its clear button update
 * date and the text together, and getAnswer wraps date in DateData or returns null when it holds
 * DATE_UNSET. Typing is disabled by removing the input type and key listener, so the picker is the
 * only way to change the value when editable.
 */
package org.raltalor.collect.android.widgets;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.Date;

import org.javarosa.core.model.data.DateData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;
import org.joda.time.DateTime;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.utilities.DateFormatter;
import org.raltalor.collect.android.utilities.DeviceUtils;

/**
 * Displays a prompt with a date entry field that opens a date picker dialog.
 */
public class DateWidget extends StringWidget {

    /**
     * Date is set as a long.
     */
    private static final int DATE_UNSET = -1;

    /**
     * Epoch milliseconds of the chosen day, or DATE_UNSET when empty.
     */
    private long date;

    /**
     * Creates the widget; touching the field opens a date picker dialog.
     * @param context A context
     * @param readOnlyOverride Whether the prompt should be set to read-only
     * @param prompt A FormEntryPrompt
     */
    public DateWidget(Context context,  boolean readOnlyOverride, FormEntryPrompt prompt) {
        super(context, prompt, readOnlyOverride, true);

        // TYPE_NULL with no key listener stops the keyboard and typed edits;
        // setCursorVisible(false) hides the caret.
        answerView.setInputType(InputType.TYPE_NULL);
        answerView.setKeyListener(null);
        answerView.setCursorVisible(false);
        date = DATE_UNSET;
        answerView.setSingleLine(true);

        if (!prompt.isReadOnly()) {
            // Only the release of a touch opens the picker and consumes the event; other actions
            // return false and pass on to the view.
            answerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDatePickerDialog();
                    return true;
                }
                return false;
            });
            // Screen-reader clicks do not come through the touch listener, so a clicked event
            // opens the picker as well.
            answerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    super.sendAccessibilityEvent(host, eventType);
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        showDatePickerDialog();
                    }
                }
            });
        }

        setAnswer();
    }

    private void setAnswer() {
        if (prompt.getAnswerValue() != null) {

            IAnswerData dateTimeAnswer = prompt.getAnswerValue();
            Date d = (Date) dateTimeAnswer.getValue();

            DateTime dateTime = new DateTime(d.getTime());
            // A seeded value may carry a time of day, while values from the picker are local
            // midnight; getAnswer passes either through unchanged.
            date = dateTime.toDate().getTime();
            formatDate(date);
        } else {
            clearAnswer();
        }
    }

    private void formatDate(final long timestamp) {
        answerView.setText(DateFormatter.formatDatePickerOutput(getContext(), timestamp));
    }

    @Override
    public void clearAnswer() {
        date = DATE_UNSET;
        answerView.setText("");
    }

    @Override
    public IAnswerData getAnswer() {
        // Clears focus before reading the stored date.
        clearFocus();

        if (date == DATE_UNSET) {
            return null;
        } else {
            return new DateData(new Date(date));
        }
    }

    @Override
    public void setFocus(Context context) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

        // Focus goes to the question text, since the answer field cannot take typed input.
        questionTextView.setFocusableInTouchMode(true);
        questionTextView.requestFocus();
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        answerView.setOnLongClickListener(l);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        answerView.cancelLongPress();
    }

    private void showDatePickerDialog() {
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        if (date != DATE_UNSET) {
            cal.setTimeInMillis(date);
        } else {
            // The picker opens on the stored day, or on today when nothing is set.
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
                    // picked day; monthOfYear is zero-based, as Calendar expects.
                    cal1.clear();
                    cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    cal1.set(Calendar.MONTH, monthOfYear);
                    cal1.set(Calendar.YEAR, year1);
                    date = cal1.getTimeInMillis();
                    // Formats from the Calendar's Date, while formatDate formats from a long
                    // timestamp.
                    answerView.setText(DateFormatter.formatDatePickerOutput(context, cal1.getTime()));
                }, year, month, day);

        mDateDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                context.getString(R.string.date_picker_clear),
                (dialog, which) -> {
                    // The neutral button empties both the text and the stored date.
                    if (which == AlertDialog.BUTTON_NEUTRAL) {
                        answerView.setText("");
                        date = DATE_UNSET;
                    }
                });
        mDateDialog.show();
    }
}
