package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Data Access Object for reminders.
 */
public final class ReminderDao extends BaseDMDao<Reminder> {

    private static ReminderDao instance;

    /**
     * Filled only when listAllForCurrentUser calls inject; null before the first call.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private ReminderDao(final Dao<Reminder, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public static ReminderDao getInstance() {
        return instance;
    }

    static void init(final Dao<Reminder, Long> ormLiteDao) throws SQLException {
        instance = new ReminderDao(ormLiteDao);
    }

    /**
     * Returns the reminders of the parent, sorted by due date.
     *
     * @param parent The relatable parent reminders are to be retrieved for.
     * @return The list of reminders of the parent sorted by due date.
     * @throws SQLException Raised when a database error occurred
     */
    public List<Reminder> listByParent(final ReminderRelatable parent) throws SQLException {
        // Matches on parent internal id and parent type, with no status or completion filter. Results
        // are ordered by due date ascending.
        return getORMLiteDao()
                .queryBuilder()
                .orderBy(Reminder.COLUMN_NAME_DUE_DATE, true)
                .where()
                .eq(Reminder.COLUMN_NAME_PARENT_INTERNAL_ID, parent.getInternalID())
                .and()
                .eq(Reminder.COLUMN_NAME_PARENT_TYPE, new SelectArg(parent.getReminderRelatableType()))
                .query();
    }

    /**
     * Returns the open (not completed) reminders of the parent, sorted by due date.
     *
     * @param parent The relatable parent reminders are to be retrieved for.
     * @return The list of reminders of the parent sorted by due date.
     * @throws SQLException Raised when a database error occurred
     */
    public List<Reminder> listOpenByParent(final ReminderRelatable parent) throws SQLException {
        // Orders by due date, then by title for reminders due at the same time.
        QueryBuilder<Reminder, Long> queryBuilder = getORMLiteDao().queryBuilder();
        queryBuilder.orderBy(Reminder.COLUMN_NAME_DUE_DATE, true);
        queryBuilder.orderBy(Reminder.COLUMN_NAME_TEXT, true);
        // Filters on both parent id and parent type, since generated ids from different parent
        // tables can coincide.
        queryBuilder.where()
                .eq(Reminder.COLUMN_NAME_PARENT_INTERNAL_ID, parent.getInternalID())
                .and()
                .eq(Reminder.COLUMN_NAME_PARENT_TYPE, parent.getReminderRelatableType())
                .and()
                .ne("recordStatus", "deleted")
                .and()
                .eq(Reminder.COLUMN_NAME_COMPLETE, false);
        return queryBuilder.query();
    }

    /**
     * Returns a list of all reminders.
     *
     * @return list of all reminders.
     * @throws SQLException Raised when a database error occurred
     */
    @Override
    public List<Reminder> readAll() throws SQLException {
        // Unlike the other list methods, this includes logically deleted rows.
        return getORMLiteDao().queryForAll();
    }

    /**
     * Returns a list of all non-deleted reminders, filtered by current user unless local data is used.
     *
     * @return list of non-deleted reminders of the current user.
     * @throws SQLException Raised when a database error occurred
     */
    public List<Reminder> listAllForCurrentUser() throws SQLException {
        // Injection must come before sharedPreferences is read below.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // In local-data mode the username filter is dropped and reminders of every user are
        // returned.
        if (BootstrapProperties.getInstance().useLocalData()) {
            return getORMLiteDao()
                    .queryBuilder()
                    .where()
                    .ne("recordStatus", "deleted")
                    .query();
        } else {
            // Reminders stored with a null username never match this equality filter.
            String currentUser = sharedPreferences.getUsername();
            return getORMLiteDao()
                    .queryBuilder()
                    .where()
                    .ne("recordStatus", "deleted")
                    .and()
                    .eq(Reminder.COLUMN_NAME_USERNAME, currentUser)
                    .query();
        }
    }

    /**
     * Read a reminder that has the sor reminder id requested.
     *
     * @param sorReminderID The sor reminder id
     * @return The Reminder that matches the sor reminder id.
     * @throws SQLException Raised when a problem with the database occurs.
     */
    public Reminder readAtMostOneBySORReminderID(final String sorReminderID)
            throws SQLException {
        // A null or blank id returns null without querying, so reminders without a SOR id never
        // match each other.
        if (sorReminderID == null || sorReminderID.trim().isEmpty()) {
            return null;
        }

        final List<Reminder> items = getORMLiteDao().queryForEq(Reminder.COLUMN_NAME_SOR_REMINDER_ID, sorReminderID);
        // The id is put in the message passed to readAtMostOneCheck.
        return readAtMostOneCheck(items, "sorReminderID = " + sorReminderID);
    }
}
