package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Base for the singleton DAOs. insert, update, delete and deleteAll require a started transaction.
 * Reads, refresh and physicalDelete do not check for one.
 */
public abstract class BaseDMDao<DB_VALUE_OBJECT> implements DMDao<DB_VALUE_OBJECT> {

    /**
     * The ORMLite DAO implementation.
     */
    private final Dao<DB_VALUE_OBJECT, Long> ormLiteDao;

    /**
     * Standard constructor implementation for subclasses.
     *
     * @param ormLiteDao the ORMLite DAO implementation
     */
    public BaseDMDao(final Dao<DB_VALUE_OBJECT, Long> ormLiteDao) throws SQLException {

        // Turning on the cache changes the ORMLite DAO that was passed in, so other users of that
        // DAO also get cached instances.
        this.ormLiteDao = ormLiteDao;

        // Turn on object caching to avoid duplicate instances of objects with the same ID
        // being returned.
        ormLiteDao.setObjectCache(true);
    }

    /**
     * Create a new database record for the specified object.
     *
     * <p>At this DAO layer this method simply calls the ORMLite underlying DAO to perform
     * the insert, passing the object on as a value object. However this method is
     * implemented to add a check that a transaction has been started before it allows the
     * underlying database insert to go ahead.</p>
     *
     * @param valueObject the bean to insert
     * @throws SQLException if an error occurred during the insert
     */
    public void insert(final DB_VALUE_OBJECT valueObject) throws SQLException {

        Transaction.checkTransactionStarted();

        ormLiteDao.create(valueObject);

    }

    /**
     * Read the value object for the specified internal id.
     *
     * @param internalId the internal id to lookup
     * @return the bean for the specified id
     * @throws SQLException if an error occurred during the read or there is no record for this id
     */
    public DB_VALUE_OBJECT read(final long internalId) throws SQLException {

        // readAtMostOne returns null for an unknown id. Here that becomes an SQLException, so
        // callers never get null.
        DB_VALUE_OBJECT valueObject = readAtMostOne(internalId);
        if (valueObject == null) {
            throw new SQLException("An error occurred reading " + tableName()
                    + " with id \'" + internalId + "\'.");
        }

        return valueObject;
    }

    /**
     * Return a single value object for the specified internal ID, or null if one
     * is not found.
     *
     * @param internalId the internal ID to match against
     * @return the value object with the specified internal id, or null if one can't be found
     * @throws SQLException if an error occurred during the read
     */
    @Override
    public DB_VALUE_OBJECT readAtMostOne(final long internalId) throws SQLException {

        return ormLiteDao.queryForId(internalId);

    }

    /**
     * Both an empty list and a list of two or more throw. criteria is used only to build the error
     * message.
     */
    public DB_VALUE_OBJECT readExactlyOneCheck(final List<DB_VALUE_OBJECT> dbValueObjects,
        final String criteria) throws SQLException {

        // Ensure only one result was retrieved
        if (dbValueObjects.size() != 1) {
            throw new SQLException("Error retrieving exactly one row from "
                + tableName()
                + " for "
                + criteria
                + " - "
                + dbValueObjects.size()
                + " rows found.");
        }

        return dbValueObjects.get(0);

    }

    /**
     * Returns null for an empty list and the single element for one. Two or more throw.
     */
    public DB_VALUE_OBJECT readAtMostOneCheck(final List<DB_VALUE_OBJECT> dbValueObjects,
        final String criteria) throws SQLException {

        // Ensure at most one result was retrieved
        if (dbValueObjects.size() != 0 && dbValueObjects.size() != 1) {
            throw new SQLException("Error retrieving at most one row from "
                + tableName()
                + " for "
                + criteria
                + " - "
                + dbValueObjects.size()
                + " rows found.");
        }

        if (dbValueObjects.size() == 0) {
            return null;
        } else {
            return dbValueObjects.get(0);
        }
    }

    private String tableName() {

        // The entity's simple class name, e.g. "BackgroundCheck", labels rows in error messages.
        // It may differ from the real table name.
        return ormLiteDao.getDataClass().getSimpleName();

    }

