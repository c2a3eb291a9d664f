/*
 * Abstract base holding the editable flag, form data, summary, custom field data and completed
 * time of an assessment request. Values are set through setters only, and there are no getters.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.DynamicData;

import java.util.List;

public abstract class JSONAssessmentInstanceRequest extends JSONBaseRequest {

    private boolean editable;
    private String formData;
    private String summary;
    private List<DynamicData> customData;
    /**
     * Kept as a string, as JSONAssessment also stores the completed time unparsed.
     */
    private String completedDateTime;

    public void setEditable(final boolean isEditable) {
        editable = isEditable;
    }

    public void setFormData(final String formData) {
        this.formData = formData;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setCustomData(final List<DynamicData> customData) {
        this.customData = customData;
    }

    public void setCompletedDateTime(final String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }
}
