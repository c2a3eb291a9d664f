/*
 * Holds one shared data access object for relationship types over an ORMLite Dao. getInstance
 * returns null until init has run. readByReference looks a type up by its reference column;
 * RelationshipDao uses it to resolve male and female corresponding types.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DATA ACCESS OBJECT FOR THE RELATIONSHIP TYPE
 */
public final class RelationshipTypeDao extends BaseDMDao<RelationshipType> {

    private static RelationshipTypeDao instance;

    public static RelationshipTypeDao getInstance() {
        return instance;
    }

    static void init(final Dao<RelationshipType, Long> ormLiteDao) throws SQLException {
        instance = new RelationshipTypeDao(ormLiteDao);
    }

    private RelationshipTypeDao(final Dao<RelationshipType, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * The equality query may return several rows; readAtMostOneCheck reduces them to one result.
     */
    public RelationshipType readByReference(final String reference) throws SQLException {
        List<RelationshipType> relationshipTypes = getORMLiteDao().queryForEq(RelationshipType.COLUMN_NAME_REFERENCE, reference);
        return readAtMostOneCheck(relationshipTypes, "");
    }
}
