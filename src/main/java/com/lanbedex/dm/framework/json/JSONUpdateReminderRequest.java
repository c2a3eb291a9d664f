/*
 * Write-only body for one reminder: its ID, title, due date and completion date, each set
 * separately before the request is serialised.
 */
package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a reminder update. Dates are plain strings, already formatted
 * by the caller.
 */
public class JSONUpdateReminderRequest extends JSONBaseRequest {

    private String reminderID;

    private String title;

    private String dueDate;

    /**
     * Stays null unless setDateCompleted is called; the text given is sent unchanged.
     */
    private String dateCompleted;

    public void setReminderID(final String reminderID) {
        this.reminderID = reminderID;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setDueDate(final String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDateCompleted(final String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }
}
