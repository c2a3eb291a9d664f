/*
 * Intake is an ORMLite-mapped record holding a dated narrative, a priority, a caution, a
 * reference, and the names and contacts of whoever responded and whoever is assigned. It serves as
 * a relatable for dynamic screen items, allegations and dynamic data. Each interface's type method
 * answers INTAKE, and related rows are fetched on demand from those DAOs' singletons, with some
 * calls wrapped in Transaction.get. Allegation types are kept as one JSON string and parsed with
 * Gson on each read. The response type code becomes display text through CodeLookupCollection.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Intake implements Uploadable, DynamicScreenItemRelatable, AllegationRelatable, DynamicDataRelatable {

    public static final String COLUMN_NAME_DATE = "date";
    /**
     * IntakeDao.readBySORID queries by this name, so it must match the column ORMLite derives from
     * the sorID field.
     */
    public static final String COLUMN_NAME_SOR_ID = "sorID";

    /**
     * The code table that getLocalisedResponseType uses to look up responseType.
     */
    private static final String DM_RESPONDER_TYPE_CODE_TABLE = "DMResponderType";

    @DatabaseField(generatedId = true)
    private long internalIntakeID;

    @DatabaseField(canBeNull = true)
    private String sorID;

    /**
     * canBeNull = false makes ORMLite create the column as NOT NULL, so an intake with a null date
     * or narrative cannot be inserted.
     */
    @DatabaseField(canBeNull = false)
    private Date date;

    @DatabaseField(canBeNull = false)
    private String narrative;

    /**
     * Eager loading fills this collection whenever an Intake is queried. getReporters does not
     * read it and queries ReporterDao instead.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<Reporter> reporters;

    @DatabaseField(canBeNull = true)
    private String priority;

    @DatabaseField(canBeNull = true)
    private String caution;

    @DatabaseField
    private String reference;

    @DatabaseField
    private boolean detailsLoaded;

    /**
     * JSON text for a list of AllegationType. getAllegationTypes parses it again on each call.
     */
    @DatabaseField
    private String allegationTypesString;

    @DatabaseField
    private boolean readOnly;

    @DatabaseField
    private String responderName;

    @DatabaseField
    private String responsePhoneNumber;

    @DatabaseField
    private String responseEmail;

    @DatabaseField
    private String responseFullName;

    @DatabaseField
    private String responseUsername;

    @DatabaseField
    private String responseType;

    @DatabaseField
    private Date responseDateTime;

    @DatabaseField
    private String assignedFullName;

    @DatabaseField
    private String assignedPhoneNumber;

    @DatabaseField
    private String assignedEmail;

    @DatabaseField
    private Date assignedDateTime;

    @DatabaseField
    private String assignedUserName;

    @Override
    public long getInternalID() {
        // The shared relatable ID is the generated internalIntakeID.
        return getInternalIntakeID();
    }

    @Override
    public String getSORID() {
        return this.sorID;
    }

    @Override
    public void setSORID(String sorid) {
        this.sorID = sorid;
    }

    @Override
    public void update() throws SQLException {
    }

    /**
     * Returns the same field as getSORID. getAllegations reads the ID through this method.
     */
    public String getSorID() {
        return sorID;
    }

    public long getInternalIntakeID() {
        return internalIntakeID;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<Reporter> getReporters() {
        // Queries ReporterDao on every call instead of reading the eager reporters collection.
        // What a failure inside the getter becomes depends on Transaction.get.
        return Transaction.get(new Transaction.Getter<List<Reporter>>() {
            @Override
            public List<Reporter> get() throws Exception {
                return ReporterDao.getInstance().listForIntake(Intake.this);
            }
        });
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCaution() {
        return caution;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.INTAKE;
    }

    @Override
    public String getDynamicScreenReference() {
        return reference;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    @Override
    public AllegationRelatable.RELATABLE_TYPE getAllegationRelatableType() {
        return AllegationRelatable.RELATABLE_TYPE.INTAKE;
    }

    @Override
    public List<Allegation> getAllegations() throws SQLException {
        // Allegations are looked up by this intake's sorID, while getAllegationLinks passes the
        // intake object itself to AllegationLinkDao.
        return AllegationDao.getInstance().readAllegationForIntake(getSorID());
    }

    @Override
    public List<AllegationLink> getAllegationLinks() throws SQLException {
        return AllegationLinkDao.getInstance().listByAllegationRelatable(this);
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public List<AllegationType> getAllegationTypes() {
        // A null or empty string gives a new empty list. Otherwise Gson parses the JSON, and the
        // TypeToken keeps the element type, so the list holds AllegationType objects rather than
        // maps. Each call builds a fresh list, so editing the result changes nothing stored. Use
        // setAllegationTypesString to change the types.
        if (StringUtil.isNullOrEmpty(allegationTypesString)) {
            return new ArrayList<AllegationType>();
        } else {
            Type listType = new TypeToken<List<AllegationType>>() {
            }.getType();
            return new Gson().fromJson(allegationTypesString, listType);
        }
    }

    public void setAllegationTypesString(String allegationTypesString) {
        this.allegationTypesString = allegationTypesString;
    }

    public String getResponseEmail() {
        return responseEmail;
    }

    public void setResponseEmail(String responseEmail) {
        this.responseEmail = responseEmail;
    }

    public String getResponsePhoneNumber() {
        return responsePhoneNumber;
    }

    public void setResponsePhoneNumber(String responsePhoneNumber) {
        this.responsePhoneNumber = responsePhoneNumber;
    }

    public String getResponseFullName() {
        return responseFullName;
    }

    public void setResponseFullName(String responseFullName) {
        this.responseFullName = responseFullName;
    }

    public String getResponseUsername() {
        return responseUsername;
    }

    public void setResponseUsername(String responseUsername) {
        this.responseUsername = responseUsername;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getLocalisedResponseType() {
        // A null or empty code gives null. Otherwise the code is looked up in the DMResponderType
        // table, and the matching entry's value is returned.
        if (StringUtil.isNullOrEmpty(responseType)) {
            return null;
        } else {
            return CodeLookupCollection.getInstance().get(DM_RESPONDER_TYPE_CODE_TABLE, responseType).getValue();
        }
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public Date getResponseDateTime() {
        return responseDateTime;
    }

    public void setResponseDateTime(Date responseDateTime) {
        this.responseDateTime = responseDateTime;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.INTAKE;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // Like getReporters, this reads from the DAO on each call through Transaction.get, keyed
        // by this intake as a relatable.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Intake.this);
            }
        });

    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getAssignedFullName() {
        return assignedFullName;
    }

    public void setAssignedFullName(String assignedFullName) {
        this.assignedFullName = assignedFullName;
    }

    public String getAssignedEmail() {
        return assignedEmail;
    }

    public void setAssignedEmail(String assignedEmail) {
        this.assignedEmail = assignedEmail;
    }

    public String getAssignedPhoneNumber() {
        return assignedPhoneNumber;
    }

    public void setAssignedPhoneNumber(String assignedPhoneNumber) {
        this.assignedPhoneNumber = assignedPhoneNumber;
    }

    public Date getAssignedDateTime() {
        return assignedDateTime;
    }

    public void setAssignedDateTime(Date assignedDateTime) {
        this.assignedDateTime = assignedDateTime;
    }

    public String getAssignedUserName() {
        return assignedUserName;
    }

    public void setAssignedUserName(String assignedUserName) {
        this.assignedUserName = assignedUserName;
    }

    public String getResponderName() {
        return responderName;
    }

    public void setResponderName(String responderName) {
        this.responderName = responderName;
    }
}
