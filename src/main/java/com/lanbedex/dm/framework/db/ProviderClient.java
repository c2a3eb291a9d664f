/*
 * Base for ORMLite entities that record a person linked to a provider by providerID, with name,
 * gender, birth date, age, an order value, a read-only flag and extra fields kept as DynamicData
 * rows. The upload layer reaches the record's SOR identifier through getSORID and setSORID, and
 * ProviderClientDao.list leaves out rows whose recordStatus is deleted. getDataMap joins the fixed
 * columns and the dynamic rows into one map keyed by field ID for a given screen definition.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public abstract class ProviderClient extends LogicallyDeletable implements Uploadable, DynamicDataRelatable {

    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;

    /**
     * Identifier behind getSORID and setSORID; ProviderClientDao.readAtMostOneBySORID looks rows
     * up by this column.
     */
    @DatabaseField(columnName = "sorID")
    private String sorID;

    /**
     * Numeric link to a provider; ProviderClientDao.list selects on this column.
     */
    @DatabaseField(columnName = "providerID")
    private long providerID;

    @DatabaseField(columnName = "startDate")
    private String startDate;

    @DatabaseField(columnName = "firstName")
    private String firstName;

    @DatabaseField(columnName = "lastName")
    private String lastName;

    @DatabaseField(columnName = "genderRaw")
    private String genderRaw;

    @DatabaseField(columnName = "genderLocalised")
    private String genderLocalised;

    @DatabaseField(columnName = "dateOfBirth")
    private String dateOfBirth;

    @DatabaseField(columnName = "order")
    private int order;

    @DatabaseField(columnName = "readOnly")
    private boolean readOnly;

    @DatabaseField(columnName = "age")
    private int age;

    @DatabaseField(columnName = "fullName")
    private String fullName;


    public ProviderClient() {
        super();
    }

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    @Override
    public String getSORID() {
        return sorID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public long getProviderID() {
        return providerID;
    }

    public void setProviderID(long providerID) {
        this.providerID = providerID;
    }

    public String getGenderRaw() {
        return genderRaw;
    }

    public void setGenderRaw(String genderRaw) {
        this.genderRaw = genderRaw;
    }

    public String getGenderLocalised() {
        // Returns an empty string rather than null, so callers can display it without a null
        // check; the stored value stays null.
        return genderLocalised == null ? "" : genderLocalised;
    }

    public void setGenderLocalised(String genderLocalised) {
        this.genderLocalised = genderLocalised;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void update() throws SQLException {
        // nothing to do
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return this.fullName;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // Loads this record's extra fields on each call through DynamicDataDAO, matched by this
        // object as relatable; nothing is cached on the object.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(ProviderClient.this);
            }
        });
    }

    @Override
    public boolean isDetailsLoaded() {
        // There are no additional details that need to be loaded for a provider client.
        return true;
    }

    /**
     * Builds the values for screenID by walking the fields of the screen definition and filling
     * each by its ID. For example, a screen with fields firstName and gender gives
     * {firstName=<firstName>, gender=<genderRaw>}; the raw gender code is used, not the localised
     * text.
     */
    public HashMap<String, String> getDataMap(String screenID) {
        DynamicScreenData screenData = DynamicScreenLoader.read(screenID);
        List<DynamicData> recordData = getDynamicData();
        HashMap<String, String> value = new HashMap<String, String>();

        for (FormField formField : screenData.getFields()) {
            // The five fixed IDs map one-to-one to columns; a null column value is stored as a
            // null entry in the HashMap, not skipped.
            switch (formField.getFieldID()) {
                case "startDate":
                    value.put(formField.getFieldID(), startDate);
                    break;
                case "firstName":
                    value.put(formField.getFieldID(), firstName);
                    break;
                case "lastName":
                    value.put(formField.getFieldID(), lastName);
                    break;
                case "gender":
                    value.put(formField.getFieldID(), genderRaw);
                    break;
                case "dateOfBirth":
                    value.put(formField.getFieldID(), dateOfBirth);
                    break;
                default:
                    // Any other field ID copies every loaded DynamicData row into the map under
                    // that row's own field ID; the null check covers getDynamicData giving back no
                    // list.
                    if (recordData != null) {
                        for (DynamicData data : recordData)
                            value.put(data.getFieldID(), data.getValue());
                    }
                    break;
            }
        }

        return value;
    }
}
