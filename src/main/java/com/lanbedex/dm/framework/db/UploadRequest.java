/*
 * Persisted record of one upload to perform. It names the object concerned by type name and
 * internal ID, with an optional external SORID, and holds the action, a processing status, a size,
 * optional string arguments and two state flags. UploadRequestDao selects and deletes these rows
 * by the column-name constants at the end of the class. Its status and inProgress filters decide
 * which requests each query returns or removes.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadRequestStatus;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

@DatabaseTable
public final class UploadRequest {
    /**
     * Generated on insert; every UploadRequestDao listing that sorts does so by this value,
     * ascending.
     */
    @DatabaseField(generatedId=true)
    private long internalUploadRequestID;

    public long getInternalUploadRequestID() {
        return internalUploadRequestID;
    }

    @DatabaseField(canBeNull = false)
    private long objectInternalID;

    public long getObjectInternalID() {
        return objectInternalID;
    }

    @DatabaseField(canBeNull = false)
    private String objectType;

    public String getObjectType() {
        return objectType;
    }

    @DatabaseField(canBeNull = true)
    private String objectSORID;

    public String getObjectSORID() {
        return objectSORID;
    }

    public void setObjectSORID(String objectSORID) {
        this.objectSORID = objectSORID;
    }

    @DatabaseField(canBeNull = false)
    private UploadAction uploadAction;

    public UploadAction getUploadAction() {
        return uploadAction;
    }

    @DatabaseField(canBeNull = false)
    private UploadRequestStatus uploadRequestStatus;

    public UploadRequestStatus getUploadRequestStatus() {
        return uploadRequestStatus;
    }

    public void setUploadRequestStatus(UploadRequestStatus uploadRequestStatus) {
        this.uploadRequestStatus = uploadRequestStatus;
    }

    @DatabaseField(canBeNull = false)
    private long uploadSize;

    public long getUploadSize() {
        return uploadSize;
    }

    /**
     * Stored as a Java-serialized value because of DataType.SERIALIZABLE, so its entries cannot be
     * used in query conditions and the map must stay serializable.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    HashMap<String, String> arguments;

    public HashMap<String, String> getArguments() {
        return arguments;
    }

    @DatabaseField(canBeNull = true)
    private String userErrorMessage;

    public String getUserErrorMessage() {
        return userErrorMessage;
    }

    public void setUserErrorMessage(String userErrorMessage) {
        this.userErrorMessage = userErrorMessage;
    }

    @DatabaseField
    private boolean safeToUpload;

    public boolean isSafeToUpload() {
        return safeToUpload;
    }

    public void setSafeToUpload(boolean safeToUpload) {
        this.safeToUpload = safeToUpload;
    }

    /**
     * The constructor never sets this, so new requests start with false; the object lookups, type
     * lookups and deleteByObject in UploadRequestDao skip rows where it is true.
     */
    @DatabaseField
    private boolean inProgress;

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * No-argument constructor that ORMLite uses to instantiate rows it reads.
     */
    UploadRequest() {
    }

    /**
     * The parameters map is assigned by reference, not copied, so later changes the caller makes
     * to it are seen by this request; userErrorMessage starts null.
     */
    public UploadRequest(String objectType, long objectInternalID, String objectSORID, UploadAction uploadAction,
                         UploadRequestStatus uploadRequestStatus, long uploadSize, HashMap<String, String> parameters, boolean safeToUpload) {
        this.objectType = objectType;
        this.objectInternalID = objectInternalID;
        this.objectSORID = objectSORID;
        this.uploadAction = uploadAction;
        this.uploadRequestStatus = uploadRequestStatus;
        this.uploadSize = uploadSize;
        this.arguments = parameters;
        this.safeToUpload = safeToUpload;
    }

    /**
     * The fields declare no columnName, so ORMLite names each column after its field, and these
     * strings must match the field names exactly.
     */
    static final String COLUMN_NAME_INTERNAL_UPLOAD_REQUEST_ID = "internalUploadRequestID";
    static final String COLUMN_NAME_OBJECT_TYPE = "objectType";
    static final String COLUMN_NAME_OBJECT_INTERNAL_ID = "objectInternalID";
    static final String COLUMN_NAME_UPLOAD_ACTION = "uploadAction";
    static final String COLUMN_NAME_UPLOAD_REQUEST_STATUS = "uploadRequestStatus";
    static final String COLUMN_NAME_IN_PROGRESS = "inProgress";
}
