/*
 * Edits an existing reminder's title and due date. The reminder ID arrives as an intent extra, and
 * the base class builds the form during its onCreate. The form's defaults come from
 * getDefaultData, which is where the reminder is loaded. Injection happens after super.onCreate
 * but before saveReminder can run. saveReminder writes the changes and queues an upload in one
 * transaction, then tracks the edit and closes with RESULT_OK.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.ReminderUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Changes the title and due date of a reminder and queues the change for upload.
 */
public class EditReminderOverlayActivity extends ReminderOverlayActivity {

    /**
     * Intent extra that holds the reminder's internal ID.
     */
    private static final String KEY_REMINDER_ID = "reminderID";
    private static final String EVENT_REMINDER_EDITED = "ReminderEdited";

    /**
     * This class's own preferences field, filled apart from BaseActivity's by the injector;
     * saveReminder uses this one.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    AnalyticsTracker analyticsTracker;

    private Reminder reminder;

    /**
     * pauseTimer goes under the base class's PAUSE_TIMER key; the reminder is passed by internal
     * ID only.
     */
    public static Intent newInstance(final Reminder reminder, final Context context, final boolean pauseTimer) {
        final Intent intent = new Intent(context, EditReminderOverlayActivity.class);
        intent.putExtra(KEY_REMINDER_ID, reminder.getInternalID());
        intent.putExtra(PAUSE_TIMER, pauseTimer);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens after super.onCreate, so the injected fields must not be used while
        // the form is being built.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setTitle(R.string.dialog_edit_reminder_header);
    }

    /**
     * The form opens with the reminder's current values. It is read here because the base class
     * builds the form inside its onCreate.
     */
    @Override
    protected HashMap<String, String> getDefaultData() {
        reminder = Transaction.get(new Transaction.Getter<Reminder>() {
            @Override
            public Reminder get() throws Exception {
                // Reads the reminder by its ID, defaulting to -1 when the extra is absent.
                return ReminderDao.getInstance().read(getIntent().getLongExtra(KEY_REMINDER_ID, -1));
            }
        });
        final HashMap<String, String> data = new HashMap<>();
        // The keys are the base class's constants, so the base class finds these values when it
        // fills its form.
        data.put(REMINDER_TITLE, reminder.getTitle());
        // The stored due date string is passed to the form unchanged.
        data.put(REMINDER_DATE, reminder.getDueDate());
        return data;
    }

    @Override
    public void saveReminder(final Date date, final String reminderTitle) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                reminder.setTitle(reminderTitle);
                // The chosen Date is stored as an ISO date string via DateUtil.
                reminder.setDueDate(DateUtil.getISODateString(date));
                ReminderDao.getInstance().update(reminder);
                // The upload request is created inside the same transaction as the update, marked
                // as a modification.
                ReminderUploadHandler.createUploadRequest(reminder, UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // The analytics event and result come after the transaction has run.
        analyticsTracker.trackEvent(EVENT_REMINDER_EDITED, new Bundle());
        setResult(RESULT_OK);
        finish();
    }
}
