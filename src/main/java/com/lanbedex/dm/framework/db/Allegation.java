/*
 * ORMLite-persisted allegation that can be uploaded and can have clients linked to it. Its
 * AllegationType is a required foreign row refreshed automatically on load, while the optional
 * AllegationLink is stored by id only. Saving and reloading go through AllegationDao, client lists
 * come from ClientLinkDao links, and the finding code becomes display text through the
 * AllegationFinding code table. Several ClientRelatable members return fixed answers: client
 * search allowed, forced registration off, no image or person relatable, and no expectations text.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * Stored allegation
 */
public class Allegation implements Uploadable, ClientRelatable {

    /**
     * Log tag used when getFindingLocalizableTextHeader meets a missing finding code.
     */
    private static final String TAG = "Allegation";

    /**
     * AllegationDao queries by these column names: the intake id in readAllegationForIntake, and
     * sorID in readAtMostOneBySORID and getIDFieldName.
     */
    public static final String COLUMN_NAME_INTAKE_ID = "intakeSorID";
    public static final String COLUMN_NAME_SOR_ID = "sorID";

    public static final String COLUMN_DATE = "date";

    /**
     * The allegation type. Foreign key
     */
    @DatabaseField(canBeNull = false,foreign=true,foreignAutoRefresh=true)
    private AllegationType allegationType;

    @DatabaseField(canBeNull = true)
    private Date date;

    @DatabaseField(canBeNull = true)
    private String findingCode;

    @DatabaseField(canBeNull = true)
    private String narrative;

    @DatabaseField(canBeNull = true)
    private String reporterName;

    @DatabaseField(canBeNull = true)
    private String reporterType;

    @DatabaseField(canBeNull = true)
    private String reporterTelephone;

    @DatabaseField(canBeNull = true)
    private String reporterEmail;

    @DatabaseField(canBeNull = true)
    private String investigationReference;

    @DatabaseField(canBeNull = true)
    private String investigationSorID;

    @DatabaseField(canBeNull = true)
    private String intakeSorID;

    @DatabaseField( generatedId=true)
    private long internalID;

    /**
     * Without foreignAutoRefresh, loading an allegation fills only the link's id, and its other
     * fields stay unset until refreshed.
     */
    @DatabaseField(foreign = true)
    private AllegationLink allegationLink;

    @DatabaseField(canBeNull = true)
    private String sorID;

    @DatabaseField(canBeNull = true)
    private String investigatorName;

    @DatabaseField(canBeNull = true)
    private String investigatorPhone;

    @DatabaseField(canBeNull = true)
    private String investigatorEmail;

    @DatabaseField(canBeNull = true)
    private String investigatorUsername;

    /**
     * Stored apart from findingCode. getFindingLocalizableTextHeader reads the code table instead
     * of this value.
     */
    @DatabaseField
    private String findingLocalised;

    public AllegationType getAllegationType() {
        return this.allegationType;
    }

    public void setAllegationType(AllegationType allegationType) {
        this.allegationType = allegationType;
    }

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(String sorid) {
        this.sorID = sorid;
    }

