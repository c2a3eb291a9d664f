/*
 * Singleton DAO for Address rows, built on BaseDMDao. init must run with the ORMLite DAO before
 * getInstance returns anything but null. listByRelatable returns one owner's addresses, newest
 * start date first, excluding rows whose recordStatus is "deleted". read finds one address of an
 * owner by its addressID.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AddressDao extends BaseDMDao<Address> {

    /**
     * Assigned only by init, and stays null until init has run.
     */
    private static AddressDao instance;

    public static AddressDao getInstance(){
        return instance;
    }

    static void init(final Dao<Address,Long> masterORMLiteDao) throws SQLException{
        instance = new AddressDao(masterORMLiteDao);
    }

    AddressDao( Dao<Address,Long> masterORMLiteDao) throws SQLException{
        super(masterORMLiteDao);
    }

    @Override
    public List<Address> readAll() throws SQLException {
    	return getORMLiteDao().queryForAll();
    }

    public List<Address> listByRelatable(AddressRelatable relatable) throws SQLException {
        // Descending order on startDate, which is stored as a String, so the rows sort by text
        // value rather than by date value.
        return getORMLiteDao().queryBuilder()
                .orderBy(Address.COLUMN_START_DATE, false)
                .where().eq(Address.COLUMN_RELATABLE_ID, relatable.getInternalID())
                .and().eq(Address.COLUMN_RELATABLE_TYPE, relatable.getAddressRelatableType())
                .and().ne("recordStatus", "deleted")
                .query();
    }

    public Address read(AddressRelatable relatable,String addressID) throws SQLException {
        // Unlike listByRelatable, this lookup does not exclude rows marked deleted. It hands the
        // matching list to readAtMostOneCheck with an empty message.
        return readAtMostOneCheck(getORMLiteDao().queryBuilder()
                        .orderBy(Address.COLUMN_START_DATE, false)
                        .where().eq(Address.COLUMN_RELATABLE_ID, relatable.getInternalID())
                        .and().eq(Address.COLUMN_RELATABLE_TYPE, relatable.getAddressRelatableType())
                        .and().eq(Address.COLUMN_ID,addressID)
                        .query(),
                ""
        );
    }
}
