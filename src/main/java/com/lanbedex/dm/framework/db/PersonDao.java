package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Singleton DAO for Person rows. It adds lookups by system of record ID.
 */
public final class PersonDao extends BaseDMDao<Person> implements SorDao<Person> {

    //-------------------------------------------------------------------------------------------
    // Singleton Pattern
    //-------------------------------------------------------------------------------------------

    @SuppressWarnings("NullableProblems")
    private static PersonDao instance;

    /**
     * init is package-private, so only this package can create the instance. A second init
     * replaces it.
     */
    public static PersonDao getInstance() {
        return instance; /* null until init has been called */
    }

    static void init(final Dao<Person, Long> ormLiteDao) throws SQLException {
        instance = new PersonDao(ormLiteDao);
    }

    private PersonDao(final Dao<Person, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    //-------------------------------------------------------------------------------------------
    // public methods
    //-------------------------------------------------------------------------------------------

    /**
     * Fetches the client matching the SOR ID, expecting exactly one match.
     *
     * @param sorID the system of record ID of the client to fetch
     * @return the Person with the corresponding sor ID
     * @throws SQLException
     */
    public Person readExactlyOneBySORID(final String sorID) throws SQLException {
        // The second argument only describes the query for the check's failure message, e.g.
        // "sorID = 123".
        return readExactlyOneCheck(getORMLiteDao().queryForEq(Person.COLUMN_NAME_SOR_ID, sorID),
                                   Person.COLUMN_NAME_SOR_ID + " = " + sorID);
    }

    /**
     * Fetches the client matching the SOR ID, expecting at most one match.
     *
     * @param sorID the system of record ID of the client to fetch
     * @return the Person with the corresponding sor ID
     * @throws SQLException
     */
    @Override
    public Person readAtMostOneBySORID(final String sorID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(Person.COLUMN_NAME_SOR_ID, sorID),
                                   Person.COLUMN_NAME_SOR_ID + " = " + sorID);
    }

    /**
     * countOf returns a long, and the cast narrows it to int.
     */
    public int count() throws SQLException {
        return (int) getORMLiteDao().countOf();
    }
}
