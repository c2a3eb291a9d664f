/*
 * Join row linking a worker id to a record in any of several tables: relatedID holds that record's
 * internal id, and relatedType, one of the RELATED_TYPE strings, says which kind of record it is.
 * relatedID is a plain long column, not a foreign key, so queries need to pair it with
 * relatedType.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "caseWorkerLink")
public class CaseWorkerLink {

    public static final String RELATED_TYPE_INVESTIGATION = "INVESTIGATION";
    public static final String RELATED_TYPE_CASE = "CASE";
    /**
     * The two CASE_SUMMARY types let one summary id carry separate assigned and owner link sets,
     * which CaseSummary reads independently.
     */
    public static final String RELATED_TYPE_CASE_SUMMARY_ASSIGNED = "CASE_SUMMARY_ASSIGNED";
    public static final String RELATED_TYPE_CASE_SUMMARY_OWNER = "CASE_SUMMARY_OWNER";
    public static final String RELATED_TYPE_CLIENT = "CLIENT";

    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;

    @DatabaseField(columnName = "workerID")
    private long workerID;

    @DatabaseField(columnName = "relatedID")
    private long relatedID;

    @DatabaseField(columnName = "relatedType")
    private String relatedType;

    /**
     * Stored alongside workerID; isLinked in CaseWorkerLinkDao matches on this name, not on the
     * id.
     */
    @DatabaseField(columnName = "workerName")
    private String workerName;

    public long getWorkerID() {
        return workerID;
    }

    public void setWorkerID(long workerID) {
        this.workerID = workerID;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerName() {
        return workerName;
    }
}
