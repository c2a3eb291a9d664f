/*
 * Gives Upload rows a single shared DAO, created by init and read through getInstance, which
 * returns null until init has run.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UploadDao extends BaseDMDao<Upload> {

    private static UploadDao instance;


    public static UploadDao getInstance() {
        return instance;
    }

    public static void init(Dao<Upload, Long> ormLiteDao) throws SQLException {
        instance = new UploadDao(ormLiteDao);
    }

    UploadDao(Dao<Upload, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }


    public List<Upload> readAll() throws SQLException{
        return getORMLiteDao().queryForAll();
    }

    /**
     * Filters on the documentID column by its literal name. It returns null when nothing matches,
     * and the first row the query returns when several rows share the same documentID.
     */
    public Upload readByDocumentID(String documentID) throws SQLException {
        List<Upload> uploadList = getORMLiteDao().queryForEq("documentID", documentID);
        if(uploadList.isEmpty()) {
            return null;
        }
        return uploadList.get(0);
    }
}
