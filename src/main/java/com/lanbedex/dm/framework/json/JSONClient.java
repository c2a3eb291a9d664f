/*
 * Holds one client record read by Gson and writes it to the local database, creating or updating a
 * Client row matched on the SOR ID from getClientID(). insertClient first saves the flat fields
 * through assignData, so the row has an internal ID. It then links caseworkers, placement workers,
 * phone numbers, addresses and relationships to that row, and later background checks and
 * allegations. It caches the saved Client in the client field, which insertCustomData reuses, so
 * calling insertClient first saves a database read. insertDynamicScreens always reads the row
 * again.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.BackgroundCheckDao;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CaseWorkerDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.RelationshipDao;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JSONClient {
    /**
     * Filled from either the "name" or the "fullName" key.
     */
    @SerializedName(alternate = {"fullName"}, value = "name")
    private String name;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String memberID;
    private String clientID;
    private String gender;
    private String dateOfBirth;
    private String lastVisit;
    /**
     * Filled from either the "reference" or the "caseReference" key.
     */
    @SerializedName(alternate = {"caseReference"}, value = "reference")
    private String reference;
    private String ethnicity;
    private String additionalInfo;
    private String specialCautions;
    private String email;
    private String emailType;
    private String photoThumbnail;
    /**
     * -1 means no age was supplied; assignData then derives the age from dateOfBirth, if one is
     * set.
     */
    private int age = -1;
    private Date registrationDateTime;
    private String[] tags;
    private List<JSONPhoneNumber> phoneNumbers;
    private List<JSONAddress> addressList;
    private JSONAddress primaryAddress;
    private List<JSONAllegation> allegations;
    private List<JSONBackgroundCheck> backgroundChecks;
    private List<JSONRelationship> relationships;
    private List<JSONCaseWorker> caseworkers;
    private List<JSONCaseWorker> placementWorkers;
    private String groupID;
    private List<DynamicData> customData;
    private String role;
    private String status;
    private String placementDate;
    private String removalDate;
    private String placementNeededByDate;
    private String placementRequestDate;
    private boolean placementNeeded;
    private boolean placementRequestWarning;
    private String placementRequestWarningReason;
    private boolean emergencyPlacement;
    /**
     * Boxed, so a missing value (null) leaves the stored client's read-only flag as it was.
     */
    private Boolean readOnly;
    private List<DynamicScreenItem> dynamicScreens;

    /**
     * Set by insertClient once relationships are saved; insertCustomData uses it in place of a
     * lookup.
     */
    private Client client = null;

    /**
     * Prefers the explicit name, then "first last" with nulls treated as empty and the result
     * trimmed. For example, firstName "Ann" with lastName null gives "Ann". If both parts are
     * empty, the raw name is returned, which may be null or "".
     */
    public String getName() {
        if (!StringUtil.isNullOrEmpty(name)) {
            return name;
        }

        String composedName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();

        if (!StringUtil.isNullOrEmpty(composedName)) {
            return composedName;
        }

        return name;
    }

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Date getRegistrationDateTime() {
        return registrationDateTime;
    }

    public List<JSONPhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Only a null memberID falls back to clientID; an empty memberID is still returned. The result
     * is the key used for every client lookup here.
     */
    public String getClientID() {
        return memberID == null ? clientID : memberID;
    }

    public String getGender() {
        return gender;
    }

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public Client insertClient(final Context ctx, final boolean detailsLoaded) throws SQLException {
        ClientDao cd = ClientDao.getInstance();
        // An existing row with the same SOR ID is updated rather than duplicated.
        Client client = cd.readAtMostOneBySORID(getClientID());

        boolean isNew = client == null;

        if (isNew) {
            client = new Client();
        }

        assignData(detailsLoaded, client);

        if (isNew) {
            cd.insert(client);
        } else {
            cd.update(client);
        }

        // Set after the first save, so it is written only by the update further down.
        if(readOnly != null)
            client.setReadOnly(readOnly);

        if (caseworkers != null) {
            for (JSONCaseWorker w : caseworkers) {
                // Each caseworker is linked to this client's internal ID under the "CLIENT" type.
                w.insertAndLink(client.getInternalID(), "CLIENT");
            }
        }

        if (placementWorkers != null && placementWorkers.size() > 0) {
            CaseWorkerDao cwd = CaseWorkerDao.getInstance();

            Long[] caseWorkerIds = new Long[placementWorkers.size()];

            for (int i = 0; i < placementWorkers.size(); i++) {
                // Workers are matched by username and kept in list order; the array holds their
                // internal IDs.
                caseWorkerIds[i] = upsertCaseWorker(cwd, placementWorkers.get(i)).getInternalID();
            }

            client.setPlacementWorkerIDs(caseWorkerIds);
        }

        if (phoneNumbers != null) {
            client.setPhoneNumberIds(PhoneNumberLoader.insertPhoneNumbers(phoneNumbers, client));
        }

        AddressDao ad = AddressDao.getInstance();

        if (primaryAddress != null) {
            client.setPrimaryAddress(primaryAddress.save(ctx, client, ad));
        }

        // Set even when addressList is null. In that case it is empty, which replaces any IDs
        // stored before.
        List<String> addressIds = new ArrayList<>();

        if (addressList != null) {

            for (JSONAddress addressData : addressList) {
                addressIds.add(Long.toString(addressData.save(ctx, client, ad).getInternalID()));
            }
        }

        client.setAddressIds(addressIds);

        // Second save: it persists the read-only flag, placement worker IDs, phone IDs and
        // addresses set since the first save.
        cd.update(client);

        if (relationships != null) {
            RelationshipDao relationshipDao = RelationshipDao.getInstance();
            RelationshipTypeDao relationshipTypeDao = RelationshipTypeDao.getInstance();

            for (int i = 0; i < relationships.size(); i++) {
                JSONRelationship jsonRelationship = relationships.get(i);
                // The list position is passed on with each relationship.
                jsonRelationship.insertRelationship(relationshipDao, relationshipTypeDao, cd, client, i);
            }
        }

        // Cached before the background checks and allegations, so the field is already set if
        // those steps throw.
        this.client = client;

        if(backgroundChecks != null) {
            BackgroundCheckDao bgcDao = BackgroundCheckDao.getInstance();

            for(JSONBackgroundCheck jsonBackgroundCheck : backgroundChecks) {
                jsonBackgroundCheck.assignDetails(client, bgcDao);
            }
        }

        if(allegations != null) {
            // Keeps each allegation type once, judged by contains (equals). The list is stored as
            // a JSON string and saved by a third update, which runs only when allegations were
            // supplied.
            List<AllegationType> allegationTypes = new ArrayList<>();

            for(JSONAllegation jsonAllegation : allegations) {
                AllegationType aT = jsonAllegation.assignAllegationDetails(ctx, client,null, detailsLoaded, true).getAllegationType();

                if(!allegationTypes.contains(aT)) {
                    allegationTypes.add(aT);
                }
            }
            client.setAllegationTypesString(new Gson().toJson(allegationTypes));
            cd.update(client);
        }

        return client;
    }

    /**
     * Looks up a caseworker by username and creates one if none exists. All five fields are
     * overwritten, including with null values from the JSON, before the insert or update.
     */
    public static CaseWorker upsertCaseWorker(final CaseWorkerDao cwd, final JSONCaseWorker jsonCW) throws SQLException {
        CaseWorker caseWorker = cwd.readAtMostOneByUserID(jsonCW.getUsername());

        boolean isNew = caseWorker == null;

        if (isNew) {
            caseWorker = new CaseWorker();
        }

        caseWorker.setEmailAddress(jsonCW.getEmail());
        caseWorker.setFullName(jsonCW.getFullName());
        caseWorker.setMobilePhoneNumber(jsonCW.getMobilePhoneNumber());
        caseWorker.setLandlinePhoneNumber(jsonCW.getLandlinePhoneNumber());
        caseWorker.setUserName(jsonCW.getUsername());

        if (isNew) {
            cwd.insert(caseWorker);
        } else {
            cwd.update(caseWorker);
        }

        return caseWorker;
    }

    /**
     * Copies the fields onto the client without saving it. SOR ID, first name, name, gender, date
     * of birth, registration time, status and the placement fields are always overwritten. Most
     * other text fields are written only when non-empty, so blank input keeps stored values.
     */
    public void assignData(final boolean detailsLoaded, final Client client) {
        client.setSORID(getClientID());
        client.setFirstName(getFirstName());
        if (!StringUtil.isNullOrEmpty(getMiddleName())) {
            client.setMiddleName(getMiddleName());
        }
        if (!StringUtil.isNullOrEmpty(getLastName())) {
            client.setLastName(getLastName());
        }
        if (!StringUtil.isNullOrEmpty(getNameSuffix())) {
            client.setSuffix(getNameSuffix());
        }
        client.setName(getName());
        client.setGender(getGender());

        // Turns a null thumbnail name into "" and leaves an existing name alone.
        if (StringUtil.isNullOrEmpty(client.getThumbnailPhotoFileName())) {
            client.setThumbnailPhotoFileName("");
        }

        client.setDateOfBirth(dateOfBirth);

        // With a date of birth and age -1, the age is computed from the date; with age 7 it is set
        // to 7. With no date of birth, the age becomes -1 whatever age was sent.
        if (dateOfBirth != null) {
            if (age == -1) {
                // No age supplied, derive it from the client's date of birth
                ClientUtil.updateAge(client);
            } else {
                client.setAge(age);
            }
        } else {
            client.setAge(-1);
        }

        client.setRegistrationDateTime(registrationDateTime);

        if (!StringUtil.isNullOrEmpty(lastVisit)) {
            client.setLastVisit(lastVisit);
        }

        if (!StringUtil.isNullOrEmpty(ethnicity)) {
            client.setEthnicity(ethnicity);
        }

        if (!StringUtil.isNullOrEmpty(getReference())) {
            client.setReference(getReference());
        }

        if (!StringUtil.isNullOrEmpty(email)) {
            client.setEmail(email);
        }
        if (!StringUtil.isNullOrEmpty(emailType)) {
            client.setEmailType(emailType);
        }

        if (!StringUtil.isNullOrEmpty(additionalInfo)) {
            client.setAdditionalInfo(additionalInfo);
        }
        if (!StringUtil.isNullOrEmpty(specialCautions)) {
            client.setSpecialCautions(specialCautions);
        }

        if (!StringUtil.isNullOrEmpty(placementDate)) {
            client.setPlacementDate(placementDate);
        }
        if (!StringUtil.isNullOrEmpty(removalDate)) {
            client.setRemovalDate(removalDate);
        }

        // Once a client is marked as details-loaded, later loads cannot clear the flag.
        if (!client.isDetailsLoaded()) {
            client.setDetailsLoaded(detailsLoaded);
        }

        client.setStatus(status);
        client.setPlacementNeededByDate(placementNeededByDate);
        client.setPlacementNeeded(placementNeeded);
        client.setPlacementRequestDate(placementRequestDate);
        client.setPlacementRequestWarning(placementRequestWarning);
        client.setPlacementRequestWarningReason(placementRequestWarningReason);
        client.setEmergencyPlacement(emergencyPlacement);

        if (!StringUtil.isNullOrEmpty(groupID)) {
            client.setGroupID(groupID);
        }
    }

    /**
     * Does nothing if no client row matches the SOR ID or no custom data was sent.
     */
    public void insertCustomData() throws SQLException {

        if (client == null) {
            client = ClientDao.getInstance().readAtMostOneBySORID(getClientID());
        }

        if (client != null && customData != null) {
            DynamicScreenLoader.insertDynamicData(client, customData);
        }
    }

    public void insertDynamicScreens() throws SQLException {
        // Always reads the row fresh, even when insertClient already cached it.
        Client c = ClientDao.getInstance().readAtMostOneBySORID(getClientID());

        List<DynamicScreenItem> dynamicScreens = getDynamicScreens();

        if (c != null && dynamicScreens.size() > 0) {
            DynamicScreenLoader.insertDynamicScreenItems(dynamicScreens, c);
        }
    }

    public String getReference() {
        return reference;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNameSuffix() {
        return suffix;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getRole() {
        return role;
    }

    public String[] getTags() {
        return tags;
    }

    public List<DynamicScreenItem> getDynamicScreens() {
        // Never null. A missing list gives a new empty list, so changes to it are not kept.
        return dynamicScreens == null ? new ArrayList<>() : dynamicScreens;
    }

    public Boolean isReadOnly() { return readOnly; }

    public List<DynamicData> getCustomData() {
        return customData;
    }

    public void setRole(final String role) {
        this.role = role;
    }

    public boolean hasSpecialCautions() {
        return !StringUtil.isNullOrEmpty(specialCautions);
    }

    public boolean isPlacementNeeded() {
        return placementNeeded;
    }

    public String getStatus() {
        return status;
    }
}
