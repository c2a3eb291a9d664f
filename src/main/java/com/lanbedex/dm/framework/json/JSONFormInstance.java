/*
 * Receives one case form from a JSON response and copies it onto local database records.
 * assignFormInstanceDetails fills a FormInstance with the form data, the summary and the form type
 * version found by name and version number. assignCaseFormInstanceDetails then fills a
 * CaseFormInstance from the case form type found by name and attaches that FormInstance.
 * insertCustomData stores each custom value against the case form instance and updates values that
 * already exist.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;
import java.util.List;

/**
 * Contains the CaseForm details JSON response
 */

public class JSONFormInstance {

    /**
     * Gson reads the ID from either the caseFormID key or the formInstanceID key and writes it as
     * caseFormID.
     */
    @SerializedName(value = "caseFormID", alternate = "formInstanceID")
    private String caseFormID;

    private String caseFormTypeName;

    private String formTypeName;

    private String status;

    private String createdDateTime;

    private String completedDateTime;

    private String formData;

    private String summary;

    private String username;

    private boolean editable;

    private boolean canDelete;

    private boolean canComplete;

    /**
     * This is a primitive, so it is 0 when the response omits it, and that 0 is then used in the
     * version lookup.
     */
    private int formTypeVersionNumber;

    private List<JSONFormBinary> binaries;

    private List<DynamicData> customData;

    public CaseFormInstance assignCaseFormInstanceDetails(CaseFormInstance caseFormInstance, FormRelatable formRelatable,
                                                          FormInstance formInstance) throws SQLException {
        CaseFormType caseFormType = CaseFormTypeDao.getInstance().readExactlyOneByName(caseFormTypeName);
        caseFormInstance.setCaseFormType(caseFormType);
        caseFormInstance.setSORID(this.caseFormID);
        caseFormInstance.setType(caseFormType.getType());
        caseFormInstance.setFormRelatable(formRelatable);
        // Only the creation time is parsed as a UTC date-time string; the completion time is
        // passed on as the raw string.
        caseFormInstance.setCreatedDateTime(DateUtil.parseUTCDateTimeString(this.createdDateTime));
        caseFormInstance.setEditable(this.editable);
        caseFormInstance.setCompletedDateTime(this.completedDateTime);
        caseFormInstance.setUsername(this.username);
        caseFormInstance.setCanComplete(this.canComplete);
        caseFormInstance.setCanDelete(this.canDelete);

        //Add the original data into the internal
        //data json object
        caseFormInstance.setOriginalData(FormOriginalDataConverter.INSTANCE.toJSONString(this.editable, this.canDelete, this.canComplete, this.status));
        // A null or empty status clears the status. Otherwise the code is looked up in the
        // DMFormStatus code collection, and the lookup's value is stored rather than the raw code.
        caseFormInstance.setStatus(StringUtil.isNullOrEmpty(this.status) ? null : CodeLookupCollection.getInstance().get("DMFormStatus", status, true).getValue());
        //Attach the form instance to the case form instance
        caseFormInstance.setFormInstance(formInstance);

        return caseFormInstance;
    }

    /**
     * Returns the same object it was given, so the result can be passed straight to
     * assignCaseFormInstanceDetails.
     */
    public FormInstance assignFormInstanceDetails(FormInstance formInstance) throws SQLException {
        FormType formType = FormTypeDao.getInstance().readExactlyOneByName(formTypeName);
        FormTypeVersion formTypeVersion = FormTypeVersionDao.getInstance().readExactlyOneByFormTypeAndVersionNumber(formType, formTypeVersionNumber);
        formInstance.setFormData(formData);
        formInstance.setSummary(summary);
        formInstance.setFormTypeVersion(formTypeVersion);
        return formInstance;
    }

    public List<JSONFormBinary> getBinaries() {
        return binaries;
    }

    public String getCaseFormID() {
        return caseFormID;
    }

    /**
     * Returns the form type name string, not a FormType record.
     */
    public String getFormType() {
        return formTypeName;
    }

    /**
     * Helper method to insert custom data. This method handles if there is an existing value already.
     *
     * @param instance The CaseFormInstance the custom data relates to.
     * @throws SQLException
     */
    public void insertCustomData(CaseFormInstance instance) throws SQLException {
        // Does nothing when either the instance or the custom data list is null.
        if (instance != null && customData != null) {
            DynamicDataDAO dao = DynamicDataDAO.getInstance();
            for (DynamicData d : customData) {
                // The lookup is keyed on the field ID, the CASE_FORM relatable type and the
                // instance's internal ID, so the instance needs its internal ID before this runs.
                DynamicData result = dao.readAtMostOne(d.getFieldID(), DynamicDataRelatable.RelatableType.CASE_FORM, instance.getInternalID());
                // For example, take custom values for fields A and B where only A is already
                // stored. A's stored record gets the new value and is updated, while B's object
                // from this list is attached to the instance and inserted.
                if (result == null) {
                    d.setRelatable(instance);
                    dao.insert(d);
                } else {
                    result.setValue(d.getValue());
                    dao.update(result);
                }
            }
        }
    }
}
