/*
 * Reads and replaces code_table entries by collection and code through a shared instance set by
 * init. Queries filter on the collection and code columns, and upsert builds on listByNameAndCode.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

public class CodeLookupEntryDao extends BaseDMDao<CodeLookupEntry> {

    private static CodeLookupEntryDao instance;

    public static CodeLookupEntryDao getInstance() {
        return instance;
    }

    public static void init(Dao<CodeLookupEntry, Long> dao) throws SQLException {
        instance = new CodeLookupEntryDao(dao);
    }

    public CodeLookupEntryDao(Dao<CodeLookupEntry, Long> dao) throws SQLException {
        super(dao);
    }

    public CodeLookupEntry readExactlyOneByNameAndCode(final String collectionName, final String code) throws SQLException {
        QueryBuilder<CodeLookupEntry, Long> queryBuilder = getORMLiteDao().queryBuilder();
        // The code is bound as a SelectArg, so it is sent as a query argument rather than written
        // into the SQL text.
        queryBuilder.where().eq("collection", collectionName).and().eq("code", new SelectArg(code));

        List<CodeLookupEntry> results = queryBuilder.query();
        // The description string names both filter values for readExactlyOneCheck in the base
        // class.
        return readExactlyOneCheck(results, "collection = " + collectionName + " AND code = " + code);
    }

    public List<CodeLookupEntry> listByNameAndCode(final String collectionName, final String code) throws SQLException {
        QueryBuilder<CodeLookupEntry, Long> queryBuilder = getORMLiteDao().queryBuilder();
        queryBuilder.where().eq("collection", collectionName).and().eq("code", new SelectArg (code));

        return queryBuilder.query();
    }

    public List<CodeLookupEntry> listByName(final String collectionName) throws SQLException {
        QueryBuilder<CodeLookupEntry, Long> queryBuilder = getORMLiteDao().queryBuilder();
        queryBuilder.where().eq("collection", collectionName);
        // Sorts ascending by the order column so entries come back in their stored sequence.
        queryBuilder.orderBy("order", true);

        return queryBuilder.query();
    }

    /**
     * Deletes every existing entry with the same collection and code, then inserts the new one, so
     * duplicates collapse into a single row.
     */
    public void upsert(final CodeLookupEntry codeLookupEntry) throws SQLException {
        for (CodeLookupEntry present : listByNameAndCode(codeLookupEntry.getCollection(), codeLookupEntry.getCode())) {
            delete(present);
        }
        insert(codeLookupEntry);
    }


}
