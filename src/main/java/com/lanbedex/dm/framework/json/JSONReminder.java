/*
 * Reminder parsed from JSON whose fields assignReminderDetails copies onto a database Reminder.
 * The copy sets SOR ID, title, username, reference and due date, links the related entity only
 * when one is given, and chooses open or completed from dateCompleted. Getters return the raw
 * strings, so dates stay unparsed until that copy.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.utils.DateUtil;

/**
 * Serialiser for reminders sent over JSON
 */
public class JSONReminder {

    private String reminderID;
    private String relatedID;
    private ReminderRelatable.RELATABLE_TYPE relatedType;

    private String title;
    private String reference;
    private String username;

    private String dateCompleted;
    private String dueDate;

    /**
     * Get ID for SOR
     * @return - Reminder ID
     */
    public String getSORReminderID() {
        return reminderID;
    }

    public String getTitle() {
        return title;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public ReminderRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    /**
     * Assign values to a database reminder
     * @param reminder the database reminder
     * @param relatable the related entity
     * @return the updated database reminder
     */
    public Reminder assignReminderDetails(final Reminder reminder, final ReminderRelatable relatable) {
        reminder.setSORID(this.getSORReminderID());
        // A null relatable leaves whatever link the reminder already has unchanged.
        if (relatable != null) {
            reminder.setReminderRelatable(relatable);
        }
        reminder.setTitle(this.getTitle());
        reminder.setUsername(this.getUsername());
        reminder.setReference(this.getReference());
        // With no completion date the reminder is marked open; otherwise the ISO string is parsed
        // with DateUtil and passed to complete.
        if (dateCompleted == null) {
            reminder.open();
        } else {
            reminder.complete(DateUtil.parseISODateString(this.getDateCompleted()));
        }
        reminder.setDueDate(this.getDueDate());
        return reminder;
    }

    public String getReference() {
        return reference;
    }

    public String getUsername() {
        return username;
    }
}
