/*
 * Relationship entry parsed from JSON that writes itself into the local database.
 * insertRelationship does nothing when a relationship with this relationshipID already exists.
 * Otherwise it finds or creates the related client by its SOR ID, then inserts a Relationship that
 * links the given client to it, with the type looked up by reference and the read-only flag and
 * order the caller passes.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipDao;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;

import java.sql.SQLException;

public class JSONRelationship {

    private boolean readOnly;
    private String relatedClientID;
    private String relatedClientName;
    private String relationshipID;
    private String relationshipType;

    public void insertRelationship(final RelationshipDao relationshipDao, final RelationshipTypeDao relationshipTypeDao, final ClientDao clientDao, final Client client,
                                   final int order) throws SQLException {
        if (relationshipDao.readBySorID(relationshipID) == null) {
            // Create related client if needed
            Client c = ClientDao.getInstance().readAtMostOneBySORID(relatedClientID);
            if (c == null) {
                c = new Client();
                c.setSORID(relatedClientID);
                // A client created here has age -1 and carries only the SOR ID and name known from
                // this entry.
                c.setAge(-1);
                c.setName(relatedClientName);
                clientDao.insert(c);
            }

            // Insert relationship
            final Relationship relationship = new Relationship();
            relationship.setClient(client);
            relationship.setRelationshipID(relationshipID);
            relationship.setRelatedClient(c);
            relationship.setRelatedClientName(relatedClientName);
            relationship.setRelationshipType(relationshipTypeDao.readByReference(relationshipType));
            relationship.setReadOnly(readOnly);
            relationship.setOrder(order);
            relationshipDao.insert(relationship);
        }
    }
}
