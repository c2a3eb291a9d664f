/*
 * Writes client data from the server into the local database, either from JSON client objects or
 * from a Person. Each write first looks for an existing row, by link or by SORID, and updates it
 * in place; it inserts only when none is found. insertClient saves the client before its
 * addresses, dynamic screen items and custom data, because each of those is read or created
 * against the stored client. The constructor injects the request util, but none of the static
 * methods use it.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ClientLoader {

    @Inject BaseServerRequestUtil serverRequestUtil;

    public ClientLoader() {
        // Injection happens here, so serverRequestUtil is already set when construction returns.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * For each JSON client, stores the client and makes sure a link ties it to the given
     * relatable; a null list does nothing. A new link is marked as a member and takes its role and
     * tags from the JSON. An existing link keeps its role and tags, and only its readOnly flag can
     * change.
     */
    public static void insertClientsAndLinks(Context context, List<JSONClient> clientList, ClientRelatable relatable, boolean detailsLoaded)
        throws SQLException {

        if (clientList != null) {
            for (JSONClient jsonClient : clientList) {
                // insert client.
                Client client = jsonClient.insertClient(context, detailsLoaded);

                // insert client link.
                ClientLinkDao clientLinkDao = ClientLinkDao.getInstance();
                ClientLink clientLink = clientLinkDao.readLink(client, relatable);
                boolean insert = clientLink == null;

                if (insert) {
                    clientLink = new ClientLink();
                    clientLink.setClient(client);
                    clientLink.setMember(true);
                    clientLink.setRole(jsonClient.getRole());
                    clientLink.setTags(jsonClient.getTags());
                    clientLink.setClientRelatable(relatable);
                }

                // readOnly is a Boolean, so when the value is absent the link's flag stays as it
                // was, on both new and existing links.
                Boolean readOnly = jsonClient.isReadOnly();

                if (readOnly != null) {
                    clientLink.setReadOnly(readOnly);
                }

                if (insert) {
                    clientLinkDao.insert(clientLink);

                } else {
                    clientLinkDao.update(clientLink);
                }
            }

            // Custom data and dynamic screens are written in a second pass, only after every
            // client and link in the list has been stored.
            for (JSONClient jsonClient : clientList) {
                jsonClient.insertCustomData();
                jsonClient.insertDynamicScreens();
            }
        }
    }

    /**
     * Passes each participant's list index as its position, so the first participant gets 0 and
     * the second gets 1; a null list does nothing.
     */
    public static void insertParticipants(List<JSONParticipant> participantList, ParticipantRelatable relatable)
        throws SQLException {

        if (participantList != null) {
            for (int i = 0; i < participantList.size(); i++) {
                JSONParticipant jsp = participantList.get(i);
                jsp.insertParticipant(relatable, i);
            }
        }
    }

    /**
     * Finds the client by the person's SORID or creates one, copies the person's details onto it,
     * then stores addresses, dynamic screen items and custom fields for it, and returns the stored
     * client.
     */
    public static Client insertClient(Person p) throws SQLException {
        ClientDao clientDao = com.lanbedex.dm.framework.db.ClientDao.getInstance();
        com.lanbedex.dm.framework.db.Client client = clientDao.readAtMostOneBySORID(p.getSORID());
        boolean insert = (client == null);

        if (insert) {
            client = new com.lanbedex.dm.framework.db.Client();
        }

        String sName = p.getName();
        String sFirstName = p.getFirstName();
        String sMiddleName = p.getMiddleName();
        String sLastName = p.getLastName();
        String sSuffix = p.getSuffix();
        String sSORid = p.getSORID();
        String sReference = p.getReference();
        String sGender = p.getGender();
        String sEmail = p.getEmail();
        String sEmailType = p.getEmailType();
        String sDOB = p.getDateOfBirth();
        Date dRegistrationDateTime = p.getRegistrationDateTime();
        String sEthnicity = p.getEthnicity();
        String sFullPhotoFile = p.getFullPhotoFileName();
        String sThumbnailPhotoFile = p.getThumbnailPhotoFileName();
        String sAdditionalInfo = p.getAdditionalInfo();
        int iAge = p.getAge();

        // A text field is copied only when it is non-null and non-empty, so a blank value on the
        // person never erases what an existing client already holds.
        if (!StringUtil.isNullOrEmpty(sName)) {
            client.setName(sName);
        }

        if (!StringUtil.isNullOrEmpty(sFirstName)) {
            client.setFirstName(sFirstName);
        }

        if (!StringUtil.isNullOrEmpty(sMiddleName)) {
            client.setMiddleName(sMiddleName);
        }

        if (!StringUtil.isNullOrEmpty(sLastName)) {
            client.setLastName(sLastName);
        }

        if (!StringUtil.isNullOrEmpty(sSuffix)) {
            client.setSuffix(sSuffix);
        }

        if (!StringUtil.isNullOrEmpty(sSORid)) {
            client.setSORID(sSORid);
        }

        if (!StringUtil.isNullOrEmpty(sReference)) {
            client.setReference(sReference);
        }

        if (!StringUtil.isNullOrEmpty(sGender)) {
            client.setGender(sGender);
        }

        if (!StringUtil.isNullOrEmpty(sEmail)) {
            client.setEmail(sEmail);
        }

        if (!StringUtil.isNullOrEmpty(sEmailType)) {
            client.setEmailType(sEmailType);
        }

        if (!StringUtil.isNullOrEmpty(sDOB)) {
            client.setDateOfBirth(sDOB);
        }

        if (dRegistrationDateTime != null) {
            client.setRegistrationDateTime(dRegistrationDateTime);
        }

        if (!StringUtil.isNullOrEmpty(sEthnicity)) {
            client.setEthnicity(sEthnicity);
        }

        if (!StringUtil.isNullOrEmpty(sFullPhotoFile)) {
            client.setFullPhotoFileName(sFullPhotoFile);
        }

        if (!StringUtil.isNullOrEmpty(sThumbnailPhotoFile)) {
            client.setThumbnailPhotoFileName(sThumbnailPhotoFile);
        }

        if (!StringUtil.isNullOrEmpty(sAdditionalInfo)) {
            client.setAdditionalInfo(sAdditionalInfo);
        }

        // -1 marks an unknown age; any other value, including 0, is written.
        if (iAge != -1) {
            client.setAge(iAge);
        }

        // Unlike the fields above, detailsLoaded is written unconditionally.
        client.setDetailsLoaded(p.isDetailsLoaded());

        // The client is saved before its addresses so that the address lookups and copies below
        // can refer to the stored row.
        if (insert) {
            clientDao.insert(client);

        } else {
            clientDao.update(client);
        }

        // insert client addresses and attach them to the client's address attribute
        AddressDao addressDao = AddressDao.getInstance();
        // Collects, as strings, the internal IDs of every address stored for this person. For
        // example, stored addresses with internal IDs 7 and 12 give ["7", "12"], and that list
        // replaces the client's previous one.
        List<String> addressIDs = new ArrayList<>();

        for (Address address : p.getAddresses()) {
            Address addressOnDB = addressDao.read(client, address.getAddressID());

            // An address already stored for this client under the same address ID is reused as it
            // is; the person's values are not copied onto it.
            if (addressOnDB == null) {
                addressOnDB = address.createCopyFor(client);
                addressDao.insert(addressOnDB);
            }

            addressIDs.add(Long.toString(addressOnDB.getInternalID()));
        }

        client.setAddressIds(addressIDs);
        // A second save is needed because the address ID list is known only after the addresses
        // themselves are stored.
        clientDao.update(client);

        // insert dynamic screen items
        DynamicScreenItemDao dynDao = DynamicScreenItemDao.getInstance();
        // Holds the items already stored for the client; each of the person's items is checked
        // against this list.
        List<DynamicScreenItem> itemsToInsert = DynamicScreenLoader.listFor(client);

        for (DynamicScreenItem item : DynamicScreenLoader.listFor(p)) {
            boolean exists = false;

            for (DynamicScreenItem existingItem : itemsToInsert) {
                // An item counts as present only when its data ID, screen ID and related ID all
                // match those of an existing item.
                if (existingItem.getDynamicScreenDataID().equals(item.getDynamicScreenDataID()) &&
                    existingItem.getScreenID().equals(item.getScreenID()) &&
                    existingItem.getRelatedID().equals(item.getRelatedID())) {
                    exists = true;
                }
            }

            // A missing item is copied onto the client and inserted with the order it had on the
            // person.
            if (!exists) {
                item = item.createCopyFor(client);
                DynamicScreenLoader.insertDynamicScreenItem(client, dynDao, item.getOrder(), item);
            }
        }

        // insert dynamic data (custom fields)
        DynamicDataDAO dynamicDataDao = DynamicDataDAO.getInstance();

        // Custom fields are matched by field ID among the client's own data. A new field is
        // attached to the client by setting its relatable on the person's object before the
        // insert.
        for (DynamicData pDynData : p.getDynamicData()) {
            DynamicData existingDynamicData = dynamicDataDao.readAtMostOne(
                pDynData.getFieldID(), DynamicDataRelatable.RelatableType.CLIENT, client.getInternalID());

            if (existingDynamicData == null) {
                pDynData.setRelatable(client);
                dynamicDataDao.insert(pDynData);

            } else {
                // keep the existing record and only update its value.
                existingDynamicData.setValue(pDynData.getValue());
                dynamicDataDao.update(existingDynamicData);
            }
        }

        return client;
    }

}
