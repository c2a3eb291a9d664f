/*
 * Carries one self-service form submission: the form ID, the form name and version, the creation
 * date, the form data and the summary, all set in the constructor. selfServiceFormID is not final,
 * but nothing here changes it after construction. The form-data directory name is separate: it is
 * null until setFormDataDir stores it.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;
import com.lanbedex.dm.framework.json.JSONDate;

public class JSONSubmitCitizenFormRequest extends JSONSelfServiceRequest {
    private final String formName;
    private final int formVersionNumber;
    private final JSONDate dateCreated;
    private final String formData;
    private final String summary;
    private String selfServiceFormID;
    private String formDataDirName;

    public JSONSubmitCitizenFormRequest(final String selfServiceFormID, final String formName, final int formVersionNumber, final JSONDate dateCreated, final String formData, final String summary) {
        this.selfServiceFormID = selfServiceFormID;
        this.formName = formName;
        this.formVersionNumber = formVersionNumber;
        this.dateCreated = dateCreated;
        this.formData = formData;
        this.summary = summary;
    }

    public String getFormDataDir() {
        return formDataDirName;
    }

    public void setFormDataDir(String formDataDir) {
        this.formDataDirName = formDataDir;
    }
}
