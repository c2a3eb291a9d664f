/*
 * Maps one row of the emergencyCase table through ORMLite and presents it to the rest of the
 * framework through many relatable interfaces. Each interface reports the EMERGENCYCASE kind.
 * Lookups for notes, forms, assessments and client links go through singleton DAOs that are passed
 * this object, and each call reads them again rather than caching them here. The form-related
 * methods build placeholder and property maps from the reference, the SOR ID and the JSON text
 * kept in externalFormData. Most feature flags are constants: notes, forms and assessments cannot
 * be completed, and the reminder, visit and expectations menus are hidden.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "emergencyCase")
public class EmergencyCase extends LogicallyDeletable implements
        Uploadable, NoteRelatable, ClientRelatable, FormRelatable,
        AssessmentRelatable, PersonRelatable, DocumentRelatable, MediaFileRelatable {

    public static final String EMERGENCY_CASE_ID = "emergencyCaseID";

    /**
     * Local key that ORMLite generates on insert, so it stays 0 on a new object until the first
     * create.
     */
    @DatabaseField(generatedId = true)
    private long internalID;
    /**
     * Identifier from the system of record, stored in column sorID. getIDFieldName returns that
     * same column name, so the two have to change together.
     */
    @DatabaseField(columnName = "sorID")
    private String emergencyCaseID;
    @DatabaseField(columnName = "reference")
    private String reference;
    @DatabaseField(columnName = "createdDateTime")
    private String createdDateTime;
    @DatabaseField(columnName = "detailsLoaded")
    private boolean detailsLoaded;

    /**
     * Identifier of a related case in the system of record, kept in column sorCaseID apart from
     * this case's own SOR ID.
     */
    @DatabaseField(columnName = "sorCaseID")
    private String caseSORID;

    /**
     * Raw status text. The only value this class acts on is the exact text INTRANSFER, through
     * isInTransfer.
     */
    @DatabaseField(columnName = "status")
    private String status;
    @DatabaseField(columnName = "caseReference")
    private String caseReference;

    /**
     * Raw JSON text, parsed again on each getExternalFormData call. Its properties object feeds
     * getFormProperties.
     */
    @DatabaseField(columnName = "externalFormData")
    private String externalFormData;

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(String id) {
        emergencyCaseID = id;
    }

    @Override
    public String getSORID() {
        return emergencyCaseID;
    }

    @Override
    public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
        return AssessmentRelatable.RELATABLE_TYPE.EMERGENCYCASE;
    }

    @Override
    public List<AssessmentInstance> getAssessmentInstances() throws SQLException {
        // Passes the whole object so the DAO can match rows to this case, and reads the database
        // on every call.
        return AssessmentInstanceDao.getInstance().readByAssessmentRelatable(this);
    }

    @Override
    public void refresh() throws SQLException {
    }

    @Override
    public void update() throws SQLException {
    }

    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.EMERGENCYCASE;
    }

    @Override
    public PersonRelatable.RelatableType getPersonRelatableType() {
        return PersonRelatable.RelatableType.EMERGENCY_CASE;
    }

    @Override
    public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
        return FormRelatable.RELATABLE_TYPE.EMERGENCYCASE;
    }

    @Override
    public List<CaseFormInstance> getCaseForms() throws SQLException {
        return CaseFormInstanceDao.getInstance().listAllByFormRelatable(this);
    }

    @Override
    public NoteRelatable.RELATABLE_TYPE getNoteRelatableType() {
        return NoteRelatable.RELATABLE_TYPE.EMERGENCYCASE;
    }

    @Override
    public boolean isModifiable() {
        return true;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public List<Note> getNotes() throws SQLException {
        return NoteDao.getInstance().listAllByNoteRelatable(this);
    }

    @Override
    public boolean canCompleteNote() {
        return false;
    }

    @Override
    public DocumentRelatable.RELATABLE_TYPE getDocumentRelatableType() {
        return DocumentRelatable.RELATABLE_TYPE.EMERGENCYCASE;
    }

    @Override
    public Map<String, String> getFormPlaceHolders() {
        // Keys include their braces, for example {reference}. A value is null when the reference
        // or SOR ID is unset, which HashMap accepts.
        HashMap<String, String> placeHolders = new HashMap<String, String>();
        placeHolders.put("{reference}", getReference());
        placeHolders.put("{caseID}", getSORID());

        return placeHolders;
    }

    @Override
    public Map<String, String> getFormProperties() {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("caseReference", getReference());
        properties.put("caseID", getSORID());
        properties.put("caseType", "EMERGENCYCASE");

        // External keys are copied after the three fixed ones, so a key with the same name
        // replaces a fixed one. For example, properties {"caseID":"X","team":"A"} leave the map
        // with caseID X, team A, and the usual caseReference and caseType EMERGENCYCASE.
        JSONObject externalData = getExternalFormData();
        if (externalData != null) {
            JSONObject externalProperties = externalData.optJSONObject("properties");
            if (externalProperties != null) {
                Iterator<String> externalPropertiesKeys = externalProperties.keys();
                while (externalPropertiesKeys.hasNext()) {
                    String externalPropertyKey = externalPropertiesKeys.next();
                    // Each value is turned to text with toString. Nested objects and arrays
                    // therefore arrive as JSON text, and a JSON null arrives as the string null.
                    properties.put(externalPropertyKey, externalProperties.opt(externalPropertyKey).toString());
                }
            }
        }

        return properties;
    }

    @Override
    public List<Client> getClients() throws SQLException {
        // Each link is resolved to its client in list order, and the whole list is then reordered
        // by ClientUtil.sortClientsByAge.
        List<ClientLink> clientLinks = listClientLinks();
        List<Client> clients = new ArrayList<Client>();
        for (ClientLink clientLink : clientLinks) {
            clients.add(clientLink.getClient());
        }
        clients = ClientUtil.sortClientsByAge(clients);

        return clients;
    }

    @Override
    public List<ClientLink> listClientLinks() throws SQLException {
        return ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this);
    }

    @Override
    public FormRelatable getFormRelatable() {
        return this;
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return this;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    /**
     * The allegation, reminder, visit, participant and image views return null, so callers must
     * check before using them. The form, client, assessment and person views are this object
     * itself.
     */
    @Override
    public AllegationRelatable getAllegationRelatable() {
        return null;
    }

    @Override
    public AssessmentRelatable getAssessmentRelatable() {
        return this;
    }

    @Override
    public ReminderRelatable getReminderRelatable() {
        return null;
    }

    @Override
    public VisitRelatable getVisitRelatable() {
        return null;
    }

    @Override
    public ParticipantRelatable getParticipantRelatable() {
        return null;
    }

    @Override
    public PersonRelatable getPersonRelatable() {
        return this;
    }

    @Override
    public String getExpectationsText() {
        return null;
    }

    @Override
    public boolean showClientDetailsPhoto() {
        return false;
    }

    @Override
    public String[] getTags() {
        return null;
    }

    @Override
    public boolean canCompleteForm() {
        return false;
    }

    @Override
    public boolean allowClientSearch() {
        return false;
    }

    @Override
    public boolean canCompleteAssessment() {
        return false;
    }

    @Override
    public boolean showReminderMenu() {
        return false;
    }

    @Override
    public boolean showVisitMenu() {
        return false;
    }

    @Override
    public boolean showExpectationsMenus() {
        return false;
    }

    @Override
    public void setExpectationsText(String text) {

    }

    @Override
    public boolean showLimitedDetailsTabs() {
        return true;
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    @Override
    public String getIDFieldName() {
        // Must match the column name declared for emergencyCaseID.
        return "sorID";
    }

    @Override
    public List<Participant> listParticipants() throws SQLException {
        // Returns a new empty list on every call, so adding to it changes nothing that is stored.
        return new ArrayList<Participant>();
    }

    @Override
    public ImageRelatable getImageRelatable() {
        return null;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public String getCaseSORID() {
        return caseSORID;
    }

    public void setCaseSORID(String caseSORID) {
        this.caseSORID = caseSORID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isInTransfer() {
        // Comparing from the literal makes a null status read as not in transfer instead of
        // throwing.
        return "INTRANSFER".equals(status);
    }

    @Override
    public boolean forceEmailNoteOption() {
        // Returns true exactly when the status is INTRANSFER.
        return isInTransfer();
    }

    public void setCaseReference(String caseID) {
        this.caseReference = caseID;
    }

    public String getCaseReference() {
        return caseReference;
    }

    @Override
    public boolean forceRegisterClientEnabled() {
        return true;
    }

    public void setExternalFormData(String externalFormData) {
        this.externalFormData = externalFormData;
    }

    @Override
    public JSONObject getExternalFormData() {
        // Gives null both when no text is stored and when the text fails to parse as JSON.
        // getFormProperties treats both cases as having no external data.
        JSONObject jsonData = null;

        try {
            if (externalFormData != null) {
                jsonData = new JSONObject(externalFormData);
            }
        }
        catch (JSONException ex) {

        }
        return jsonData;
    }

    @Override
    public MediaFileRelatable.RELATABLE_TYPE getMediaFileRelatableType() {
        return MediaFileRelatable.RELATABLE_TYPE.EMERGENCYCASE;
    }
}
