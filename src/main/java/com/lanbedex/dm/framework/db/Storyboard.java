/*
 * Storyboard row mapped by ORMLite to the Storyboards table. It holds creator and completion
 * details, a type string that also names its view and edit screens, a status, flags, and a link to
 * one owning record stored as an ID plus a relatable type. Saves go through StoryboardDao.update.
 * Frames and dynamic data are read on demand through Transaction.get, so each read is its own
 * transaction, serialized with every other Transaction call.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "Storyboards")
public class Storyboard extends LogicallyDeletable implements Uploadable, DynamicDataRelatable {

    /**
     * Candidate values for the status column; STATUS_COMPLETE holds "COMPLETED", so code that
     * compares raw strings must use that spelling.
     */
    public static String STATUS_DRAFT = "DRAFT";
    public static String STATUS_COMPLETE = "COMPLETED";

    /**
     * ORMLite fills this on insert, so it stays 0 until the row has been created.
     */
    @DatabaseField(generatedId = true, columnName = "internalID")
    private long internalID;

    @Override
    public long getInternalID() {
        return internalID;
    }

    /**
     * Read and written only through the interface methods setSORID and getSORID; null until set.
     */
    @DatabaseField(columnName = "sorID")
    private String sorID;

    @Override
    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    @Override
    public String getSORID() {

        return sorID;
    }

    @DatabaseField(columnName = "title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @DatabaseField(columnName = "createdByFullName")
    private String createdByFullName;

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public void setCreatedByFullName(String createdByFullName) {
        this.createdByFullName = createdByFullName;
    }

    @DatabaseField(columnName = "createdByUsername")
    private String createdByUsername;

    public String getCreatedByUsername() {
        return createdByUsername;
    }

    public void setCreatedByUsername(String createdByUsername) {
        this.createdByUsername = createdByUsername;
    }

    @DatabaseField(columnName = "createdDateTime")
    private String createdDateTime;

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    @DatabaseField(columnName = "completedDateTime")
    private String completedDateTime;

    public String getCompletedDateTime() {
        return completedDateTime;
    }

    public void setCompletedDateTime(String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }

    @DatabaseField(columnName = "completedByFullName")
    private String completedByFullName;

    public void setCompletedByFullName(String completedByFullName) {
        this.completedByFullName = completedByFullName;
    }

    public String getCompletedByFullName() {
        return completedByFullName;
    }

    @DatabaseField(columnName = "completedByUsername")
    private String completedByUsername;

    public void setCompletedByUsername(String completedByUsername) {
        this.completedByUsername = completedByUsername;
    }

    public String getCompletedByUsername() {
        return completedByUsername;
    }

    /**
     * Free-form key that getViewScreenID and getEditScreenID turn into screen IDs.
     */
    @DatabaseField(columnName = "type")
    private String type;

    public void setType(String storyboardType) {
        type = storyboardType;
    }

    public String getType() {
        return this.type;
    }

    @DatabaseField(columnName = "status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @DatabaseField(columnName = "readOnly")
    private boolean readOnly;

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * The column is named relatedID, not after the field, and StoryboardDao filters on "relatedID"
     * and "relatedType", so these column names must stay in step with those queries.
     */
    @DatabaseField(columnName = "relatedID")
    private long relatableID;

    public long getRelatableID() {
        return relatableID;
    }

    @DatabaseField(columnName = "relatedType")
    private StoryboardRelatable.RelatableType relatableType;

    public StoryboardRelatable.RelatableType getRelatableType() {
        return relatableType;
    }

    @DatabaseField(columnName = "shared")
    private boolean shared;

    @DatabaseField(columnName = "detailsLoaded")
    private boolean detailsLoaded;

    /**
     * A method to update the storyboard
     */
    @Override
    public void update() throws SQLException {
        // StoryboardDao.init must have run first, because getInstance returns null until then.
        StoryboardDao.getInstance().update(this);
    }

    /**
     * Copies only the relatable's internal ID and type and keeps no reference to it; a null
     * relatable throws NullPointerException.
     */
    public void setRelatable(StoryboardRelatable relatable) {
        relatableID = relatable.getInternalID();
        relatableType = relatable.getStoryboardRelatableType();
    }

    /*
    Interface Methods
     */

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.STORYBOARD;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // A query failure is logged and, through the default Getter.onException, rethrown as
        // TransactionWorkException instead of a list being returned. Storyboard.this is needed
        // because plain this would be the anonymous Getter.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>(){ // synchronous
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Storyboard.this);
            }
        });
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    /**
     * The active frames of this storyboard in frame order, read in one transaction.
     */
    public List<Frame> loadFrames() {
        // Same transaction pattern as getDynamicData, so a query failure surfaces as
        // TransactionWorkException.
        return Transaction.get(new Transaction.Getter<List<Frame>>() {
            @Override
            public List<Frame> get() throws Exception {
                return FrameDao.getInstance().listByStoryboard(Storyboard.this);
            }
        });
    }

    public String getViewScreenID(){
        // For example, type "survey" gives "survey_view"; a null type gives "null_view", because
        // string concatenation renders null that way.
        return type + "_view";
    }

    public String getEditScreenID() {
        // Mirrors getViewScreenID with the _edit suffix.
        return type + "_edit";
    }
}
