/*
 * ORMLite entity for a provider's detail record, held in its own table and joined to Provider by
 * the string providerID. Provider asks ProviderSummaryDao for it to decide whether details are
 * loaded and whether the provider is read-only. Extra fields come from DynamicData rows through
 * getDynamicData, and the upload layer sees providerID as the SOR identifier.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "providerSummary")
public class ProviderSummary implements DynamicDataRelatable, Uploadable {

    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;

    @DatabaseField(columnName = "providerID")
    private String providerID;

    @DatabaseField(columnName = "startDate")
    private String startDate;

    @DatabaseField(columnName = "address")
    private String address;

    /**
     * Starts at -1 on a newly built object, keeping it apart from a count of 0 until
     * setNumberOpenPlaces runs.
     */
    @DatabaseField(columnName = "numberOpenPlaces")
    private int numberOpenPlaces = -1;

    /**
     * Boxed Double, so a missing coordinate can be stored as null.
     */
    @DatabaseField(columnName = "longitude")
    private Double longitude;

    @DatabaseField(columnName = "latitude")
    private Double latitude;

    @DatabaseField(columnName = "licensedAdults")
    private String licensedAdults;

    /**
     * The column is named otherPeople while the Java field and its accessors say otherAdults.
     */
    @DatabaseField(columnName = "otherPeople")
    private String otherAdults;

    /**
     * Provider.isReadOnly returns this flag when the summary exists.
     */
    @DatabaseField(columnName = "readOnly")
    private boolean readOnly;

    /**
     * Stored flags read back through isAddLicensedAdults and isAddOtherPeople; nothing in this
     * class acts on them.
     */
    @DatabaseField(columnName = "addLicensedAdults")
    private boolean addLicensedAdults;

    @DatabaseField(columnName = "addOtherPeople")
    private boolean addOtherPeople;

    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(String sorID) {
        // Forwards to setProviderID, so the SOR identifier and providerID are the same value.
        setProviderID(sorID);
    }

    @Override
    public String getSORID() {
        return providerID;
    }

    /**
     * Changing this moves the summary to another provider for the lookups in Provider and
     * ProviderSummaryDao.
     */
    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Tags dynamic data rows as belonging to a provider rather than to another relatable kind.
     */
    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.PROVIDER;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // Queries DynamicDataDAO on each call with this summary as the relatable, inside
        // Transaction.get.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(ProviderSummary.this);
            }
        });
    }

    @Override
    public boolean isDetailsLoaded() {
        // The summary holds all the details, there is nothing further to fetch.
        return true;
    }

    @Override
    public void update() throws SQLException {
        // nothing to do.
    }

    public String getLicensedAdults() {
        return licensedAdults;
    }

    public void setLicensedAdults(String licensedAdults) {
        this.licensedAdults = licensedAdults;
    }

    public String getOtherAdults() {
        return otherAdults;
    }

    public void setOtherAdults(String otherAdults) {
        this.otherAdults = otherAdults;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setAddLicensedAdults(boolean addLicensedAdults) {
        this.addLicensedAdults = addLicensedAdults;
    }

    public boolean isAddLicensedAdults() {
        return addLicensedAdults;
    }

    public void setAddOtherPeople(boolean addOtherPeople) {
        this.addOtherPeople = addOtherPeople;
    }

    public boolean isAddOtherPeople() {
        return addOtherPeople;
    }

    public int getNumberOpenPlaces() {
        return numberOpenPlaces;
    }

    public void setNumberOpenPlaces(int numberOpenPlaces) {
        this.numberOpenPlaces = numberOpenPlaces;
    }

}
