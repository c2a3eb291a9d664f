/*
 * Plain title-and-body holder with getters and setters; both strings are null until set or parsed,
 * and the setters accept null.
 */
package com.lanbedex.dm.framework.json;

/**
 * A push notification kept until the user opens the messages: its title and body.
 */
public class JSONNotificationMessage {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(final String body) {
        this.body = body;
    }
}
