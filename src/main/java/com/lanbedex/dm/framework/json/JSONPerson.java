/*
 * Person search result that insertPerson stores as a local Person. It merges fields into an
 * existing or new Person and saves it. It then saves the primary address and links it, saves any
 * further addresses, then dynamic screens, then custom data. The person row is written before the
 * addresses and screens because they link to the saved person. getName and getClientID derive
 * values with fallbacks used both by callers and during the merge.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JSONPerson {
    private String clientID; // See getClientID()
    private String reference;
    private String memberID;
    private String name;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String ethnicity;
    private String gender;
    private int age;
    private String dateOfBirth;
    private Date registrationDateTime;
    private String email;
    private String emailType;
    private String additionalInfo;
    private JSONAddress primaryAddress;
    private List<JSONAddress> addressList;
    private List<DynamicData> customData;
    private String specialCautions;
    private String photoThumbnail;
    private List<DynamicScreenItem> dynamicScreens;


    /**
     * The name field wins when it is non-empty. Otherwise first and last names are joined with a
     * space and trimmed. Example: "Ann" and null give "Ann". Both null give an empty string after
     * trimming, so the original name value, null or empty, is returned.
     */
    public String getName() {
        if (!StringUtil.isNullOrEmpty(name)) {
            return name;
        }

        String combinedName = (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
        combinedName = combinedName.trim();

        if (!StringUtil.isNullOrEmpty(combinedName)) {
            return combinedName;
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


    /**
     * Depending on the search type, either the memberID or the clientID field is set.
     * Returns memberID if it is populated, and falls back to clientID if it isn't.
     */
    public String getClientID() {
        // Only null counts as missing, so an empty memberID is returned as is rather than falling
        // back.
        return memberID == null ? clientID : memberID;
    }

    public String getGender() {
        return gender;
    }

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public Person insertPerson(Context context, boolean detailsLoaded) throws SQLException {
        PersonDao personDao = PersonDao.getInstance();
        // Looks the person up by getClientID(), which prefers memberID.
        Person person = personDao.readAtMostOneBySORID(getClientID());

        boolean newPerson = person == null;
        if (newPerson) {
            person = new Person();
        }

        person.setSORID(getClientID());
        // First name, name and gender are always overwritten, even with null. Middle name, last
        // name and suffix change only when the incoming value is non-empty.
        person.setFirstName(getFirstName());
        if (!StringUtil.isNullOrEmpty(getMiddleName())) {
            person.setMiddleName(getMiddleName());
        }
        if (!StringUtil.isNullOrEmpty(getLastName())) {
            person.setLastName(getLastName());
        }
        if (!StringUtil.isNullOrEmpty(getNameSuffix())) {
            person.setSuffix(getNameSuffix());
        }
        person.setName(getName());
        person.setGender(getGender());

        // Uses the clientID field directly rather than getClientID(), so a memberID-only record
        // still looks the client up by clientID. With no client found, the thumbnail name is
        // cleared to an empty string.
        Client client = ClientDao.getInstance().readAtMostOneBySORID(clientID);
        if (client == null) {
            person.setThumbnailPhotoFileName("");
        } else {
            person.setThumbnailPhotoFileName(client.getThumbnailPhotoFileName());
        }

        person.setDateOfBirth(dateOfBirth);
        // Age is kept only when a date of birth is present. Example: no date of birth and age 42
        // stores -1.
        if (dateOfBirth != null) {
            person.setAge(age);
        } else {
            person.setAge(-1);
        }
        person.setRegistrationDateTime(registrationDateTime);
        if (!StringUtil.isNullOrEmpty(reference)) {
            person.setReference(reference);
        }
        if (!StringUtil.isNullOrEmpty(email)) {
            person.setEmail(email);
        }
        if (!StringUtil.isNullOrEmpty(emailType)) {
            person.setEmailType(emailType);
        }
        if (!StringUtil.isNullOrEmpty(additionalInfo)) {
            person.setAdditionalInfo(additionalInfo);
        }

        if (!StringUtil.isNullOrEmpty(ethnicity)) {
            person.setEthnicity(ethnicity);
        }

        // Once a person is marked details-loaded it stays so. A later call with false cannot clear
        // the flag.
        if(!person.isDetailsLoaded()) {
            person.setDetailsLoaded(detailsLoaded);
        }

        if (!StringUtil.isNullOrEmpty(specialCautions)) {
            person.setSpecialCautions(specialCautions);
        }

        // Saving here gives a new person its internal ID, which the address, screen and custom
        // data writes below rely on.
        if (newPerson) {
            personDao.insert(person);
        } else {
            personDao.update(person);
        }

        AddressDao addressDao = AddressDao.getInstance();
        JSONAddress primaryAddress = this.primaryAddress;

        // Store the primary address and link it to the person.
        if (primaryAddress != null) {
            person.setPrimaryAddress(primaryAddress.save(context, person, addressDao));
        }

        // Update the person again so the primary address link is stored.
        personDao.update(person);

        // Every address in the list is saved against the person. None of them replaces the primary
        // address link set above.
        List<JSONAddress> addresses = this.addressList;

        if (addresses != null) {
            for (JSONAddress address : addresses) {
                address.save(context, person, addressDao);
            }
        }

        // Never null: an absent list becomes empty, so the size check is enough.
        List<DynamicScreenItem> searchScreens = getDynamicScreens();

        if (searchScreens.size() > 0) {
            DynamicScreenLoader.insertDynamicScreenItems(searchScreens, person);
        }

        insertCustomData(person);

        return person;
    }

    /**
     * Same field-ID upsert as for notes and participants, but under relatable type
     * CLIENT_SEARCH_ADDITIONAL_DETAILS and the person's internal ID. It does nothing when the
     * person or list is null. It is protected, so a subclass can change it.
     */
    protected void insertCustomData(Person person) throws SQLException {
        if (person == null || customData == null) {
            return;
        }

        DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
        for (DynamicData customDatum : customData) {
            DynamicData dynamicData = dynamicDataDAO.readAtMostOne(customDatum.getFieldID(), DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS,
                    person.getInternalID());
            if (dynamicData == null) {
                customDatum.setRelatable(person);
                dynamicDataDAO.insert(customDatum);
            } else {
                dynamicData.setValue(customDatum.getValue());
                dynamicDataDAO.update(dynamicData);
            }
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

    public List<DynamicData> getCustomData() {
        // A new empty list is returned when nothing was set, so changes to it are not kept.
        return customData == null ? new ArrayList<>() : customData;
    }
    public List<DynamicScreenItem> getDynamicScreens() {
        return dynamicScreens == null ? new ArrayList<>() : dynamicScreens;
    }
}
