/*
 * Loads reminders from the server or from a caller-given list and stores them as Reminder rows
 * linked to a case, an investigation or a given relatable, skipping any whose SOR reminder ID is
 * already stored. loadMyClosedReminders requests closed reminders only until a shared-preferences
 * flag records a successful load; later calls just broadcast. The reply goes to
 * parseServerResponse, which writes inside one transaction and then always sends the
 * ListAllCaseRemindersLoaded local broadcast. insertReminders applies the same duplicate check to
 * a list passed in by the caller.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindersLoader {
    private static final String TAG = "RemindersLoader";
    /**
     * Key of the reminder array in the server reply.
     */
    public static final String REMINDERS = "reminders";

    private final Context context;
    private final ProgressBar progressBar;

    @Inject LanbedexSharedPreferences lanbedexSharedPreferences;
    @Inject BaseServerRequestUtil serverRequestUtil;
    @Inject ReminderRelatable.RELATABLE_TYPE parentType;

    public RemindersLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;

        // Injection happens after the fields are set and before any method can read the injected
        // fields.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Retrieves list of closed reminders from the server, unless they were loaded before.
     */
    public void loadMyClosedReminders() {
        // The flag is set only after a successful reply, so a failed request is retried on the
        // next call.
        if (!lanbedexSharedPreferences.isRemindersLoaded()) {
            serverRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.listMyClosedReminders(new JSONListAllMyRemindersRequest());
        } else {
            LogUtil.info(TAG, "Closed reminders previously loaded, reading from local storage.");
            // Listeners get the same broadcast as after a download, so they read from local
            // storage either way.
            broadcastRemindersLoaded();
        }
    }

    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult result) {
            // The body is parsed even when the request failed; parseServerResponse ignores a null
            // or reminder-less body but still broadcasts.
            parseServerResponse(result.getJsonResponse());

            if (result.isSuccess()) {
                lanbedexSharedPreferences.setRemindersLoaded(true);
            }
        }
    };

    private void broadcastRemindersLoaded() {
        // The action string is a literal here; receivers must register for exactly this name.
        Intent intent = new Intent("ListAllCaseRemindersLoaded");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void parseServerResponse(JSONObject response) {
        // Without a reminders array nothing is written, but the broadcast at the end is still
        // sent.
        if (response != null && response.has(REMINDERS)) {
            final JSONObject jObj = response;

            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    try {
                        final Gson gson = new Gson();
                        JSONArray remindersArray = jObj.getJSONArray(REMINDERS);

                        CaseDao caseDao = CaseDao.getInstance();
                        InvestigationDao investigationDao = InvestigationDao.getInstance();
                        ReminderDao reminderDao = ReminderDao.getInstance();

                        // Each element is pretty-printed and mapped by Gson; a malformed one is
                        // logged and skipped without stopping the loop.
                        for (int i=0; i < remindersArray.length(); i++) {
                            String jsonContent = remindersArray.getJSONObject(i).toString(2);

                            try {
                                JSONReminder reminder = gson.fromJson(jsonContent, JSONReminder.class);

                                // Already-stored SOR reminder IDs are skipped, so repeating a load
                                // inserts no duplicates.
                                if (reminderDao.readAtMostOneBySORReminderID(reminder.getSORReminderID()) == null) {
                                    // The parent is chosen by comparing enum names: CASE looks up
                                    // the case by the related SOR ID, INVESTIGATION looks up the
                                    // investigation, and any other related type is not stored.
                                    if (ReminderRelatable.RELATABLE_TYPE.CASE.name().equals(reminder.getRelatedType().name())) {
                                        Case aCase = caseDao.readAtMostOneBySORCaseID(reminder.getRelatedID());
                                        Reminder savedReminder = reminder.assignReminderDetails(new Reminder(), aCase);

                                        reminderDao.insert(savedReminder);
                                    } else if (ReminderRelatable.RELATABLE_TYPE.INVESTIGATION.name().equals(reminder.getRelatedType().name())) {
                                        Investigation investigation = investigationDao.readAtMostOneBySORID(reminder.getRelatedID());
                                        Reminder savedReminder = reminder.assignReminderDetails(new Reminder(), investigation);

                                        reminderDao.insert(savedReminder);
                                    }
                                }

                            } catch (JsonSyntaxException je) {
                                LogUtil.error(TAG, "Error converting CaseReminder json to value object '" + jsonContent + "'.", je);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.error(TAG, "Exception parsing list of all reminders returned from the server.", e);
                    }
                }
            });
        }
        broadcastRemindersLoaded();
    }

    /**
     * Stores reminders under a relatable the caller already has; a null list does nothing and
     * known SOR IDs are skipped. It opens no transaction of its own.
     */
    public static void insertReminders(List<JSONReminder> jsonReminders, ReminderRelatable reminderRelatable) throws SQLException {
        if (jsonReminders != null) {
            ReminderDao reminderDao = ReminderDao.getInstance();

            for (JSONReminder reminder : jsonReminders) {
                if (reminderDao.readAtMostOneBySORReminderID(reminder.getSORReminderID()) == null) {
                    Reminder savedReminder = reminder.assignReminderDetails(new Reminder(), reminderRelatable);
                    reminderDao.insert(savedReminder);
                }
            }
        }
    }
}
