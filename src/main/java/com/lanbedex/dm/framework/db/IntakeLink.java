/*
 * IntakeLink is a join row that ties one Intake to one Investigation and marks the tie as CURRENT
 * or PRIOR. ORMLite stores the foreign IDs in the intake and investigation columns. With
 * foreignAutoRefresh, it loads both objects whenever a link is read, so IntakeLinkDao can read the
 * intake's assigned user straight from a fetched link.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;

public class IntakeLink {

    public static final String COLUMN_NAME_INTAKE = "intake";
    public static final String COLUMN_NAME_INVESTIGATION = "investigation";
    public static final String COLUMN_NAME_RELATIONSHIP = "relationship";

    /**
     * ORMLite stores enum fields by constant name by default, so renaming a constant would stop
     * existing rows from matching it.
     */
    public enum Relationship {CURRENT, PRIOR}

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(columnName = IntakeLink.COLUMN_NAME_INTAKE, foreign = true, foreignAutoRefresh = true)
    private Intake intake;

    @DatabaseField(columnName = IntakeLink.COLUMN_NAME_INVESTIGATION, foreign = true, foreignAutoRefresh = true)
    private Investigation investigation;

    @DatabaseField(columnName = IntakeLink.COLUMN_NAME_RELATIONSHIP)
    private Relationship relationship;

    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows.
     */
    public IntakeLink() {

    }

    public IntakeLink(Intake intake, Investigation investigation, Relationship relationship) {
        this.intake = intake;
        this.investigation = investigation;
        this.relationship = relationship;
    }

    public long getInternalID() {
        return internalID;
    }

    public Intake getIntake() {
        return intake;
    }

    public Investigation getInvestigation() {
        return investigation;
    }

    public Relationship getRelationship() {
        return relationship;
    }
}
