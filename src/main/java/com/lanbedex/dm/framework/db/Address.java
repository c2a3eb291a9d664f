/*
 * Persisted address row, mapped by ORMLite field annotations, that belongs to one owner identified
 * by the pair relatableID and relatableType. It implements Mappable for map markers, Uploadable
 * and DynamicDataRelatable. The owner is resolved back through AddressRelatableDao, saving goes
 * through AddressDao, and dynamic data is read from DynamicDataDAO inside Transaction.get.
 * setDataFromRaw copies an Android geocoder result into the serialised data map and the
 * coordinates that getLocation and hasValidLocation rely on. toData flattens the address, its
 * type, its description and its dynamic data into one string map.
 */
package com.lanbedex.dm.framework.db;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.AddressRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.listeners.DirectionsClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Address extends LogicallyDeletable implements MapFragment.Mappable, Uploadable, DynamicDataRelatable {

    /**
     * Used to query the relatableType
     */
    public static final String COLUMN_RELATABLE_TYPE = "relatableType";

    /**
     * Used to query the relatableID
     */
    public static final String COLUMN_RELATABLE_ID = "relatableID";

    /**
     * Used to query the addressID
     */
    public static final String COLUMN_ID = "addressID";

    /**
     * Code table that getLocalisedAddressType uses to turn an addressType code into display text.
     */
    private static final String DM_ADDRESS_TYPE_CODE_TABLE = "DMAddressType";

    /**
     * Table name used to build queries
     */
    public static final String TABLE_NAME = "address";

    /**
     * Keys under which setDataFromRaw stores the coordinates inside the data map, alongside the
     * separate latitude and longitude columns.
     */
    public static final String DATA_KEY_LATITUDE = "latitude";
    public static final String DATA_KEY_LONGITUDE = "longitude";

    /**
     * AddressDao sorts an owner's addresses by COLUMN_START_DATE. COLUMN_DESCRIPTION serves as
     * both the description column name and its key in toData.
     */
    public static final String COLUMN_START_DATE = "startDate";
    public static final String COLUMN_DESCRIPTION = "description";

    /**
     * internalID is the locally generated row key, while addressID holds the SOR id that setSORID,
     * getSORID and read(relatable, addressID) use.
     */
    @DatabaseField(generatedId=true)
    private long internalID;

    @DatabaseField
    private String addressID;

    @DatabaseField(canBeNull=false)
    private String address;


    @DatabaseField
    private String addressType;

    @DatabaseField(canBeNull=true)
    private String startDate;

    @DatabaseField(canBeNull=true)
    private String endDate;

    /**
     * This field has no DatabaseField annotation, so it is not stored and comes back as 0 on every
     * load.
     */
    private int order;

    /**
     * Together with relatableType this identifies the owner. Both are non-null columns and are
     * only filled by setRelatable.
     */
    @DatabaseField( canBeNull=false)
    private long relatableID;

    @DatabaseField( canBeNull=false)
    private AddressRelatable.RELATABLE_TYPE relatableType;

    @DatabaseField
    private Double latitude;

    @DatabaseField
    private Double longitude;

    // Stored as a serialised map
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String,Object> data;

    @DatabaseField
    private boolean readOnly;

    @DatabaseField(columnName=COLUMN_DESCRIPTION)
    private String description;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Return address relatable
     * @return the relatable this address belongs to
     * @throws SQLException
     */
    public AddressRelatable getAddressRelatable() throws SQLException {
        // Resolves the owner from the stored id and type pair. An address never passed to
        // setRelatable still holds id 0 and a null type here.
        return AddressRelatableDao.getInstance().getRelatable(relatableID,relatableType);
    }

    /**
     * Sets relatable id and relatable type on the address.
     * @param addressRelatable
     */
    public void setRelatable( AddressRelatable addressRelatable) {
        // A null addressRelatable throws NullPointerException, because its id and type are read
        // directly.
        relatableID = addressRelatable.getInternalID();
        relatableType = addressRelatable.getAddressRelatableType();
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String type) {
        this.addressType = type;
    }

    /*
     * get address type from code lookup table
     */
    public String getLocalisedAddressType() {
        // A null or empty type yields null without querying the code table, and getMarkerText
        // passes that null on as the marker label.
        if(StringUtil.isNullOrEmpty(addressType)) {
            return null;
        } else {
            return CodeLookupCollection.getInstance().get(DM_ADDRESS_TYPE_CODE_TABLE, addressType).getValue();
        }
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(String id) {
        this.addressID = id;
    }

    @Override
    public String getSORID() {
        return this.addressID;
    }

    @Override
    public void update() throws SQLException {
        AddressDao.getInstance().update(this);
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public void setReadOnly(boolean readOnly){
        this.readOnly = readOnly;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return RelatableType.ADDRESS;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // The DAO query can throw, but this method declares no checked exception, so the query is
        // wrapped in a Transaction.Getter.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>(){
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Address.this);
            }
        });
    }

    @Override
    public boolean isReadOnly(){
        return this.readOnly;
    }

	@Override
	public boolean isDetailsLoaded() {
		// Address rows carry all their details, always show a marker, supply no custom info window
		// and ignore info-window clicks.
		return true;
	}

	@Override
	public boolean showMarker() {
		return true;
	}

	@Override
	public View getInfoWindow(Context context, LayoutInflater inflater,
							  ViewGroup container) {
		return null;
	}

	@Override
	public void onInfoWindowClickListener(int id, Context context) {

	}

    @Override
    public DMLocation getLocation() {
        // A new DMLocation is built on each call from the address text and the coordinates, which
        // may be null when no geocoder result supplied them.
        return new DMLocation(this.address,this.latitude,this.longitude,0L);
    }

    @Override
    public String getMarkerText(Context context) {
        return getLocalisedAddressType();
    }

    @Override
    public boolean onMarkerClickListener(Context context) {
        // The context is cast to Activity, so this must be called with an Activity context or a
        // ClassCastException follows. Returning true reports the marker click as handled.
        new DirectionsClickListener((Activity) context,getLocation()).onClick(null);
        return true;
    }

    /**
     * Method to check that a location from an address object has valid coordinates or not
     * @return true if the location has valid coordinates
     */
    public boolean hasValidLocation(){
        DMLocation location = this.getLocation();
        // Validity is decided by DMLocation.hasValidCoordinates, so missing latitude or longitude
        // reaches it as null.
        return location != null && location.hasValidCoordinates();
    }

    public void setDataFromRaw(android.location.Address address) {
        // Replaces any previous data map outright. Geocoder fields that are absent are stored as
        // keys with null values, not left out.
        HashMap<String, Object> data = this.data = new HashMap<String, Object>();
        data.put("locale", address.getLocale());

        data.put("featureName", address.getFeatureName());
        data.put("adminArea", address.getAdminArea());
        data.put("subAdminArea", address.getSubAdminArea());
        data.put("locality", address.getLocality());
        data.put("subLocality", address.getSubLocality());
        data.put("thoroughfare", address.getThoroughfare());
        data.put("subThoroughfare", address.getSubThoroughfare());

        data.put("premises", address.getPremises());


        data.put("postalCode", address.getPostalCode());
        data.put("countryCode", address.getCountryCode());
        data.put("countryName", address.getCountryName());

        data.put("phone", address.getPhone());
        data.put("url", address.getUrl());

        // Coordinates are copied only when the geocoder result has them. Otherwise the existing
        // latitude and longitude fields stay as they were, and data gets no coordinate key.
        if(address.hasLatitude()){
            data.put(DATA_KEY_LATITUDE, address.getLatitude());
            this.latitude = address.getLatitude();
        }
        if(address.hasLongitude()){
            data.put(DATA_KEY_LONGITUDE, address.getLongitude());
            this.longitude = address.getLongitude();
        }

        // getMaxAddressLineIndex is the last valid index, or -1 when there are no lines
        int addresslines = address.getMaxAddressLineIndex();
        // For example, a max index of 1 stores addressLine0 and addressLine1, and -1 stores no
        // line keys.
        for(int i = 0; i <= addresslines; i++){
            data.put("addressLine"+i, address.getAddressLine(i));
        }
    }

    public HashMap<String,Object> getData() {
        // A missing map gives a fresh empty map that is not kept, so entries put into it are lost.
        // Changing the stored data requires setData.
        if(this.data == null){
            return new HashMap<String,Object>();
        }
        return this.data;
    }

    public void setData(HashMap<String,Object> data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Create a new copy of this Address assigned to a new AddressRelatable
     * @param newRelatable
     * @return the copy
     */
    public Address createCopyFor(AddressRelatable newRelatable) {
        Address newAddress = new Address();
        newAddress.setLatitude(this.latitude);
        newAddress.setLongitude(this.longitude);
        // The copy shares this same map instance rather than a clone, so a change made through one
        // address shows in the other.
        newAddress.setData(this.data);
        newAddress.setAddressID(this.addressID);
        newAddress.setAddress(this.address);
        newAddress.setAddressType(this.addressType);
        newAddress.setRelatable(newRelatable);
        // Start date, end date, order, readOnly and internalID are not copied, so the copy is a
        // separate row-to-be with a default id.
        newAddress.setDescription(this.description);

        return newAddress;
    }

    @Override
    public String toString() {
        return address;
    }

    public Map<String, String> toData() {
        Map<String, String> addressData = new HashMap<>();
        addressData.put("address", getAddress());
        addressData.put("addressType", getAddressType());
        addressData.put(Address.COLUMN_DESCRIPTION, getDescription());

        // Dynamic values are added after the fixed keys, so a field id equal to "address",
        // "addressType" or the description column overwrites that entry.
        for(DynamicData d : getDynamicData()){
            addressData.put(d.getFieldID(), d.getValue());
        }

        return addressData;
    }
}
