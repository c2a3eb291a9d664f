package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a reminder delete
 */

public class JSONDeleteReminderRequest extends JSONBaseRequest {

    /**
     * Stays null until setReminderID is called; the getter returns it unchanged.
     */
    private String reminderID;

    public String getReminderID() {
        return reminderID;
    }

    public void setReminderID(String reminderID) {
        this.reminderID = reminderID;
    }

}
