/*
 * Shows a non-cancelable confirmation dialog for deleting one reminder, named by the internal id
 * that newInstance stores in the fragment arguments. onCreateDialog first injects the upload
 * group, preferences and analytics tracker, then builds the dialog. Confirming deletes the
 * reminder inside a database transaction, queues a removal upload, broadcasts the id locally and
 * records an analytics event. Cancelling only dismisses.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.ReminderUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;

import javax.inject.Inject;

public class ReminderDeleteDialog extends DialogFragment {

  private static final String Reminders_Deleted = "RemindersDeleted";
  private static final String REMINDER = "reminder";
  private long reminderInternalId;

  @Inject UploadHandlerGroup uploadHandlerGroup;
  @Inject LanbedexSharedPreferences sharedPreferences;
  @Inject AnalyticsTracker analyticsTracker;

  /**
   * Use this factory instead of the constructor: the id goes into the arguments Bundle, so it
   * survives when the system recreates the fragment.
   */
  public static ReminderDeleteDialog newInstance(final long reminderInternalId) {
    final ReminderDeleteDialog f = new ReminderDeleteDialog();

    // Supply parameters as an argument
    final Bundle args = new Bundle();
    args.putLong(REMINDER, reminderInternalId);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Injection must happen before either button lambda runs, because they read
    // uploadHandlerGroup, sharedPreferences and analyticsTracker.
    InjectionWrapper.getInstance()
        .getLanbedexApplication()
        .lanbedexComponent
        .inject(ReminderDeleteDialog.this);

    final FragmentActivity parentActivity = requireActivity();
    final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();

    Bundle arguments = getArguments();
    // If the Bundle lacks the key, getLong yields 0.
    reminderInternalId = arguments.getLong(REMINDER);

    dialog.setTitle(parentActivity.getString(R.string.dialog_delete_reminder_title));
    dialog.setMessage(parentActivity.getString(R.string.dialog_delete_reminder_text));
    // Back press and outside touches cannot close the dialog; only the two buttons do.
    dialog.setCancelable(false);
    dialog.setButton(
        Dialog.BUTTON_POSITIVE,
        parentActivity.getString(R.string.dialog_delete_confirm),
        (dialog1, which) -> {

          Transaction.run(
              new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                  final ReminderDao reminderDao = ReminderDao.getInstance();

                  // Only an existing reminder is deleted and queued for upload. If none is found
                  // the transaction does nothing, but the broadcast and analytics event below
                  // still run.
                  if (reminderDao.readAtMostOne(reminderInternalId) != null) {
                    final Reminder reminder = reminderDao.readAtMostOne(reminderInternalId);
                    reminderDao.delete(reminder);

                    // Queues an OBJECT_REMOVED upload request for the reminder within the same
                    // transaction as the delete.
                    ReminderUploadHandler.createUploadRequest(
                        reminder, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences);
                  }
                }
              });

          // Local broadcast with action "reminderDeleted" and the internal id in extra
          // "reminderID", delivered only within this app process.
          Intent intent = new Intent("reminderDeleted");
          intent.putExtra("reminderID", reminderInternalId);
          LocalBroadcastManager localBroadcastManager =
              LocalBroadcastManager.getInstance(requireContext());
          localBroadcastManager.sendBroadcast(intent);
          analyticsTracker.trackEvent(Reminders_Deleted, new Bundle());
          dialog.dismiss();
        });

    dialog.setButton(
        Dialog.BUTTON_NEGATIVE,
        parentActivity.getString(R.string.dialog_delete_cancel),
        (dialog12, which) -> dialog.dismiss());

    return dialog;
  }

  @Override
  public void onDestroyView() {
    // When the instance is retained, clearing the dismiss message keeps the dialog from being
    // dismissed while its view is torn down on a configuration change.
    if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
    super.onDestroyView();
  }
}
