/*
 * Holds one child's details for a case and copies them to and from the Child database object
 * through the two BaseDMData hooks. setDetailsFromDBObject fills every field, including
 * internalID, while assignDetailsToDBObject writes back every field except internalID, so the
 * identifier is only ever taken from the database side. toMap flattens the names, dates, address
 * and any custom fields into one string map, and parses the custom data as a JSON array each time
 * it is called.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Child;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildData extends BaseDMData<Child> {

    private long internalID;
    private String fullName;
    private String expectedEmancipationDate;
    private int order;
    private String caseID;
    private String firstName;
    private String lastName;
    private String dateOfBirth;
    private String address;
    /**
     * JSON array text whose elements are objects with string fieldID and value entries, as toMap
     * reads them; null or empty means there are no custom fields.
     */
    private String childCustomData;

    @Override
    public void setDetailsFromDBObject(Child dbObject) {
        this.internalID = dbObject.getInternalID();
        this.fullName = dbObject.getChildFullName();
        this.expectedEmancipationDate = dbObject.getExpectedEmancipationDate();
        this.order = dbObject.getOrder();
        this.caseID = dbObject.getCaseID();
        this.firstName = dbObject.getChildFirstName();
        this.lastName = dbObject.getChildLastName();
        this.dateOfBirth = dbObject.getChildDOB();
        this.address = dbObject.getChildAddress();
        this.childCustomData = dbObject.getChildCustomData();

    }

    @Override
    public void assignDetailsToDBObject(Child dbObject) {
        dbObject.setChildFullName(this.fullName);
        dbObject.setExpectedEmancipationDate(this.expectedEmancipationDate);
        dbObject.setOrder(this.order);
        dbObject.setCaseID(this.caseID);
        dbObject.setChildFirstName(this.firstName);
        dbObject.setChildLastName(this.lastName);
        dbObject.setChildDOB(this.dateOfBirth);
        dbObject.setChildAddress(this.address);
        dbObject.setChildCustomData(this.childCustomData);
    }

    public String getFullName() {
        return fullName;
    }

    public String getExpectedEmancipationDate() {
        return expectedEmancipationDate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getAddress() {
        return address;
    }

    public String getChildCustomData() {
        return childCustomData;
    }

    public void setChildCustomData(String childCustomData) {
        this.childCustomData = childCustomData;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("firstName", firstName);
        map.put("lastName", lastName);
        map.put("expectedEmancipationDate", expectedEmancipationDate);
        // dateOfBirth is left out entirely when null, whereas the other standard keys are always
        // put and may map to null.
        if (dateOfBirth != null) {
            map.put("dateOfBirth", dateOfBirth);
        }
        map.put("address", address);
        // Custom fields are added after the standard keys, so a fieldID equal to one of those keys
        // (for example firstName) overwrites that value, and with duplicate fieldIDs the later
        // array element wins. Example: [{"fieldID":"school","value":"North"}] adds school ->
        // North.
        if(!StringUtil.isNullOrEmpty(childCustomData)) {
            try {
                JSONArray jsonArray = new JSONArray(childCustomData);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject customObject = jsonArray.getJSONObject(j);
                    map.put(customObject.getString("fieldID"), customObject.getString("value"));
                }
            } catch (JSONException e) {
                throw new RuntimeException("Failed to parse custom data", e);
            }
        }
        return map;
    }

    public long getInternalID() {
        return this.internalID;
    }

}