    /**
     * Returns the allegation sorID
     * @return the sorID
     */
    public String getSorID() {
        return this.sorID;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFindingCode() {
        return findingCode;
    }

    public void setFindingcode(String findingcode) {
        this.findingCode = findingcode;
    }

    /**
     * Looks up the localised finding text in the code table
     * @return the finding value, or a single space when there is no finding code
     * @throws SQLException
     */
    public String getFindingLocalizableTextHeader() throws SQLException {
        // A missing code is logged as an error rather than thrown, and the caller still gets
        // non-null text.
        if (!StringUtil.isNullOrEmpty(findingCode)) {
            return CodeLookupCollection.getInstance().get("AllegationFinding",findingCode).getValue();
        }else {
            LogUtil.error(TAG, "Finding code is null or empty.");
            return " ";
        }
    }

    public String getNarrative() {
    	return this.narrative;
    }

    public void setNarrative(String narrative) {
    	this.narrative = narrative;
	}

    public String getReporterName() {
        return reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public String getReporterType() {
        return reporterType;
    }

    public void setReporterType(String reporterType) {
        this.reporterType = reporterType;
    }

    public String getReporterTelephone() {
        return this.reporterTelephone;
    }

    public void setReporterTelephone(String reporterTelephone) {
        this.reporterTelephone = reporterTelephone;
    }

    public String getReporterEmail() {
        return reporterEmail;
    }

    public void setReporterEmail(String reporterEmail) {
        this.reporterEmail = reporterEmail;
    }

    /**
     * Investigation sorID
     * @return the investigation sorID
     */
    public String getInvestigationSorID() {
        return investigationSorID;
    }

    /**
     * Investigation sorID
     * @param investigationSorID
     */
    public void setInvestigationSorID(String investigationSorID) {
        this.investigationSorID = investigationSorID;
    }

    /**
     * Intake sorID
     * @param intakeSorID
     */
    public void setIntakeSorID(String intakeSorID) {
        this.intakeSorID = intakeSorID;
    }

    public String getInvestigationReference() {
        return investigationReference;
    }

    public void setInvestigationReference(String investigationReference) {
        this.investigationReference = investigationReference;
    }

    public String getInvestigatorName() {
        return investigatorName;
    }

    public void setInvestigatorName(String investigatorName) {
        this.investigatorName = investigatorName;
    }

    public String getInvestigatorPhone() {
        return investigatorPhone;
    }

    public void setInvestigatorPhone(String investigatorPhone) {
        this.investigatorPhone = investigatorPhone;
    }

    public String getInvestigatorEmail() {
        return investigatorEmail;
    }

    public void setInvestigatorEmail(String investigatorEmail) {
        this.investigatorEmail = investigatorEmail;
    }

    @Override
    public String getIDFieldName() {
        // Returns the sorID column name, which matches the sorID field, so lookups by this name
        // hit that column.
        return COLUMN_NAME_SOR_ID;
    }

    @Override
    public void refresh() throws SQLException {
        AllegationDao.getInstance().refresh(this);
    }

    @Override
    public List<ClientLink> listClientLinks() throws SQLException{
        return ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this);
    }

    /**
     * Get the fields SORID
     * @return the sorID value
     */
    @Override
    public String getSORID() {
        return this.sorID;
    }

    @Override
    public void update() throws SQLException {
        AllegationDao.getInstance().update(this);
    }

    @Override
    public boolean allowClientSearch() {
        return true;
    }

    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.ALLEGATION;
    }

    @Override
    public boolean forceRegisterClientEnabled() {
        return false;
    }

    @Override
    public ImageRelatable getImageRelatable() {
        return null;
    }

    @Override
    public void setExpectationsText(String expectationsText) {}

    @Override
    public boolean showClientDetailsPhoto() {
        return true;
    }

    @Override
    public String getExpectationsText() {
        return null;
    }

    @Override
    public boolean showLimitedDetailsTabs() {
        return false;
    }

    @Override
    public String getReference() {
        // Client screens see the investigation reference as this allegation's reference.
        return getInvestigationReference();
    }

    @Override
    public List<Client> getClients() throws SQLException{
        // Runs the same link query as listClientLinks, then maps each link to its client in link
        // order. The result is an empty list when there are no links.
        List<ClientLink> clientLinks = ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this);
        List<Client> clients = new ArrayList<>();
        for(ClientLink cl: clientLinks){
            clients.add(cl.getClient());
        }
        return clients;
    }

    @Override
    public PersonRelatable getPersonRelatable() {
        return null;
    }

    /**
     * A non-null column that stays false until setDetailsLoadedInd(true) is called.
     */
    @DatabaseField(canBeNull = false)
    private boolean detailsLoadedInd;

    public boolean isDetailsLoaded() {
        return detailsLoadedInd;
    }

    public void setDetailsLoadedInd(boolean allegationDetailsLoaded){
        this.detailsLoadedInd = allegationDetailsLoaded;
    }

    /**
     * A non-null count that is 0 unless it has been set.
     */
    @DatabaseField(canBeNull = false)
    private int unknownPerpetrators;

    public int getUnknownPerpetrators() {
        return unknownPerpetrators;
    }

    public void setUnknownPerpetrators(int unknownPerpetrators) {
        this.unknownPerpetrators = unknownPerpetrators;
    }

    public void setInvestigatorUsername(String investigatorUsername) {
        this.investigatorUsername = investigatorUsername;
    }

    public String getInvestigatorUsername() {
        return this.investigatorUsername;
    }

    public String getFindingLocalised() {
        return findingLocalised;
    }

    public void setFindingLocalised(String findingLocalised) {
        this.findingLocalised = findingLocalised;
    }

    public String getTransitionName() {
        // Unique per saved row. For example, internalID 42 gives "allegation42", while any unsaved
        // allegation still has id 0 and gets "allegation0".
        return "allegation" + getInternalID();
    }

}
