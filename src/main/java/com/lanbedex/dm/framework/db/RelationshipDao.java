package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DATA ACCESS OBJECT FOR THE RELATIONSHIP
 */
public final class RelationshipDao extends BaseDMDao<Relationship> {

    /**
     * Null until init runs; getInstance returns null before that.
     */
    private static RelationshipDao instance;

    public static RelationshipDao getInstance() {
        return instance;
    }

    static void init(final Dao<Relationship, Long> ormLiteDao) throws SQLException {
        instance = new RelationshipDao(ormLiteDao);
    }

    private RelationshipDao(final Dao<Relationship, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Get a relationship by SOR ID.
     *
     * @param relationshipSorID SOR ID of the Relationship.
     * @return Relationship with SOR ID equal to relationshipSorID, It'll be null if there is
     * no relationship with this SOR ID.
     * @throws SQLException raised when a database error occurred.
     */
    public Relationship readBySorID(final String relationshipSorID) throws SQLException {
        // Column name comes from Relationship, so a rename there keeps this query in step.
        List<Relationship> relationships = getORMLiteDao().queryForEq(Relationship.COLUMN_NAME_RELATIONSHIP_SOR_ID, relationshipSorID);
        return readAtMostOneCheck(relationships, "");
    }

    /**
     * List all Relationships related to a Client.
     *
     * @param client Client to get relationships of.
     * @return A list of relationships associated to the Client.
     * @throws SQLException Cause of database errors.
     */
    public List<Relationship> listForClient(final Client client) throws SQLException {
        // "client_id" is ORMLite's default column for the foreign field client. Logically deleted
        // rows are excluded.
        return getORMLiteDao()
                .queryBuilder()
                .where()
                    .eq("client_id", client.getInternalID())
                .and()
                    .ne("recordStatus", "deleted")
                .query();
    }

    /**
     * Get the corresponding relationship of a Client and a Related Client for a Relationship.
     *
     * @param relationship Relationship to get corresponding Relationship
     * @return Corresponding Relationship to the Relationship passed in, NULL if none was found.
     * @throws SQLException Cause of database errors.
     */
    public Relationship readCorrespondingRelationship(final Relationship relationship) throws SQLException {

        final RelationshipTypeDao relationshipTypeDao = RelationshipTypeDao.getInstance();

        final Client client = relationship.getClient();
        final Client relatedClient = relationship.getRelatedClient();

        // No related client means there is no reverse side to look up.
        if (relatedClient == null) {
            return null;
        }

        // The gender check here is on the related client. The type choice below uses the client's
        // gender.
        if (relatedClient.getGenderType() == Client.GENDER_TYPE.UNKNOWN) {
            return null;
        }

        final Client.GENDER_TYPE clientGenderType = client.getGenderType();
        final RelationshipType relationshipType = relationship.getRelationshipType();

        final String maleReference = relationshipType.getMale();
        final String femaleReference = relationshipType.getFemale();

        // A null or empty reference skips the lookup and leaves that type null.
        final boolean hasMaleRelationship = !StringUtil.isNullOrEmpty(maleReference);
        final boolean hasFemaleRelationship = !StringUtil.isNullOrEmpty(femaleReference);

        RelationshipType maleType = null;
        if (hasMaleRelationship) {
            maleType = relationshipTypeDao.readByReference(maleReference);
        }

        RelationshipType femaleType = null;
        if (hasFemaleRelationship) {
            femaleType = relationshipTypeDao.readByReference(femaleReference);
        }

        final RelationshipType correspondingRelationshipType;
        // Only MALE and FEMALE select a type; any other value returns null.
        switch (clientGenderType) {
            case MALE:
                correspondingRelationshipType = maleType;
                break;
            case FEMALE:
                correspondingRelationshipType = femaleType;
                break;
            default:
                return null;
        }

        // Also null when a reference is set but no RelationshipType row has it.
        if (correspondingRelationshipType == null) {
            return null;
        }

        // Ids are swapped relative to the input, and deleted rows are excluded.
        return readAtMostOneCheck(
                getORMLiteDao()
                        .queryBuilder()
                        .where()
                            .eq("relatedClient_id", client.getInternalID())
                        .and()
                            .eq("client_id", relatedClient.getInternalID())
                        .and()
                            .eq("relationshipType_id", correspondingRelationshipType.getInternalID())
                        .and()
                            .ne("recordStatus", "deleted")
                        .query(), "");
    }
}
