package com.lanbedex.dm.framework.utils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.ui.activities.AddNewPersonActivity;
import com.lanbedex.dm.framework.ui.activities.EditReminderOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.PersonSearchActivity;
import com.lanbedex.dm.framework.ui.activities.ScheduleOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SetReminderOverlayActivity;
import com.lanbedex.dm.framework.ui.dialogs.DataUploadDialog;

/**
 * Dialog helper class to launch most common, reusable dialogs/popups throughout the app
 *
 */
public class DialogUtil {

    /**
     * Main dialog launch point
     * @param fragmentManager fragment manager used to show the dialog
     * @param dialog dialog to be shown
     */
    public void showDialog(final FragmentManager fragmentManager,
                            final DialogFragment dialog) {
        // Try show dialog so that when activity bound to back press and then instantly to this, we avoid
        // Can not perform this action after onSaveInstanceState error
        try {
            // Every dialog shown here gets the same tag "dialog", so dialogs shown this way cannot
            // be told apart by tag.
            dialog.show(fragmentManager, "dialog");
        } catch (IllegalStateException ex) {
            // The state-loss exception is logged and swallowed. The dialog is then simply not
            // shown and the caller is not told.
            LogUtil.error(this.getClass().getSimpleName(), ex);
        }
    }

    /**
     * Show data Upload dialog
     * @param fragmentManager fragment manager used to show the dialog
     */
    public void showDataUploadDialog(final FragmentManager fragmentManager) {
        // Each call builds a fresh dialog instance.
        showDialog(fragmentManager, DataUploadDialog.newInstance());
    }

    /**
     * Set Reminder overlay
     * @param reminderRelatable Instance of object relatable
     * @param ctx context
     * @param pauseTimer whether the timer should be paused
     */
    public void showSetReminderOverlay(final ReminderRelatable reminderRelatable, final Context ctx, final boolean pauseTimer) {
        // Each overlay is an activity built by its own newInstance. Every method in this class
        // passes the same true flag to startOverlayActivity.
        ViewUtil.startOverlayActivity(ctx, SetReminderOverlayActivity.newInstance(reminderRelatable, ctx, pauseTimer), true);
    }

    /**
     * Edit Reminder overlay
     * @param reminder Instance of object relatable
     * @param ctx context
     * @param pauseTimer whether the timer should be paused
     */
    public void showEditReminderOverlay(final Reminder reminder, final Context ctx, final boolean pauseTimer) {
        // pauseTimer is only forwarded to the activity's newInstance; this class does not act on
        // it.
        ViewUtil.startOverlayActivity(ctx, EditReminderOverlayActivity.newInstance(reminder, ctx, pauseTimer), true);
    }

    /**
     * Schedule overlay
     * @param visitRelatable Visit relatable
     * @param scheduledVisit Scheduled Visit pojo
     * @param ctx context
     * @param pauseTimer whether the timer should be paused
     */
    public void showScheduleOverlay(final VisitRelatable visitRelatable, final Visit scheduledVisit, final Context ctx, final boolean pauseTimer) {
        // Passes both the relatable and the scheduled visit, so the overlay gets the visit
        // together with what it belongs to.
        ViewUtil.startOverlayActivity(ctx, ScheduleOverlayActivity.newInstance(visitRelatable, scheduledVisit, ctx, pauseTimer), true);
    }

    /**
     * Launch PersonSearchActivity as overlay action
     * @param personRelatable {@link PersonRelatable} instance that needs to be bound with search result
     * @param searchData search data passed to the overlay
     * @param preferenceKey preference key passed to the overlay
     * @param ctx context
     */
    public void showPersonSearchOverlay(final PersonRelatable personRelatable,
                                        final String searchData,
                                        final String preferenceKey,
                                        Context ctx) {
        // searchData and preferenceKey go to the overlay unchanged.
        ViewUtil.startOverlayActivity(ctx, PersonSearchActivity.newInstance(personRelatable, searchData, preferenceKey, ctx), true);
    }

    /**
     * AddNewPerson overlay
     * @param personRelatable new/existing {@link PersonRelatable}
     * @param mode mode how newly created person to be bound into {@link PersonRelatable}
     * @param searchData search data passed to the overlay
     * @param context context
     */
    public void showAddPersonOverlay(final PersonRelatable personRelatable,
                                     final AddNewPersonActivity.DisplayMode mode,
                                     String searchData, final Context context) {
        // The mode decides how the new person is bound into the given relatable. It is forwarded
        // as is.
        ViewUtil.startOverlayActivity(context, AddNewPersonActivity.newInstance(personRelatable, mode, searchData, context), true);
    }

}
