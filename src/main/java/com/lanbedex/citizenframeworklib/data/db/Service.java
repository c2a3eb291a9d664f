/*
 * Maps one service record to a database table through ORMLite annotations, with a
 * database-generated key and plain getters and setters for every other column. The string columns
 * hold the service, its session plan, fees and required documents, and the provider's contact and
 * location details. ServiceDao reads these rows back, and COLUMN_NAME_SERVICE_ID gives callers the
 * column name to use in queries.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Service {

    /**
     * Stored as the explicit column name of serviceID, so queries can filter on it without
     * repeating the literal.
     */
    public static final String COLUMN_NAME_SERVICE_ID = "serviceID";

    /**
     * ORMLite fills this key in on insert, and there is no setter, so it stays 0 on objects that
     * were never saved or read back.
     */
    @DatabaseField(generatedId = true)
    private int internalServiceID;

    /**
     * Declared not-null, so a Service with no serviceID set fails when it is inserted.
     */
    @DatabaseField(columnName = COLUMN_NAME_SERVICE_ID, canBeNull = false)
    private String serviceID;

    /**
     * Also not-null, so it must be set before a create call along with serviceID.
     */
    @DatabaseField(canBeNull = false)
    private String serviceName;

    @DatabaseField(canBeNull = true)
    private String nextSessionDate;

    @DatabaseField(canBeNull = true)
    private String frequency;

    /**
     * The Java field is a primitive int, so an unset count reads as 0, even though the column
     * allows null.
     */
    @DatabaseField(canBeNull = true)
    private int noOfSessionsPlanned;

    @DatabaseField(canBeNull = true)
    private int noOfSessionsCompleted;

    @DatabaseField(canBeNull = true)
    private String documentsRequired;

    @DatabaseField(canBeNull = true)
    private String fees;

    @DatabaseField(canBeNull = true)
    private String generalInformation;

    @DatabaseField(canBeNull = true)
    private String serviceProviderID;

    @DatabaseField(canBeNull = true)
    private String serviceProviderName;

    @DatabaseField(canBeNull = true)
    private String serviceProviderAddress;

    /**
     * Boxed Double, unlike the int counters, so a missing coordinate can stay null instead of
     * becoming 0.0.
     */
    @DatabaseField(canBeNull = true)
    private Double serviceProviderLatitude;

    @DatabaseField(canBeNull = true)
    private Double serviceProviderLongitude;

    @DatabaseField(canBeNull = true)
    private String serviceProviderImageBinaryID;

    @DatabaseField(canBeNull = true)
    private String serviceProviderEmail;

    @DatabaseField(canBeNull = true)
    private String serviceProviderPhone;

    @DatabaseField(canBeNull = true)
    private String serviceProviderMobile;

    @DatabaseField(canBeNull = true)
    private String imageID;

    @DatabaseField(canBeNull = true)
    private String imageFile;

    /**
     * A primitive boolean, so it defaults to false when never set.
     */
    @DatabaseField(canBeNull = true)
    private boolean customDataInMoreDetailsPanel;

    @DatabaseField(canBeNull = true)
    private String customData;

    /**
     * Read-only from outside; the value comes only from the database after insert or query.
     */
    public int getInternalServiceID() {
        return internalServiceID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getNextSessionDate() {
        return nextSessionDate;
    }

    public void setNextSessionDate(String nextSessionDate) {
        this.nextSessionDate = nextSessionDate;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getNoOfSessionsPlanned() {
        return noOfSessionsPlanned;
    }

    public void setNoOfSessionsPlanned(int noOfSessionsPlanned) {
        this.noOfSessionsPlanned = noOfSessionsPlanned;
    }

    public int getNoOfSessionsCompleted() {
        return noOfSessionsCompleted;
    }

    public void setNoOfSessionsCompleted(int noOfSessionsCompleted) {
        this.noOfSessionsCompleted = noOfSessionsCompleted;
    }

    public String getDocumentsRequired() {
        return documentsRequired;
    }

    public void setDocumentsRequired(String documentsRequired) {
        this.documentsRequired = documentsRequired;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getGeneralInformation() {
        return generalInformation;
    }

    public void setGeneralInformation(String generalInformation) {
        this.generalInformation = generalInformation;
    }

    public String getServiceProviderID() {
        return serviceProviderID;
    }

    public void setServiceProviderID(String serviceProviderID) {
        this.serviceProviderID = serviceProviderID;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getServiceProviderAddress() {
        return serviceProviderAddress;
    }

    public void setServiceProviderAddress(String serviceProviderAddress) {
        this.serviceProviderAddress = serviceProviderAddress;
    }

    public Double getServiceProviderLatitude() {
        return serviceProviderLatitude;
    }

    public void setServiceProviderLatitude(Double serviceProviderLatitude) {
        this.serviceProviderLatitude = serviceProviderLatitude;
    }

    public Double getServiceProviderLongitude() {
        return serviceProviderLongitude;
    }

    public void setServiceProviderLongitude(Double serviceProviderLongitude) {
        this.serviceProviderLongitude = serviceProviderLongitude;
    }

    public String getServiceProviderImageBinaryID() {
        return serviceProviderImageBinaryID;
    }

    public void setServiceProviderImageBinaryID(String serviceProviderImageBinaryID) {
        this.serviceProviderImageBinaryID = serviceProviderImageBinaryID;
    }

    public String getServiceProviderEmail() {
        return serviceProviderEmail;
    }

    public void setServiceProviderEmail(String serviceProviderEmail) {
        this.serviceProviderEmail = serviceProviderEmail;
    }

    public String getServiceProviderPhone() {
        return serviceProviderPhone;
    }

    public void setServiceProviderPhone(String serviceProviderPhone) {
        this.serviceProviderPhone = serviceProviderPhone;
    }

    public String getServiceProviderMobile() {
        return serviceProviderMobile;
    }

    public void setServiceProviderMobile(String serviceProviderMobile) {
        this.serviceProviderMobile = serviceProviderMobile;
    }

    /**
     * Returns the imageID column, even though the method is named getImage.
     */
    public String getImage() {
        return imageID;
    }

    /**
     * Writes the imageID column, pairing with getImage, and is separate from imageFile.
     */
    public void setImage(String image) {
        this.imageID = image;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public boolean isCustomDataInMoreDetailsPanel() {
        return customDataInMoreDetailsPanel;
    }

    public void setCustomDataInMoreDetailsPanel(boolean customDataInMoreDetailsPanel) {
        this.customDataInMoreDetailsPanel = customDataInMoreDetailsPanel;
    }
}
