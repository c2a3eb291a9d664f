/*
 * Form instance request that adds the case form ID, an editable flag, form data, a data directory
 * name, a summary, a related type, a custom data list and a completion time. Callers set each
 * through its own setter; only the directory name has a getter, and any field left unset stays
 * null or false.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.DynamicData;

import java.util.List;

public class JSONUpdateFormInstanceRequest extends JSONFormInstanceRequest {
    private String caseFormID;
    private boolean editable;
    private String formData;
    private String formDataDirName;
    private String summary;
    private String relatedType;
    @SuppressWarnings("PMD.FieldDeclarationsShouldBeAtStartOfClass")
    private List<DynamicData> customData;
    private String completedDateTime;

    public void setCaseFormID(final String caseFormID) {
        this.caseFormID = caseFormID;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setFormData(final String formData) {
        this.formData = formData;
    }

    public String getFormDataDirName() {
        return formDataDirName;
    }

    public void setFormDataDirName(final String formDataDirName) {
        this.formDataDirName = formDataDirName;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    /**
     * The list is stored as given, so passing null clears it.
     */
    public void setCustomData(final List<DynamicData> datas) {
        customData = datas;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }

    public void setCompletedDateTime(final String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }
}
