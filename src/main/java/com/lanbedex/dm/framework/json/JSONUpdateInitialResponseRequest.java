/*
 * Request recording a response to an intake: the response time and the responder's type, username
 * and name, all fixed in the constructor.
 */
package com.lanbedex.dm.framework.json;

public class JSONUpdateInitialResponseRequest extends JSONBaseRequest {
    private String intakeID;
    private String responseDateTime;
    private String responderType;
    private String responderUsername;
    private String responderName;

    /**
     * Times are passed as strings, so the caller decides their format.
     */
    public JSONUpdateInitialResponseRequest(final String intakeID, final String responseDateTime, final String responderType,
                                            final String responderUsername, final String responderName) {
        this.intakeID = intakeID;
        this.responseDateTime = responseDateTime;
        this.responderType = responderType;
        this.responderUsername = responderUsername;
        this.responderName = responderName;
    }
}