    /**
     * Update the specified database record in the database.
     *
     * @param dbValueObject the DB value object to update. This contains the DB
     *        record update values, including the database ID of the record to update.
     * @throws SQLException if the update affects other than one record
     */
    @Override
    public void update(final DB_VALUE_OBJECT dbValueObject) throws SQLException {

        // We cannot allow a database update unless a transaction has been started
        Transaction.checkTransactionStarted();

        // Perform the update. The database record with the specified record ID is updated with the
        // fields provided in the value object. If the value object contains a database ID which
        // does not correspond with any record, then no update takes place.
        final int count = ormLiteDao.update(dbValueObject);

        // Ensure that the record was updated
        if (count != 1) {
            throw new SQLException("Expected one "
                + tableName()
                + " record to be updated, update count was "
                + count
                + ".");
        }

    }

    /**
     * Delete the database record for the specified object in the database.
     *
     * <p>If the object is logically deletable, its record status is set to deleted and
     * the record is updated instead of being removed.</p>
     *
     * <p>If the object passed in is not logically deletable then a physical delete is performed.</p>
     *
     * @param dbValueObject the value object to delete
     * @throws SQLException if the delete or update affects other than one record
     */
    @Override
    public void delete(final DB_VALUE_OBJECT dbValueObject) throws SQLException {

        // We cannot allow a database delete unless a transaction has been started
        Transaction.checkTransactionStarted();
        // Logically deletable objects are never removed here. They are marked and saved through
        // update, which also demands exactly one changed row.
        if (dbValueObject instanceof LogicallyDeletable) {

            ((LogicallyDeletable) dbValueObject).setRecordStatus("deleted");
            // The status is set on the object before the update runs. If the update throws, the
            // in-memory object still reads "deleted".
            update(dbValueObject);
        } else {
            physicalDelete(dbValueObject);
        }

    }

    /**
     * Physically delete the object from the database.
     *
     * @param dbValueObject the value object to physically delete
     * @throws SQLException if the delete affects other than one record
     */
    public void physicalDelete(final DB_VALUE_OBJECT dbValueObject) throws SQLException {

        // A count of 0, e.g. for an object whose id has no row, is treated as an error.
        final int count = ormLiteDao.delete(dbValueObject);
        if (count != 1) {
            throw new SQLException("Expected one "
                + tableName()
                + " record to be deleted, delete count was "
                + count
                + ".");
        }
    }

    /**
     * Physically delete all of the given objects from the database.
     *
     * @param dbValueObjects the value objects to physically delete
     * @throws SQLException if a delete affects other than one record
     */
    public void physicalDelete(final List<DB_VALUE_OBJECT> dbValueObjects) throws SQLException {

        // Deletes one at a time. If one fails, the earlier deletes have already run unless the
        // caller's transaction is rolled back. An empty list does nothing.
        for (DB_VALUE_OBJECT dbValueObject : dbValueObjects) {
            physicalDelete(dbValueObject);
        }
    }

    public void deleteAll() throws SQLException {

        Transaction.checkTransactionStarted();
        // No where clause, so every row is physically removed, including LogicallyDeletable
        // records.
        DeleteBuilder<DB_VALUE_OBJECT, Long> deleteBuilder = ormLiteDao.deleteBuilder();
        deleteBuilder.delete();

    }

    /**
     * Returns the ORMLite DAO.
     *
     * @return the ORMLite DAO
     */
    public Dao<DB_VALUE_OBJECT, Long> getORMLiteDao() {

        return ormLiteDao;
    }

    /**
     * Refresh the value object.
     *
     * @param dbValueObjecct the object to refresh
     * @throws SQLException if an error occurred during the refresh
     */
    public void refresh(final DB_VALUE_OBJECT dbValueObjecct) throws SQLException {

        // Overwrites the object's fields in place with the values currently in the database.
        ormLiteDao.refresh(dbValueObjecct);
    }

    /**
     * Loads all of the value objects.
     *
     * @return the objects
     */
    public List<DB_VALUE_OBJECT> readAll() throws SQLException {

        // No record status filter is applied, so logically deleted rows are included.
        return ormLiteDao.queryForAll();
    }
}
