/*
 * Singleton query layer over UploadRequest rows, created by init; getInstance returns null until
 * then. The listing methods sort by internal ID ascending and select by status: unprocessed,
 * unprocessed or skipped, error, or error or skipped. A SKIPPED_PROCESSING request is therefore
 * returned both by listUnprocessedAndSkipped and by listFailedRequests. The per-object lookups,
 * the per-type lookup and the delete ignore rows whose inProgress flag is true.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadRequestStatus;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public final class UploadRequestDao extends BaseDMDao<UploadRequest> {
	private static UploadRequestDao instance;

	private UploadRequestDao(Dao<UploadRequest, Long> ormLiteDao) throws SQLException {
		super(ormLiteDao);
	}

	public static UploadRequestDao getInstance() {
		return instance;
	}

	public static void init(Dao<UploadRequest, Long> ormLiteDao) throws SQLException {
		instance = new UploadRequestDao(ormLiteDao);
	}

	public List<UploadRequest> listByObject(String objectType, long objectInternalID) throws SQLException {
		// Both objectType and objectInternalID must match, and rows with inProgress true are left
		// out, the same filter that deleteByObject uses.
		return getORMLiteDao().queryBuilder().where().eq(UploadRequest.COLUMN_NAME_OBJECT_TYPE, objectType).
                and().eq(UploadRequest.COLUMN_NAME_OBJECT_INTERNAL_ID, objectInternalID).
                and().eq(UploadRequest.COLUMN_NAME_IN_PROGRESS, false).
                query();
	}

	public List<UploadRequest> listByType(String objectType) throws SQLException {
		// Returns only OBJECT_CREATED requests of that type that are not in progress, with no
		// ordering applied.
		return getORMLiteDao().queryBuilder().where().eq(UploadRequest.COLUMN_NAME_OBJECT_TYPE, objectType).
                and().eq(UploadRequest.COLUMN_NAME_UPLOAD_ACTION, UploadAction.OBJECT_CREATED).
                and().eq(UploadRequest.COLUMN_NAME_IN_PROGRESS, false).
                query();
	}

	public List<UploadRequest> listAll() throws SQLException {
		// Returns every request regardless of status or inProgress, lowest generated ID first.
		return getORMLiteDao().queryBuilder().orderBy(UploadRequest.COLUMN_NAME_INTERNAL_UPLOAD_REQUEST_ID, true).query();
	}

    public List<UploadRequest> listUnprocessed() throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy(UploadRequest.COLUMN_NAME_INTERNAL_UPLOAD_REQUEST_ID, true).
                where().eq(UploadRequest.COLUMN_NAME_UPLOAD_REQUEST_STATUS, UploadRequestStatus.NOT_YET_PROCESSED).
                query();
    }

    public List<UploadRequest> listUnprocessedAndSkipped() throws SQLException {
        // where().eq(...).or().eq(...) gives status = NOT_YET_PROCESSED OR status =
        // SKIPPED_PROCESSING; inProgress is not checked here.
        return getORMLiteDao().queryBuilder().orderBy(UploadRequest.COLUMN_NAME_INTERNAL_UPLOAD_REQUEST_ID, true).
                where().eq(UploadRequest.COLUMN_NAME_UPLOAD_REQUEST_STATUS, UploadRequestStatus.NOT_YET_PROCESSED).
                or().eq(UploadRequest.COLUMN_NAME_UPLOAD_REQUEST_STATUS, UploadRequestStatus.SKIPPED_PROCESSING).
                query();
    }

    public List<UploadRequest> listFailedRequests() throws SQLException {
        // Shares the SKIPPED_PROCESSING rows with listUnprocessedAndSkipped, so adding the sizes
        // of both lists counts those rows twice.
        return getORMLiteDao().queryBuilder().orderBy(UploadRequest.COLUMN_NAME_INTERNAL_UPLOAD_REQUEST_ID, true).
                where().eq(UploadRequest.COLUMN_NAME_UPLOAD_REQUEST_STATUS, UploadRequestStatus.ERROR).
                or().eq(UploadRequest.COLUMN_NAME_UPLOAD_REQUEST_STATUS, UploadRequestStatus.SKIPPED_PROCESSING).
                query();
    }

    public List<UploadRequest> listErrorRequests() throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy(UploadRequest.COLUMN_NAME_INTERNAL_UPLOAD_REQUEST_ID, true).
                where().eq(UploadRequest.COLUMN_NAME_UPLOAD_REQUEST_STATUS, UploadRequestStatus.ERROR).
                query();
    }

    public long countErrorRequests() {
        try {
            // Counts the same ERROR rows that listErrorRequests returns. The SQLException is
            // wrapped in an unchecked RuntimeException, so callers need no throws clause.
            return getORMLiteDao().queryBuilder().orderBy(UploadRequest.COLUMN_NAME_INTERNAL_UPLOAD_REQUEST_ID, true).
                    where().eq(UploadRequest.COLUMN_NAME_UPLOAD_REQUEST_STATUS, UploadRequestStatus.ERROR).
                    countOf();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteByObject(String objectType, long objectInternalID) throws SQLException {
        DeleteBuilder<UploadRequest, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        // The inProgress = false condition lets a request that is being processed survive. For
        // example, of two requests for the same object where one is in progress, exactly one row
        // is removed.
        deleteBuilder.where().eq(UploadRequest.COLUMN_NAME_OBJECT_TYPE, objectType).and().eq(UploadRequest.COLUMN_NAME_OBJECT_INTERNAL_ID, objectInternalID).
                and().eq(UploadRequest.COLUMN_NAME_IN_PROGRESS, false);
        deleteBuilder.delete();
    }
}
