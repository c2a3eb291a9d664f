/*
 * Gives access to Document rows through one static instance created by init and shared through
 * getInstance. Lookups go either by the server-side header ID or by the parent relatable's ID and
 * type pair.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public final class DocumentDao extends BaseDMDao<Document> {

    /**
     * Null until init runs; getInstance returns this field as is, so calls made earlier get null.
     */
    private static DocumentDao instance;

    public static DocumentDao getInstance() {
        return instance;
    }

    public static void init(Dao<Document, Long> ormLiteDao) throws SQLException {

        instance = new DocumentDao(ormLiteDao);
        // Logs the table name ORMLite resolves for Document, which comes from its annotation.
        LogUtil.debug("TABLE", DatabaseTableConfig.extractTableName(Document.class));
    }

    private DocumentDao(Dao<Document, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Search for a document with the given SOR ID.
     */
    public Document readBySorID(String sorID) throws SQLException {
        List<Document> documents = this.getORMLiteDao().queryForEq(Document.COLUMN_NAME_SOR_DOCUMENT_HEADER_ID, sorID);

        return readExactlyOneCheck(documents, Document.COLUMN_NAME_SOR_DOCUMENT_HEADER_ID + " = " + sorID);
    }

    /**
     * Search for the existence of document with given document ID
     */
    public Document readAtMostOneBySORDocumentID(final String sorDocumentID) throws SQLException {

        final List<Document> documents = this.getORMLiteDao().queryForEq(Document.COLUMN_NAME_SOR_DOCUMENT_HEADER_ID, sorDocumentID);

        return readAtMostOneCheck(documents, Document.COLUMN_NAME_SOR_DOCUMENT_HEADER_ID + " = " + sorDocumentID);

    }

    public List<Document> readAllByDocumentRelatable(final DocumentRelatable relatable) throws SQLException {

        // Filters on parentInternalID and parentType, since parents of different types can share an
        // internal ID.
        return this.getORMLiteDao().queryBuilder().where().eq(Document.COLUMN_NAME_PARENT_INTERNAL_ID, relatable.getInternalID())
                .and().eq(Document.COLUMN_NAME_PARENT_TYPE, new SelectArg(relatable.getDocumentRelatableType())).query();
    }


}
