/*
 * Holds one document from a response: its header ID, title, extension, type, category, creation
 * time and content. The content can arrive nested in a JSONDataContainer as binaryData text, or be
 * held in documentData, which is the only field that can be changed after creation.
 */
package com.lanbedex.dm.framework.json;

import java.util.Date;

/**
 * Contains a JSON document response
 */

public class JSONDocument {

    private String documentHeaderID;

    private String title;

    private JSONDataContainer document;

    private String extension;

    private String type;

    private Date createdDateTime;

    private String documentData;

    private String categoryCode;

    /**
     * Returns documentHeaderID, so the getter name and the field name refer to the same value.
     */
    public String getCaseDocumentID() {
        return documentHeaderID;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getExtension() {
        return extension;
    }

    public String getType() {
        return type;
    }

    public String getDocumentData() {
        return documentData;
    }

    public void setDocumentData(String documentData) {
        this.documentData = documentData;
    }

    public JSONDataContainer getDocument() {
        return document;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public class JSONDataContainer {

        private String binaryData;

        public String getBinaryData() {
            return binaryData;
        }
    }

}
