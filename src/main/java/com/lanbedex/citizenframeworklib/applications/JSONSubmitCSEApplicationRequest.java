/*
 * Carries one application submission: the application ID, the form name and version, the creation
 * date, the form data string and the summary, all fixed by the constructor on top of
 * JSONSelfServiceRequest. The only mutable value is the form-data directory name. It stays null
 * until setFormDataDir is called and is read back with getFormDataDir.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;
import com.lanbedex.dm.framework.json.JSONDate;

public class JSONSubmitCSEApplicationRequest extends JSONSelfServiceRequest {
        private final String applicationID;
        private final String formName;
        private final int formVersionNumber;
        private final JSONDate dateCreated;
        private final String formData;
        private final String summary;
        private String formDataDirName;

        public JSONSubmitCSEApplicationRequest(final String applicationID, final String formName, final int formVersionNumber, final JSONDate dateCreated, final String formData, final String summary) {
            this.applicationID = applicationID;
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
