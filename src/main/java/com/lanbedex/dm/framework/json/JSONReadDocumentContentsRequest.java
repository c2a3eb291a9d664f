/*
 * Request identifying a document by header ID and related type, both filled through setters and
 * null until set.
 */
package com.lanbedex.dm.framework.json;

public class JSONReadDocumentContentsRequest extends JSONBaseRequest {
    private String documentHeaderID;
    private String relatedType;

    public void setDocumentHeaderID(final String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }
}
