/*
 * Sends reminder creates, updates and deletes to the server as a BaseUploadHandler.
 * createUploadRequest queues a request whose size estimate is the title length plus a constant
 * that depends on the action. Each perform method re-inits the shared serverRequestUtil and sends
 * one synchronous request. Only a create installs its own reply handler, which reads the new
 * reminderID; updates and deletes use NOTHING_TO_DO. deleteItem and undoDeletion also send local
 * broadcasts carrying the reminder's internal ID.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.json.JSONCreateReminderRequest;
import com.lanbedex.dm.framework.json.JSONDeleteReminderRequest;
import com.lanbedex.dm.framework.json.JSONUpdateReminderRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReminderUploadHandler extends BaseUploadHandler<Reminder> {

    /**
     * Key of the new ID in a create reply, and also the extra key for the internal ID in both
     * local broadcasts.
     */
    private static final String REMINDER_ID = "reminderID";

    /**
     * init always replaces the handler, while getInstance creates one only when empty.
     * createUploadRequest reads this field directly, so one of them must run first.
     */
    private static UploadHandler instance;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    public static void init() {
        instance = new ReminderUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new ReminderUploadHandler();
        }
        return instance;
    }

    public ReminderUploadHandler() {
        super(ReminderDao.getInstance());
        // Injection runs after the super constructor, so serverRequestUtil is null until this line
        // completes.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return DatabaseHelper.getInstance().getApplicationContext().getResources().getString(R.string.upload_object_type_reminder);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // The error title is the reminder's reference.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Reminder reminder = ReminderDao.getInstance().read(uploadRequest.getObjectInternalID());
                return reminder.getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Context context = DatabaseHelper.getInstance().getApplicationContext();
        final Resources resources = context.getResources();

        return Transaction.get(new Transaction.Getter<String>() {

            @Override
            public String get() throws Exception {
                Reminder reminder = ReminderDao.getInstance().read(uploadRequest.getObjectInternalID());
                // The stored due date is an ISO string. It is parsed and then formatted by
                // DateUtil as a readable date, which fills the first placeholder, with the title
                // second.
                String date = DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(reminder.getDueDate()));

                return String.format(resources.getString(R.string.upload_error_reminder_description), date, reminder.getTitle());

            }
        });
    }

    /**
     * Returns false and sends nothing when the relatable's SOR ID is null; an empty string passes
     * this check. Otherwise it builds the request, sends it and returns true.
     */
    @Override
    public boolean performUploadCreate(UploadRequest uploadRequest, final Reminder reminder) {

        ReminderRelatable reminderRelatable = Transaction.get(new Transaction.Getter<ReminderRelatable>() {
            @Override
            public ReminderRelatable get() throws Exception {
                return reminder.getReminderRelatable();
            }
        });

        String targetSORID = reminderRelatable.getSORID();

        if (targetSORID == null) {
            return false;
        }

        // The relatable is read again inside this transaction for the related ID. The related type
        // is the reminder's parent type. The reference is sent here but not in the update request.
        JSONCreateReminderRequest jsonCreateReminderRequest = Transaction.get(new Transaction.Getter<JSONCreateReminderRequest>() {
            @Override
            public JSONCreateReminderRequest get() throws SQLException {

                JSONCreateReminderRequest jsonCreateReminderRequest = new JSONCreateReminderRequest();
                jsonCreateReminderRequest.setRelatedID(reminder.getReminderRelatable().getSORID());
                jsonCreateReminderRequest.setRelatedType(reminder.getParentType());
                jsonCreateReminderRequest.setTitle(reminder.getTitle());
                jsonCreateReminderRequest.setDueDate(reminder.getDueDate());
                jsonCreateReminderRequest.setDateCompleted(reminder.getDateCompleted());
                jsonCreateReminderRequest.setReference(reminder.getReference());

                return jsonCreateReminderRequest;
            }
        });

        PostCreationServerResponse sr = new PostCreationServerResponse(uploadRequest, reminder) {

            @Override
            protected String getSORID(final JSONObject response) throws JSONException {
                return response.getString(REMINDER_ID);
            }

        };

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), sr, null,
                HTTPExecutionMode.SYNCHRONOUS);

        serverRequestUtil.createReminder(jsonCreateReminderRequest);
        return true;
    }

    @Override
    protected boolean performUploadModify(final String sorReminderID, final Reminder reminder, final HashMap<String, String> args) {

        ReminderRelatable reminderRelatable = Transaction.get(new Transaction.Getter<ReminderRelatable>() {
            @Override
            public ReminderRelatable get() throws Exception {
                return reminder.getReminderRelatable();
            }
        });

        // A missing relatable does not block the update. Only a present relatable with a null SOR
        // ID makes this return false without sending.
        if (reminderRelatable != null) {
            String targetSORID = reminderRelatable.getSORID();

            if (targetSORID == null) {
                return false;
            }
        }

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null,
                HTTPExecutionMode.SYNCHRONOUS);

        // The update carries the reminder's own SOR ID, title, due date and completion date.
        JSONUpdateReminderRequest request = new JSONUpdateReminderRequest();
        request.setReminderID(reminder.getSORID());
        request.setTitle(reminder.getTitle());
        request.setDueDate(reminder.getDueDate());
        request.setDateCompleted(reminder.getDateCompleted());

        serverRequestUtil.updateReminder(request);

        return true;
    }

    @Override
    protected void performUploadRemove(final String sorReminderID, final HashMap<String, String> args) {

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null,
                HTTPExecutionMode.SYNCHRONOUS);

        // Only the SOR ID is needed, so a reminder deleted locally can still be removed on the
        // server.
        JSONDeleteReminderRequest request = new JSONDeleteReminderRequest();
        request.setReminderID(sorReminderID);

        serverRequestUtil.deleteReminder(request);
    }

    public static void createUploadRequest(final Reminder caseReminder, final UploadAction action,
            final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences) throws SQLException {
        // The estimate is the title length plus 134 for a modify, 99 for a remove and 131 for
        // anything else. For example, a 20-character title queued for removal gives 119. No
        // arguments map is attached.
        long estimatedBytes = caseReminder.getTitle().length();

        switch (action) {
            case OBJECT_MODIFIED:
                estimatedBytes += 134;
                break;
            case OBJECT_REMOVED:
                estimatedBytes += 99;
                break;
            default:
                estimatedBytes += 131;
                break;
        }

        Uploader.createUploadRequest(instance, caseReminder.getInternalID(), caseReminder.getSORID(), action, estimatedBytes,
                uploadHandlerGroup, !sharedPreferences.isManualUpload(), null);
    }

    @Override
    public void undoDeletion(final UploadRequest uploadRequest) {
        // The internal ID is captured before the base call and then broadcast as a long extra
        // under reminderID with the action broadcastReminderAdded.
        long reminderID = uploadRequest.getObjectInternalID();
        super.undoDeletion(uploadRequest);

        Intent intent = new Intent("broadcastReminderAdded");
        intent.putExtra(REMINDER_ID, reminderID);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void deleteItem(final UploadRequest uploadRequest, final UploadHandlerGroup uploadHandlerGroup) {
        // The internal ID is captured before the base call and then broadcast as a long extra
        // under reminderID with the action reminderDeleted.
        long reminderID = uploadRequest.getObjectInternalID();
        super.deleteItem(uploadRequest, uploadHandlerGroup);

        Intent intent = new Intent("reminderDeleted");
        intent.putExtra(REMINDER_ID, reminderID);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public String getName() {
        // The handler name this class reports for its upload requests.
        return "Reminder";
    }

}
