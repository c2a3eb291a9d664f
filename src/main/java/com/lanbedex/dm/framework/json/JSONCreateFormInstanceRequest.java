/*
 * Request body for creating a form instance, assembled through setters and read back through
 * getters by other code. It carries the form type and version, the related record's type and ID,
 * the form data text and its directory name, timestamps, a summary, custom data and an editable
 * flag. Unset object fields stay null, the version number stays 0 and editable stays false.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.DynamicData;

import java.util.List;

public class JSONCreateFormInstanceRequest extends JSONFormInstanceRequest {
    private String caseFormTypeName;
    private String formTypeName;
    private int formTypeVersionNumber;
    private String username;
    private String formData;
    private String relatedID;
    private String relatedType;
    private String formDataDirName;
    private JSONDateTime createdDateTime;
    private String summary;
    private List<DynamicData> customData;
    private boolean editable;
    private String type;
    private String completedDateTime;

    public void setCaseFormTypeName(final String caseFormTypeName) {
        this.caseFormTypeName = caseFormTypeName;
    }

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }

    public void setCreatedDateTime(final JSONDateTime createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setFormData(final String formData) {
        // Null form data is stored as an empty string, so after setFormData(null) a call to
        // getFormData returns "" rather than null. Before this setter runs at all, the field is
        // still null.
        this.formData = formData == null ? "" : formData;
    }

    public void setFormTypeName(final String formTypeName) {
        this.formTypeName = formTypeName;
    }

    public void setFormTypeVersionNumber(final int formTypeVersionNumber) {
        this.formTypeVersionNumber = formTypeVersionNumber;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public boolean isEditable() {
        return editable;
    }

    public JSONDateTime getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCaseFormTypeName() {
        return caseFormTypeName;
    }

    public String getFormTypeName() {
        return formTypeName;
    }

    public int getFormTypeVersionNumber() {
        return formTypeVersionNumber;
    }

    public String getUsername() {
        return username;
    }

    public String getFormData() {
        return formData;
    }

    /**
     * getFormDataDir and setFormDataDir read and write the formDataDirName field.
     */
    public String getFormDataDir() {
        return formDataDirName;
    }

    public void setFormDataDir(final String formDataDirName) {
        this.formDataDirName = formDataDirName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    /**
     * customData, type and completedDateTime have setters but no getters in this class.
     */
    public void setCustomData(final List<DynamicData> customData) {
        this.customData = customData;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setCompletedDateTime(final String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }
}
