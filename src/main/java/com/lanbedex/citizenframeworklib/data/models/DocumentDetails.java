/*
 * Plain holder of a document ID, a type and a size, with getters and setters and no checks.
 */
package com.lanbedex.citizenframeworklib.data.models;

/**
 * The uploaded document of an UploadData: its server ID, MIME type and size in bytes. Gson fills
 * it from the upload's "documentDetails" object; UploadData fills it from the Upload row.
 */
public class DocumentDetails {
    private String documentID;
    private String type;
    /**
     * Primitive long, so a size missing from the JSON or never set reads as 0 rather than null.
     */
    private long size;

    public String getDocumentID() {
        return documentID;
    }

    public void setDocumentID(String documentID) {
        this.documentID = documentID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
