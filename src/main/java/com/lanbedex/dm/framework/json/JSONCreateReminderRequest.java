/*
 * Carries a reminder-creation request tied to a related record by ID and enum type, with a title,
 * a reference, a due date and a completion date. It is filled through setters, and relatedID,
 * reference and dateCompleted have no getters, so they are write-only here.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;

/**
 * The POJO to use when requesting a reminder creation
 */

public class JSONCreateReminderRequest extends JSONBaseRequest {

    private String relatedID;

    private ReminderRelatable.RELATABLE_TYPE relatedType;

    /**
     * Kept as a plain string, unlike the JSONDateTime fields of the note and visit requests, so
     * the caller chooses its format.
     */
    private String dueDate;

    private String title;

    private String reference;

    private String dateCompleted;

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public ReminderRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(ReminderRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

}
