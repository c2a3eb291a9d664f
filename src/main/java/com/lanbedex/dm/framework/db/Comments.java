/*
 * Stores one comment on a plan task: the commentator's name, optional gender and photo file name,
 * the text, a date and an optional sorID. The plan task is held as an ORMLite foreign reference,
 * and getPlanTask refreshes it through PlanTaskDao before returning it.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

@DatabaseTable
public class Comments {

    @DatabaseField(generatedId = true)
    private long internalCommentID;

    /**
     * Name, comment text and date are declared not null, so the database refuses a row that lacks
     * any of them.
     */
    @DatabaseField(canBeNull = false)
    private String commentatorName;

    @DatabaseField(canBeNull = true)
    private String gender;

    @DatabaseField(canBeNull = true)
    private String commentatorPhotoFileName;

    @DatabaseField(canBeNull = false)
    private String comments;

    @DatabaseField(canBeNull = false)
    private Date date;

    /**
     * Only the task's ID is stored in this row; other task fields are filled in when getPlanTask
     * refreshes it.
     */
    @DatabaseField(foreign = true)
    private PlanTask planTask;

    @DatabaseField(canBeNull = true)
    private String sorID;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCommentatorName() {
        return commentatorName;
    }

    public void setCommentatorName(String commentatorName) {
        this.commentatorName = commentatorName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCommentatorPhotoFileName() {
        return commentatorPhotoFileName;
    }

    public void setCommentatorPhotoFileName(String commentatorPhotoFileName) {
        this.commentatorPhotoFileName = commentatorPhotoFileName;
    }

    public long getInternalCommentID() {
        return internalCommentID;
    }

    public void setPlanTask(PlanTask planTask) {
        this.planTask = planTask;
    }

    /**
     * Each call queries the database again and can throw SQLException.
     */
    public PlanTask getPlanTask() throws SQLException {
        // Load the full plan task behind the foreign reference
        PlanTaskDao.getInstance().refresh(planTask);
        return planTask;
    }

    public String getSorID() {
        return sorID;
    }

    public void setSorID(String sorID) {
        this.sorID = sorID;
    }
}
