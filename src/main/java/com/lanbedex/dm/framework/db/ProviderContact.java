/*
 * ORMLite entity recording a contact event linked to a provider, storing when it happened, the
 * caseworker, the contact type, comments and a placement request response, the type and response
 * each in raw and localised form. As a ClientRelatable it reaches its clients through ClientLink
 * rows: listClientLinks asks ClientLinkDao for the links of this object and getClients unwraps
 * each link into its Client. getReference hands out sorID, while the remaining client screen hooks
 * return false or null.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable()
public class ProviderContact implements ClientRelatable {

    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;

    /**
     * Numeric provider link; ProviderContactDao.list selects on this column.
     */
    @DatabaseField(columnName = "providerID")
    private long providerID;

    /**
     * Read through getSorID and getReference; ProviderContactDao.readAtMostOneBySORID queries this
     * column.
     */
    @DatabaseField(columnName = "sorID")
    private String sorID;

    @DatabaseField(columnName = "contactDateTime")
    private String contactDateTime;

    @DatabaseField(columnName = "caseWorkerID")
    private String caseworkerID;

    @DatabaseField(columnName = "contactTypeRaw")
    private String contactTypeRaw;

    @DatabaseField(columnName = "contactTypeLocalised")
    private String contactTypeLocalised;

    @DatabaseField(columnName = "comments")
    private String comments;

    /**
     * Raw code and display text of the placement response are stored side by side, like the
     * contact type pair.
     */
    @DatabaseField(columnName = "placementRequestResponseRaw")
    private String placementRequestResponseRaw;

    @DatabaseField(columnName = "placementRequestResponseLocalised")
    private String placementRequestResponseLocalised;

    public ProviderContact() {}

    @Override
    public long getInternalID() {
        return internalID;
    }

    public void setSorID(final String sorID) {
        this.sorID = sorID;
    }

    public String getSorID() {
        return sorID;
    }

    @Override
    public String getSORID() {
        return null;
    }

    @Override
    public void update() throws SQLException {

    }

    /**
     * The primitive field is boxed on return, so the result is never null.
     */
    public Long getProviderID() {
        return providerID;
    }

    public String getCaseworkerID() {
        return caseworkerID;
    }

    public void setCaseworkerID(final String caseworkerID) {
        this.caseworkerID = caseworkerID;
    }

    public void setProviderID(long providerID) {
        this.providerID = providerID;
    }

    public String getContactTypeRaw() { return contactTypeRaw; }

    public String getContactTypeLocalised() { return contactTypeLocalised; }

    public void setContactTypeRaw(final String contactTypeRaw) {
        this.contactTypeRaw = contactTypeRaw;
    }

    public void setContactTypeLocalised(final String contactTypeLocalised) {
        this.contactTypeLocalised = contactTypeLocalised;
    }

    public String getContactDateTime() {
        return contactDateTime;
    }

    public void setContactDateTime(final String contactDateTime) {
        this.contactDateTime = contactDateTime;
    }

    @Override
    public boolean allowClientSearch() {
        return false;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    @Override
    public void refresh() throws SQLException {

    }

    @Override
    public RELATABLE_TYPE getClientRelatableType() {
        return RELATABLE_TYPE.PROVIDER_CONTACT;
    }

    /**
     * Uses sorID as the reference, so it is null on an object whose sorID was never set.
     */
    @Override
    public String getReference() {
        return sorID;
    }

    @Override
    public List<ClientLink> listClientLinks() throws SQLException {
        return ClientLinkDao.getInstance().readAllClientLinkMembersByClientRelatable(this);
    }

    @Override
    public List<Client> getClients() throws SQLException {
        // The link query runs once and a SQLException from it passes straight to the caller; with
        // no links the result is an empty list.
        List<ClientLink> links = listClientLinks();
        List<Client> clients = new ArrayList<>();

        // Each link adds its client in link order, so a client linked twice appears twice.
        for (ClientLink clientLink : links) {
            clients.add(clientLink.getClient());
        }

        return clients;
    }

    /**
     * These display hooks return false or null, so a contact supplies no forced registration,
     * photo, limited tabs, ID field name or expectations text.
     */
    @Override
    public boolean forceRegisterClientEnabled() {
        return false;
    }

    @Override
    public boolean showClientDetailsPhoto() {
        return false;
    }

    @Override
    public boolean showLimitedDetailsTabs() {
        return false;
    }

    @Override
    public String getIDFieldName() {
        return null;
    }

    @Override
    public String getExpectationsText() {
        return null;
    }

    /**
     * Text passed in is discarded; getExpectationsText still returns null.
     */
    @Override
    public void setExpectationsText(String text) {

    }

    @Override
    public ImageRelatable getImageRelatable() {
        return null;
    }

    @Override
    public PersonRelatable getPersonRelatable() {
        return null;
    }

    public String getPlacementRequestResponseRaw() {
        return placementRequestResponseRaw;
    }

    public void setPlacementRequestResponseRaw(final String placementRequestResponseRaw) {
        this.placementRequestResponseRaw = placementRequestResponseRaw;
    }

    public String getPlacementRequestResponseLocalised() {
        return placementRequestResponseLocalised;
    }

    public void setPlacementRequestResponseLocalised(final String placementRequestResponseLocalised) {
        this.placementRequestResponseLocalised = placementRequestResponseLocalised;
    }

}
