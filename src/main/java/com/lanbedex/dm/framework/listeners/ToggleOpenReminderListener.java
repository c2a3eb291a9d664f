/*
 * Flips a reminder between complete and open when its view is clicked, persisting the change,
 * queueing an upload and recording an analytics event inside one Transaction.run work block.
 * Completing stamps the reminder with the click time; reopening goes through open(). Both paths
 * end in sendBroadcasts, which tells local listeners to refresh details and which reminder
 * changed, and onClick may then also ask for the default details panel. The injected fields are
 * filled in the constructor and are read only inside the transaction work.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.Calendar;

import javax.inject.Inject;

public class ToggleOpenReminderListener implements View.OnClickListener {

  /**
   * Extra key on the reminderStateToggled broadcast carrying loadDefault, so receivers know
   * whether the default panel is also being shown.
   */
  public static final String SHOW_DEFAULT = "default";
  /**
   * Analytics event names for completing and for reopening a reminder.
   */
  private static final String Reminders_Done = "RemindersDone";
  private static final String Reminders_Reopened = "RemindersReopened";
  private final Reminder reminder;
  private final Context context;
  private final boolean loadDefault;
  @Inject UploadHandlerGroup uploadHandlerGroup;
  @Inject LanbedexSharedPreferences sharedPreferences;
  @Inject AnalyticsTracker analyticsTracker;

  /**
   * Listener for clicks on reminder details shown
   *
   * @param reminder : reminder object
   * @param context: context for referencing the calling activity
   * @param loadDefault: If true then the reopen changes the details panel to the default panel
   */
  public ToggleOpenReminderListener(
      final Reminder reminder, final Context context, final boolean loadDefault) {
    this.reminder = reminder;
    this.context = context;
    this.loadDefault = loadDefault;
    // Fills the three @Inject fields; until this returns they are null, and the transaction work
    // in both toggle paths uses them.
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
  }

  /**
   * On Click
   *
   * @param v of the onclick
   */
  @Override
  public void onClick(final View v) {
    // The branch follows the stored state: a complete reminder is reopened, any other reminder is
    // completed.
    if (reminder.isComplete()) {
      openReminder();
    } else {
      closeReminder();
    }
    if (loadDefault) {
      // Sent after the toggle work, only when loadDefault is set, with slide-in-left and
      // slide-out-right animation ids as extras.
      Intent detailBroadCast = new Intent("showDefaultDetailsPanel");
      detailBroadCast.putExtra("inAnim", R.anim.slide_in_left);
      detailBroadCast.putExtra("outAnim", R.anim.slide_out_right);

      // send the detail broadcast intent
      LocalBroadcastManager.getInstance(context).sendBroadcast(detailBroadCast);
    }
  }

  /** Closes a reminder */
  private void closeReminder() {
    // The completion time is taken before the transaction starts, so it reflects the moment of the
    // click.
    final Calendar now = Calendar.getInstance();

    Transaction.run(
        new Transaction.Work() {
          @Override
          public void work() throws SQLException {
            // set the new state
            reminder.complete(now.getTime());

            // save to db
            ReminderDao.getInstance().update(reminder);

            // A null or empty SOR id yields OBJECT_CREATED, otherwise OBJECT_MODIFIED; for example
            // a reminder whose SOR id is null is uploaded as created.
            UploadAction action = StringUtil.isNullOrEmpty(reminder.getSORID())
                    ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED;

            ReminderUploadHandler.createUploadRequest(reminder, action, uploadHandlerGroup, sharedPreferences);

            analyticsTracker.trackEvent(Reminders_Done, new Bundle());

            // Broadcasts go out from inside the work block, after the database update and the
            // upload request.
            sendBroadcasts();
          }
        });
  }

  /** Opens a reminder */
  private void openReminder() {
    Transaction.run(
        new Transaction.Work() {
          @Override
          public void work() throws SQLException {
            // set the new state
            reminder.open();

            // save to db
            ReminderDao.getInstance().update(reminder);

            UploadAction action = StringUtil.isNullOrEmpty(reminder.getSORID())
                    ? UploadAction.OBJECT_CREATED
                    : UploadAction.OBJECT_MODIFIED;

            ReminderUploadHandler.createUploadRequest(reminder, action, uploadHandlerGroup, sharedPreferences);

            analyticsTracker.trackEvent(Reminders_Reopened, new Bundle());

            sendBroadcasts();
          }
        });
  }

  /** sends broadcasts */
  private void sendBroadcasts() {
    // create the details broadcast
    Intent updateDetails = new Intent("updateDetails");

    // send it
    LocalBroadcastManager.getInstance(context).sendBroadcast(updateDetails);

    // Carries the reminder's internal id and the loadDefault flag under the SHOW_DEFAULT key.
    Intent intent = new Intent("reminderStateToggled");

    intent.putExtra("reminderID", reminder.getInternalID());

    intent.putExtra(SHOW_DEFAULT, loadDefault);

    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
