/*
 * Stores relationship types and adds or removes relationships between clients, queuing an upload
 * request for every relationship row it inserts or deletes. When a relationship's type has local
 * corresponding relationships enabled, adding also creates the reverse relationship, from the
 * related client back to the client, with a type picked by the client's gender, and deleting also
 * removes that reverse row. listAvailableClients picks, from the clients linked to the same
 * relatable, those the given client has no relationship with yet.
 */
package com.lanbedex.dm.framework.data;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipDao;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.upload.RelationshipUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RelationshipLoader {
    public static void saveRelationshipTypes(RelationshipType[] relationshipTypeDTOs) throws SQLException {
        RelationshipTypeDao relationshipTypeDao = RelationshipTypeDao.getInstance();
        // Types are inserted one by one; unless the caller wraps this in a transaction, an
        // SQLException partway leaves the earlier types stored.
        for (RelationshipType relationshipType: relationshipTypeDTOs) {
            relationshipTypeDao.insert(relationshipType);
        }
    }

    public static void deleteRelationship(Relationship relationshipInput, UploadHandlerGroup uploadHandlerGroup, LanbedexSharedPreferences sharedPreferences) throws SQLException {
        RelationshipDao relationshipDao = RelationshipDao.getInstance();
        RelationshipType relationshipType = relationshipInput.getRelationshipType();
        // A relationship with no type skips the reverse lookup, and only its own row is deleted.
        if (relationshipType != null && relationshipType.isLocalCorrespondingRelationshipsEnabled()) {
            Relationship correspondingRelationship = relationshipDao.readCorrespondingRelationship(relationshipInput);
            if (correspondingRelationship != null) {
                // The reverse row is deleted first, so its removal request is queued before the
                // one for the input itself.
                relationshipDao.delete(correspondingRelationship);
                RelationshipUploadHandler.createUploadRequest(correspondingRelationship, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences);
            }
        }

        relationshipDao.delete(relationshipInput);
        RelationshipUploadHandler.createUploadRequest(relationshipInput, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences);
    }

    public static void addRelationship(Relationship relationship, UploadHandlerGroup uploadHandlerGroup,
                                       LanbedexSharedPreferences sharedPreferences) throws SQLException {
        RelationshipDao relationshipDao = RelationshipDao.getInstance();

        relationshipDao.insert(relationship);

        RelationshipUploadHandler.createUploadRequest(relationship, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);

        RelationshipType relationshipType = relationship.getRelationshipType();
        if (relationshipType.isLocalCorrespondingRelationshipsEnabled()) {
            Relationship correspondingRelationship = relationshipDao.readCorrespondingRelationship(relationship);
            if (correspondingRelationship != null) {
                // A reverse relationship already exists, so none is created; the input row and its
                // upload request stay in place.
                return;
            }

            Relationship inequals = new Relationship();
            Client client = relationship.getClient();
            Client relatedClient = relationship.getRelatedClient();
            String inequalsRelationshipType = null;
            // The reverse type comes from the gender of the client, who becomes the related client
            // of the new row; any other gender value leaves the reference null and the method
            // stops. Example: client A is MALE and type T has male reference "X", so the new row
            // runs from related client B to A with the type read by reference "X".
            switch (client.getGenderType()) {
                case MALE:
                    inequalsRelationshipType = relationshipType.getMale();
                    break;
                case FEMALE:
                    inequalsRelationshipType = relationshipType.getFemale();
                    break;
            }

            if (StringUtil.isNullOrEmpty(inequalsRelationshipType)) {
                return;
            }

            // The reference is resolved to a stored RelationshipType, so that type needs to have
            // been saved already, for example by saveRelationshipTypes.
            RelationshipType relatedRelationshipType = RelationshipTypeDao.getInstance().readByReference(inequalsRelationshipType);
            inequals.setClient(relatedClient);
            inequals.setRelatedClient(client);
            // The related client name is stored on the row, taken from the client at insert time.
            inequals.setRelatedClientName(client.getName());
            inequals.setRelationshipType(relatedRelationshipType);
            relationshipDao.insert(inequals);

            RelationshipUploadHandler.createUploadRequest(inequals, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);
        }
    }

    /**
     * Candidates exclude the client itself and any client the client already has a relationship
     * pointing to. Example: links to clients 1, 2 and 3, with client 1 relating to client 3,
     * return only the link for client 2, in listClientLinks order.
     */
    public static List<ClientLink> listAvailableClients(ClientLink clientLink) throws SQLException {
        ClientRelatable clientRelatable = clientLink.getClientRelatable();
        Client client = clientLink.getClient();

        List<ClientLink> clients = new ArrayList<>();
        List<ClientLink> clientLinks = clientRelatable.listClientLinks();
        for (ClientLink link : clientLinks) {
            Client linkedClient = link.getClient();
            if (linkedClient.getInternalID() == client.getInternalID()) {
                continue;
            }

            boolean inRelationship = false;
            List<Relationship> relationships = client.getRelationships();
            for (Relationship relationship : relationships) {
                if (relationship.getRelatedClient().getInternalID() == linkedClient.getInternalID()) {
                    inRelationship = true;
                }
            }

            if (!inRelationship) {
                clients.add(link);
            }
        }

        return clients;
    }
}
