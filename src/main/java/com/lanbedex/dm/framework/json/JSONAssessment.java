/*
 * Carries one assessment from JSON and copies it onto local entities. assignFormInstanceDetails
 * fills the FormInstance that holds the form data. assignAssessmentInstanceDetails fills an
 * AssessmentInstance and takes that FormInstance as an argument. insertCustomData saves custom
 * field values, looking up existing ones by the assessment's internal ID, so it belongs after the
 * assessment has an ID.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentTypeDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

public class JSONAssessment {

    private String assessmentID;
    private String assessmentTypeName;
    private String username;
    private String createdDateTime;
    private String completedDateTime;
    private boolean editable;
    private boolean canComplete;
    private boolean canDelete;
    private String status;
    private String formTypeName;
    private int formTypeVersionNumber;
    private String formData;
    private String summary;
    private List<JSONFormBinary> binaries;
    private List<DynamicData> customData;

    /**
     * Only sets fields on the given objects; nothing here writes the assessment to the database.
     */
    void assignAssessmentInstanceDetails(final AssessmentInstance assessmentInstance,
                                         final AssessmentRelatable assessmentRelatable,
                                         final FormInstance formInstance)
            throws SQLException {
        assessmentInstance.setAssessmentType(AssessmentTypeDao.getInstance()
                .readExactlyOneByName(assessmentTypeName));
        assessmentInstance.setSORID(assessmentID);
        assessmentInstance.setAssessmentRelatable(assessmentRelatable);
        // The created time is parsed as a UTC date-time, while the completed time is stored as the
        // raw string.
        assessmentInstance.setCreatedDateTime(DateUtil.parseUTCDateTimeString(createdDateTime));
        assessmentInstance.setEditable(editable);
        assessmentInstance.setCompletedDateTime(completedDateTime);
        assessmentInstance.setUsername(username);
        assessmentInstance.setFormInstance(formInstance);
        assessmentInstance.setCanComplete(canComplete);
        assessmentInstance.setCanDelete(canDelete);
        // A null or empty status gives empty display text and skips the lookup. Any other status
        // is looked up under DMAssessmentStatus.
        String assessmentStatusLocalised = status;
        if (StringUtil.isNullOrEmpty(status)) {
            assessmentStatusLocalised = "";
        } else {
            assessmentStatusLocalised = CodeLookupCollection.getInstance().get("DMAssessmentStatus",
                    status, true).getValue();
        }
        // The editable, delete, complete and status values as received are also kept together as
        // one JSON string built by FormOriginalDataConverter.
        assessmentInstance.setOriginalData(
                FormOriginalDataConverter.INSTANCE.toJSONString(editable,
                        canDelete, canComplete, status));
        assessmentInstance.setStatus(status);
        assessmentInstance.setLocalisedStatus(assessmentStatusLocalised);
    }

    /**
     * Finds the form type by name, then its version by that type and formTypeVersionNumber.
     * Returns the same FormInstance it was given, filled but unsaved.
     */
    FormInstance assignFormInstanceDetails(final FormInstance formInstance) throws SQLException {
        FormType formType = FormTypeDao.getInstance().readExactlyOneByName(formTypeName);
        FormTypeVersion formTypeVersion;
        FormTypeVersionDao formTypeVersionDao = FormTypeVersionDao.getInstance();
        formTypeVersion = formTypeVersionDao.readExactlyOneByFormTypeAndVersionNumber(formType,
                formTypeVersionNumber);
        formInstance.setFormData(formData);
        formInstance.setSummary(summary);
        formInstance.setFormTypeVersion(formTypeVersion);
        return formInstance;
    }

    List<JSONFormBinary> getBinaries() {
        return binaries;
    }

    String getAssessmentID() {
        return assessmentID;
    }

    String getFormTypeName() {
        return formTypeName;
    }

    /**
     * Insert/update custom field data for an assessment.
     */
    public void insertCustomData(final AssessmentInstance assessmentInstance) throws SQLException {
        // Does nothing when either the assessment or its custom data is null.
        if (assessmentInstance != null && customData != null) {
            DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
            Type listType = new TypeToken<List<ClientMultiSelectAdapter.SelectedItem>>() {
            }
                    .getType();
            Gson gson = new Gson();
            ClientDao clientDAO = ClientDao.getInstance();

            List<ClientMultiSelectAdapter.SelectedItem> selectedItems;
            String fieldValue;
            DynamicData existingField;

            for (DynamicData dynamicData : customData) {
                String fieldID = dynamicData.getFieldID();
                // The with and about fields hold a JSON list of selected items. Each client item
                // whose string ID matches a stored client's SORID gets that client's internal ID,
                // and the list is written back as JSON. Client items with no local match keep
                // their ID.
                if (fieldID.equals("with") || fieldID.equals("about")) {
                    fieldValue = dynamicData.getValue();
                    if (!StringUtil.isNullOrEmpty(fieldValue)) {
                        selectedItems = gson.fromJson(fieldValue, listType);
                        for (ClientMultiSelectAdapter.SelectedItem selectedItem : selectedItems) {
                            if (selectedItem.getType().equals(ClientMultiSelectAdapter.SelectedItem.Type.CLIENT)) {
                                Client client = clientDAO.readAtMostOneBySORID(selectedItem.getStringID());
                                if (client != null) {
                                    selectedItem.setID(client.getInternalID());
                                }
                            }
                        }
                        dynamicData.setValue(gson.toJson(selectedItems));
                    }
                }

                // Each stored field is found directly by field ID, assessment relatable type and
                // the assessment's internal ID. A match has its value updated. Otherwise the
                // incoming field is tied to this assessment and inserted.
                existingField = dynamicDataDAO.readAtMostOne(fieldID,
                        DynamicDataRelatable.RelatableType.ASSESSMENT,
                        assessmentInstance.getInternalID());
                if (existingField == null) {
                    dynamicData.setRelatable(assessmentInstance);
                    dynamicDataDAO.insert(dynamicData);
                } else {
                    existingField.setValue(dynamicData.getValue());
                    dynamicDataDAO.update(existingField);
                }
            }
        }
    }
}
