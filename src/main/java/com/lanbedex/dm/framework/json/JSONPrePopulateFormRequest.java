/*
 * Request naming a form definition and its version, plus the related record's ID and type and a
 * resume flag; unset fields keep the Java defaults null, 0 and false.
 */
package com.lanbedex.dm.framework.json;

public class JSONPrePopulateFormRequest extends JSONBaseRequest {
    private String formDefinitionName;
    private String relatedID;
    private String relatedType;
    private int formDefinitionVersionNumber;
    private boolean resumeInd;

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }

    public void setFormDefinitionName(final String formDefinitionName) {
        this.formDefinitionName = formDefinitionName;
    }

    /**
     * The setter name differs from the field: setResumeForm writes resumeInd.
     */
    public void setResumeForm(final boolean resumeInd) {
        this.resumeInd = resumeInd;
    }

    public void setFormDefinitionVersionNumber(final int version) {
        formDefinitionVersionNumber = version;
    }

}
