/*
 * Click handler that only opens a confirmation dialog; the reminder is deleted later, by the
 * dialog, if the user confirms.
 */
package com.lanbedex.dm.framework.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.ui.dialogs.ReminderDeleteDialog;

/**
 * Asks whether to delete the reminder (ReminderDeleteDialog, which deletes it on confirmation).
 */
public class DeleteReminderListener implements View.OnClickListener {

    /**
     * Fragment tag under which the dialog is added to the fragment manager.
     */
    private static final String TAG = "ReminderDeleteDialog";

    private final FragmentActivity activity;
    private final Reminder reminder;

    public DeleteReminderListener(final FragmentActivity activity, final Reminder reminder) {
        this.activity = activity;
        this.reminder = reminder;
    }

    @Override
    public void onClick(final View v) {
        // Only the reminder's internal ID goes into the dialog, not the Reminder object itself.
        ReminderDeleteDialog.newInstance(reminder.getInternalID())
                .show(activity.getSupportFragmentManager(), TAG);
    }
}
