/*
 * Thin DatePickerDialog that passes the listener and starting date straight to the platform
 * constructor; the month is zero-based there, so January is 0.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog shown in the device's default (calendar) style.
 */
public class StandardDatePickerDialog extends DatePickerDialog {
    public StandardDatePickerDialog(final Context context, final OnDateSetListener listener,
            final int year, final int month, final int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
