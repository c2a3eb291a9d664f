/*
 * Carries a PDF form's type name, type version, data, data directory name, completion flag,
 * reference and related ID. Every field has a setter. Reference and related ID have no getter and
 * can only be set.
 */
package com.lanbedex.dm.framework.json;

/**
 * Represents a JSON request for generating a PDF form.
 */
public class JSONPDFFormGenerationRequest extends JSONBaseRequest {
    private String reference;
    private String relatedID;
    private String formTypeName;
    /**
     * Default 0 until set. It pairs with formTypeName to select which form type version is meant.
     */
    private int formTypeVersionNumber;
    /**
     * Kept as a single string, not as structured fields.
     */
    private String formData;
    private String formDataDirName;
    private boolean complete;

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public void setFormTypeName(String formTypeName) {
        this.formTypeName = formTypeName;
    }

    public void setFormTypeVersionNumber(int formTypeVersionNumber) {
        this.formTypeVersionNumber = formTypeVersionNumber;
    }

    public String getFormTypeName() {
        return formTypeName;
    }

    public int getFormTypeVersionNumber() {
        return formTypeVersionNumber;
    }

    public String getFormData() {
        return formData;
    }

    public String getFormDataDir() {
        return formDataDirName;
    }

    /**
     * The getter and setter are named FormDataDir but read and write the formDataDirName field.
     */
    public void setFormDataDir(String formDataDirName) {
        this.formDataDirName = formDataDirName;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }
}
