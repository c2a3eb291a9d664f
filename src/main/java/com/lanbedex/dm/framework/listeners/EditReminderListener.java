/*
 * Click handler that passes the reminder and its activity to a new DialogUtil, which shows the
 * edit overlay; nothing else is done here.
 */
package com.lanbedex.dm.framework.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.utils.DialogUtil;

/**
 * Opens the edit overlay of the reminder.
 */
public class EditReminderListener implements View.OnClickListener {

    private final FragmentActivity activity;
    private final Reminder reminder;

    public EditReminderListener(final FragmentActivity activity, final Reminder reminder) {
        this.activity = activity;
        this.reminder = reminder;
    }

    @Override
    public void onClick(final View v) {
        new DialogUtil().showEditReminderOverlay(reminder, activity, false);
    }
}
