/*
 * Maps one row of the providers table through ORMLite and lets a provider take part in the phone,
 * email, dynamic screen, upload and map features through their interfaces. The string providerID
 * links a provider to other tables: getSORID and setSORID read and write that same field, and
 * isDetailsLoaded and isReadOnly look up the ProviderSummary stored under it. The hideInList flag
 * is shared with ProviderDao, whose readAll leaves flagged rows out, and it also picks the dynamic
 * screen item type. The map hooks report no marker, location, text or view.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.EmailAddressRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "providers")
public class Provider implements Uploadable, PhoneRelatable, EmailAddressRelatable, DynamicScreenItemRelatable, MapFragment.Mappable {
    /**
     * Key assigned by the database on insert; a new unsaved object holds the Java default of 0
     * here.
     */
    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;

    /**
     * Identifier shared with ProviderSummary rows; the SOR accessors and the provider accessors
     * both use this one field.
     */
    @DatabaseField(columnName = "providerID")
    private String providerID;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "localisedType")
    private String localisedType;

    @DatabaseField(columnName = "status")
    private String status;

    @DatabaseField(columnName = "localisedStatus")
    private String localisedStatus;

    @DatabaseField(columnName = "address")
    private String address;

    @DatabaseField(columnName = "longitude")
    private Double longitude;

    @DatabaseField(columnName = "latitude")
    private Double latitude;

    @DatabaseField(columnName = "startDate")
    private String startDate;

    /**
     * When true, ProviderDao.readAll skips this row and getDynamicScreenItemRelatableType returns
     * KINSHIP_PROVIDER.
     */
    @DatabaseField(columnName = "hideInList")
    private boolean hideInList;

    public long getInternalID() {
        return internalID;
    }

    /**
     * Writes the same field as setProviderID, so a value set here is what getProviderID and the
     * summary lookups see.
     */
    public void setSORID(String sorID) {
        providerID = sorID;
    }

    public String getSORID() {
        return providerID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalisedType() {
        return localisedType;
    }

    public void setLocalisedType(String localisedType) {
        this.localisedType = localisedType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocalisedStatus() {
        return localisedStatus;
    }

    public void setLocalisedStatus(String localisedStatus) {
        this.localisedStatus = localisedStatus;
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

    @Override
    public PhoneRelatable.RelatableType getPhoneRelatableType() {
        return PhoneRelatable.RelatableType.PROVIDER;
    }

    @Override
    public EmailAddressRelatable.RelatableType getEmailRelatableType(){return EmailAddressRelatable.RelatableType.PROVIDER;}

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        // Chosen by hideInList: true gives KINSHIP_PROVIDER and false gives PROVIDER, so changing
        // the flag changes the reported screen item type.
        return hideInList ? DynamicScreenItemRelatable.RELATABLE_TYPE.KINSHIP_PROVIDER
                : DynamicScreenItemRelatable.RELATABLE_TYPE.PROVIDER;
    }

    @Override
    public String getDynamicScreenReference() {
        // The provider's name serves as the reference, so a null name gives a null reference.
        return name;
    }

    /**
     * Details count as loaded once a ProviderSummary exists for this providerID; the query runs
     * through Transaction.get.
     */
    @Override
    public boolean isDetailsLoaded() {
        return Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                return ProviderSummaryDao.getInstance().readAtMostOneByProviderID(providerID) != null;
            }
        });
    }

    @Override
    public boolean isReadOnly() {
        return Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                ProviderSummary summary = ProviderSummaryDao.getInstance().readAtMostOneByProviderID(providerID);
                // A null summary gives false; otherwise the summary's own readOnly flag decides,
                // so a provider with no summary is not read-only.
                return summary == null ? false : summary.isReadOnly();
            }
        });
    }

    @Override
    public void update() throws SQLException {
        // nothing to do.
    }

    @Override
    public boolean showMarker() {
        return false;
    }

    @Override
    public DMLocation getLocation() {
        return null;
    }

    @Override
    public String getMarkerText(Context context) {
        return null;
    }

    @Override
    public View getInfoWindow(Context context, LayoutInflater layoutInflater, ViewGroup container) {
        return null;
    }

    /**
     * Empty body, so a tap on the info window has no effect for a provider.
     */
    @Override
    public void onInfoWindowClickListener(int selectedMarkerIndex, Context context) {

    }

    @Override
    public boolean onMarkerClickListener(Context context) {
        return false;
    }

    public boolean isHideInList() {
        return hideInList;
    }

    /**
     * ProviderDao.readAll filters on the stored column, so the list changes only once the row is
     * saved, while getDynamicScreenItemRelatableType reads the field at once.
     */
    public void setHideInList(boolean hideInList) {
        this.hideInList = hideInList;
    }

}
