/*
 * Gson maps the server's JSON for one form instance onto this class, and its two assign methods
 * copy the values into database entities. assignFormInstanceDetails resolves the form type and
 * version by name and number, then fills the FormInstance with the form data and summary.
 * assignCaseFormInstanceDetails resolves the case form type by name, fills the case-level entity,
 * and links it to whichever FormInstance it is given.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.json.JSONFormBinary;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;
import java.util.List;

/*
 * GSON JSON->Java Class
 */
public class JSONCitizenFormInstance {

    private String formData;
    private List<DynamicData> customData;
    private boolean editable;
    private String caseFormTypeName;
    private String formTypeName;
    private int formTypeVersionNumber;

    /**
     * Gson accepts either JSON key, caseFormID or formInstanceID, for this field.
     */
    @SerializedName(value = "caseFormID", alternate = { "formInstanceID" })
    private String caseFormID;
    /**
     * An ISO-style UTC string, parsed by DateUtil when assigned.
     */
    private String createdDateTime;
    private String status;
    private String username;
    private String summary;
    private List<JSONFormBinary> binaries;

    public CitizenFormInstance assignCaseFormInstanceDetails(final CitizenFormInstance caseFormInstance,
                                                             final FormInstance formInstance, final CitizenSharedPreferences sharedPreferences) throws SQLException {

        CaseFormType formType = CaseFormTypeDao.getInstance().readExactlyOneByName(caseFormTypeName);

        // The case form type's kind picks the lookup table for the status: application statuses
        // for "APPLICATION", form statuses for every other type.
        boolean isApplication = "APPLICATION".equals(formType.getType());
        String codeLookupType = isApplication ? "DMApplicationFormStatus" : "DMFormStatus";

        caseFormInstance.setCaseFormType(formType);
        caseFormInstance.setSORCaseFormInstanceID(caseFormID);
        caseFormInstance.setType(formType.getType());
        caseFormInstance.setCreatedDateTime(DateUtil.parseUTCDateTimeString(createdDateTime));
        caseFormInstance.setEditable(editable);
        caseFormInstance.setUsername(username);

        // A missing status defaults to the in-progress code from preferences, and the field is
        // overwritten so later calls on this object see that code.
        if (status == null) {
            status = isApplication ? sharedPreferences.getInProgressAppCode() : sharedPreferences.getInProgressFormCode();
        }

        // The entity stores the looked-up value for the code, not the raw status code from the
        // JSON.
        caseFormInstance.setStatus(CodeLookupCollection.getInstance().get(codeLookupType, status, true).getValue());
        caseFormInstance.setFormInstance(formInstance);
        caseFormInstance.setLocalisedFormType(formType.getLocaleName());
        return caseFormInstance;
    }

    public FormInstance assignFormInstanceDetails(final FormInstance formInstance) throws SQLException {

        FormType formType = FormTypeDao.getInstance().readExactlyOneByName(formTypeName);
        // The version is matched by type and number; if the JSON has no version number, Gson
        // leaves the int at 0 and version 0 is looked up.
        FormTypeVersion formTypeVersion = FormTypeVersionDao.getInstance().readExactlyOneByFormTypeAndVersionNumber(formType, formTypeVersionNumber);

        formInstance.setFormData(formData);
        formInstance.setSummary(summary);
        formInstance.setFormTypeVersion(formTypeVersion);
        return formInstance;
    }

    public List<JSONFormBinary> getBinaries() {
        return this.binaries;
    }

    public String getCaseFormID() {
        return this.caseFormID;
    }

    public String getFormType() {
        return formTypeName;
    }
}
