/*
 * Turns a date and title passed to saveReminder() into a stored reminder for the relatable named
 * in the launch extras. In one Transaction.run block it looks up the relatable, inserts a new
 * reminder with the current username and queues an upload request. Then the event is tracked and
 * the screen closes with RESULT_OK.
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
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatableDao;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.ReminderUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.Date;

import javax.inject.Inject;

/**
 * Creates a reminder for a reminder relatable and queues it for upload.
 */
public class SetReminderOverlayActivity extends ReminderOverlayActivity {

    /**
     * Keys written by newInstance() and read only when saving, not at creation.
     */
    private static final String KEY_RELATABLE_ID = "reminderRelatableID";
    private static final String KEY_RELATABLE_TYPE = "reminderRelatableType";
    private static final String EVENT_REMINDER_CREATED = "ReminderCreated";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    AnalyticsTracker analyticsTracker;

    public static Intent newInstance(final ReminderRelatable reminderRelatable, final Context context, final boolean pauseTimer) {
        final Intent intent = new Intent(context, SetReminderOverlayActivity.class);
        intent.putExtra(KEY_RELATABLE_ID, reminderRelatable.getInternalID());
        intent.putExtra(KEY_RELATABLE_TYPE, reminderRelatable.getReminderRelatableType());
        intent.putExtra(PAUSE_TIMER, pauseTimer);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so these fields are null while the superclass sets
        // up; they are first needed in saveReminder().
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setTitle(R.string.dialog_set_reminder_header);
    }

    @Override
    public void saveReminder(final Date date, final String reminderTitle) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // The relatable is read at save time, not at creation. A missing ID extra reads as
                // -1, and the type must be the Serializable RELATABLE_TYPE that newInstance() put
                // in.
                final ReminderRelatable relatable = ReminderRelatableDao.getInstance().getReminderRelatable(
                        getIntent().getLongExtra(KEY_RELATABLE_ID, -1),
                        (ReminderRelatable.RELATABLE_TYPE) getIntent().getSerializableExtra(KEY_RELATABLE_TYPE));
                final Reminder reminder = new Reminder();
                reminder.setTitle(reminderTitle);
                // The due date is stored as an ISO date string, so only the part of the Date that
                // getISODateString() keeps survives.
                reminder.setDueDate(DateUtil.getISODateString(date));
                reminder.setUsername(sharedPreferences.getUsername());
                reminder.setReminderRelatable(relatable);
                ReminderDao.getInstance().insert(reminder);
                // Always OBJECT_CREATED, because this screen only adds reminders and never edits
                // one.
                ReminderUploadHandler.createUploadRequest(reminder, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // Runs only after Transaction.run returns, with an empty parameter Bundle.
        analyticsTracker.trackEvent(EVENT_REMINDER_CREATED, new Bundle());
        setResult(RESULT_OK);
        finish();
    }
}
