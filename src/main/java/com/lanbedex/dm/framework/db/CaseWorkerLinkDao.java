/*
 * Singleton ORMLite wrapper for CaseWorkerLink rows; both queries scope by related id and related
 * type together.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CaseWorkerLinkDao extends BaseDMDao<CaseWorkerLink> {

    private static CaseWorkerLinkDao instance;

    public static CaseWorkerLinkDao getInstance() {
        return instance;
    }

    static void init(Dao<CaseWorkerLink, Long> ormLiteDao) throws SQLException {
        instance = new CaseWorkerLinkDao(ormLiteDao);
    }

    private CaseWorkerLinkDao(Dao<CaseWorkerLink, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * The AND with relatedType is required, since a relatedID alone can match links of another
     * type whose record has the same number.
     */
    public List<CaseWorkerLink> listByRelatedID(long relatedID, String relatedType) throws SQLException {
        QueryBuilder<CaseWorkerLink, Long> builder = getORMLiteDao().queryBuilder();
        Where<CaseWorkerLink, Long> where = builder.where();
        where.eq("relatedID", relatedID).and().eq("relatedType", relatedType);
        return builder.query();
    }

    /**
     * Uses countOf, so only a count comes back; any count above zero, duplicates included, means
     * linked.
     */
    public boolean isLinked(long relatedID, String relatedType, String workerName) throws SQLException {
        QueryBuilder<CaseWorkerLink, Long> builder = getORMLiteDao().queryBuilder();
        builder.where().eq("relatedID", relatedID).and().eq("relatedType", relatedType).and().eq("workerName", workerName);
        long count = builder.countOf();
        return count > 0;
    }
}
