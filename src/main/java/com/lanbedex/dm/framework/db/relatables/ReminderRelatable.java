package com.lanbedex.dm.framework.db.relatables;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.db.Reminder;

import java.sql.SQLException;
import java.util.List;

/**
 * This interface provides abstract methods to access entities to which reminders can be related.
 */
public interface ReminderRelatable extends DatabaseItem {

    /*
     * The types of entity that reminders can be related to.
     */
    enum RELATABLE_TYPE {
        /**
         * ReminderRelatableDao registers a DAO for both constants; a new one needs an entry there.
         */
        CASE, INVESTIGATION
    }

    String getReference();

    boolean isDetailsLoaded();

    ReminderRelatable.RELATABLE_TYPE getReminderRelatableType();

    ImageRelatable getImageRelatable();

    void loadReminderDetails(Context context, ProgressBar progress);

    String getReminderDetailsLoadedBroadcastConstant();

    /**
     * Reads from the database and may throw SQLException.
     */
    List<Reminder> listOpenReminders() throws SQLException;
}
