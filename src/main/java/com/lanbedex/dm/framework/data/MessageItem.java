/*
 * Gives list binders one read-only contract for any message type, with the message's extra details
 * carried as JSON.
 */
package com.lanbedex.dm.framework.data;

import java.util.Date;

import org.json.JSONObject;

/**
 * A message as the message list binders show it: title, details, when it was sent and whether
 * it is unread.
 */
public interface MessageItem {

    String getTitle();

    JSONObject getDetails();

    Date getSentDateTime();

    boolean isNew();
}
