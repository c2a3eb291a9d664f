/*
 * Wrapper around a list of notification messages whose getter never returns null.
 */
package com.lanbedex.dm.framework.json;

import java.util.ArrayList;
import java.util.List;

public class JSONNotifications {
    private List<JSONNotificationMessage> notifications;

    public List<JSONNotificationMessage> getNotifications() {
        // When nothing was set, a new empty list is returned each time. Adding to it does not
        // change this object.
        return notifications == null ? new ArrayList<>() : notifications;
    }

    public void setNotifications(List<JSONNotificationMessage> notifications) {
        this.notifications = notifications;
    }
}
