/*
 * Final singleton DAO for Client rows that also implements SorDao, so callers can look clients up
 * by SOR id through that interface.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class ClientDao extends BaseDMDao<Client> implements SorDao<Client> {

    private static ClientDao instance;

    public static ClientDao getInstance() {
        return instance;
    }

    static void init(Dao<Client, Long> ormLiteDao) throws SQLException {
        instance = new ClientDao(ormLiteDao);
    }

    private ClientDao(Dao<Client, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public Client readExactlyOneBySORMemberID(String sorMemberID) throws SQLException {
        // Runs the same sorID query as readAtMostOneBySORID; the two methods differ only in
        // handing the list to readExactlyOneCheck instead of readAtMostOneCheck.
        List<Client> clients = getORMLiteDao().queryForEq("sorID", sorMemberID);
        return this.readExactlyOneCheck(clients, "sorID = " + sorMemberID);
    }

    @Override
    public Client readAtMostOneBySORID(String sorMemberID) throws SQLException {
        List<Client> clients = getORMLiteDao().queryForEq("sorID", sorMemberID);
        return this.readAtMostOneCheck(clients, "sorID = " + sorMemberID);
    }
}
