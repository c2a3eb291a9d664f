/*
 * Maps a reminder row owned by a parent record, identified by the pair parentInternalID and
 * parentType and resolved through ReminderRelatableDao. complete(Date) and open() switch the
 * completion state, and changes reach the database only through update(), which uses the
 * ReminderDao singleton. Identity for equals and hashCode rests on the internal ID alone. Open
 * reminders count toward a badge.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatableDao;
import com.lanbedex.dm.framework.models.BadgeableItem;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

/**
 * DATABASE TABLE MAPPED REMINDER
 */
@DatabaseTable
public class Reminder extends LogicallyDeletable implements Uploadable, BadgeableItem {

    /**
     * ReminderDao builds its queries from these names, so each one must equal its field's name,
     * which ORMLite uses as the column name when none is given.
     */
    public static final String
            COLUMN_NAME_SOR_REMINDER_ID = "sorReminderID",
            COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID",
            COLUMN_NAME_PARENT_TYPE = "parentType",
            COLUMN_NAME_DUE_DATE = "dueDate",
            COLUMN_NAME_COMPLETE = "complete";

    /**
     * COLUMN_NAME_TEXT names the title column, which listOpenByParent uses as the second sort key
     * after due date.
     */
    static final String
            COLUMN_NAME_USERNAME = "username",
            COLUMN_NAME_TEXT = "title";

    /**
     * The key used to pass through a Reminder ID to the next Activity.
     */
    public static final String REMINDER_ID_KEY = "reminderID";

    @DatabaseField(generatedId = true)
    private long internalReminderID;

    /**
     * The SOR ID of this reminder. This is a String as this could be an integer from any source
     * stored as a string or could be a GUID.
     */
    @DatabaseField(canBeNull = true)
    private String sorReminderID;

    /**
     * Internal Reference of the owner. E.g. Intake, Client
     */
    @DatabaseField(canBeNull = false)
    private String reference;

    @DatabaseField(canBeNull = true)
    private ReminderRelatable.RELATABLE_TYPE parentType;

    /**
     * Together with parentType this identifies the owner; setReminderRelatable sets both from one
     * object.
     */
    @DatabaseField(canBeNull = true)
    private long parentInternalID;

    @DatabaseField(canBeNull = false)
    private String title;

    /**
     * ReminderDao sorts by this column, so the order follows the stored text rather than parsed
     * dates.
     */
    @DatabaseField(canBeNull = false)
    private String dueDate;

    @DatabaseField(canBeNull = false)
    private boolean complete;

    @DatabaseField(canBeNull = true)
    private String dateCompleted;

    @DatabaseField(canBeNull = true)
    private String username;

    public void setParentType(ReminderRelatable.RELATABLE_TYPE parentType) {
        this.parentType = parentType;
    }

    public void setParentInternalID(long parentInternalID) {
        this.parentInternalID = parentInternalID;
    }

    public long getParentInternalID() {
        return parentInternalID;
    }

    public ReminderRelatable.RELATABLE_TYPE getParentType() {
        return parentType;
    }

    /**
     * Runs a lookup on each call, using whatever parentInternalID and parentType currently hold.
     */
    public ReminderRelatable getReminderRelatable() throws SQLException {
        return ReminderRelatableDao.getInstance().getReminderRelatable(parentInternalID, parentType);
    }

    /**
     * Copies the ID and type only; the relatable object itself is not kept.
     */
    public void setReminderRelatable(ReminderRelatable reminderRelatable) {
        parentInternalID = reminderRelatable.getInternalID();
        parentType = reminderRelatable.getReminderRelatableType();
    }

    /**
     * Changes made by setters, complete() or open() stay in memory until this call.
     */
    public void update() throws SQLException {
        ReminderDao.getInstance().update(this);
    }

    /**
     * complete() and open() change complete and dateCompleted together, so the date is set exactly
     * while the reminder is marked complete.
     */
    public void complete(Date date) {
        dateCompleted = DateUtil.getISODateString(date);
        complete = true;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public String getDueDate() {
        return dueDate;
    }

    @Override
    public long getInternalID() {
        return internalReminderID;
    }

    @Override
    public String getSORID() {
        return sorReminderID;
    }

    public String getTitle() {
        return title;
    }

    public boolean isComplete() {
        return complete;
    }

    public void open() {
        this.dateCompleted = null;
        this.complete = false;
    }

    public void setDueDate(final String dueDateISO) {
        dueDate = dueDateISO;
    }

    @Override
    public void setSORID(final String sorReminderID) {
        this.sorReminderID = sorReminderID;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * Each reminder adds no value of its own; includeInBadge decides only whether it counts.
     */
    @Override
    public int getBadgeValue() {
        return 0;
    }

    /**
     * Only reminders that are not complete count toward the badge.
     */
    @Override
    public boolean includeInBadge() {
        return !this.complete;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Two Reminders are equal when their internal IDs match, whatever their other fields; two
     * unsaved reminders, both with ID 0, compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Reminder)) {
            return false;
        }
        final Reminder otherReminder = (Reminder) other;
        return otherReminder.getInternalID() == internalReminderID;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into an int by XOR of its high and low halves; ID 5 gives 5. This
        // matches equals, which also compares only the ID.
        return (int) (internalReminderID ^ (internalReminderID >>> 32));
    }
}
