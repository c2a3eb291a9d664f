/*
 * Persists a case plan as an ORMLite table row linked to its parent plan relatable by an ID and
 * type pair rather than a foreign key, so the parent is looked up through PlanRelatableDao on
 * demand. Its categories come from a lazily loaded foreign collection that is refreshed on every
 * read. The column name constants let the DAO build queries against these fields.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PlanRelatable;
import com.lanbedex.dm.framework.db.relatables.PlanRelatableDao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class CasePlan {
    @DatabaseField(generatedId = true)
    private long internalCasePlanID;

    @DatabaseField(canBeNull = true)
    private String sorCasePlanID;

    @DatabaseField(canBeNull = false)
    private Date createdDateTime;

    @DatabaseField(canBeNull = false)
    private String type;

    @DatabaseField(canBeNull = false)
    private String status;

    @DatabaseField(canBeNull = false)
    private String goal;

    /**
     * Together with parentType this identifies the parent; the ID alone is never used to look it
     * up.
     */
    @DatabaseField(canBeNull = false)
    private long parentInternalID;

    @DatabaseField(canBeNull = false)
    private PlanRelatable.RELATABLE_TYPE parentType;

    @ForeignCollectionField(eager = false)
    private ForeignCollection<PlanCategory> planCategories;

    /**
     * These strings must stay equal to the field names, since ORMLite names each column after its
     * field by default and the DAO queries by these names.
     */
    static final String COLUMN_NAME_SOR_CASEPLAN_ID = "sorCasePlanID";

    static final String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";

    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";

    public static final String COLUMN_NAME_PARENT_TYPE = "parentType";

    public long getInternalID() {
        return internalCasePlanID;
    }

    public String getSORCasePlanID() {
        return sorCasePlanID;
    }

    public void setSORCasePlanID(final String value) {
        sorCasePlanID = value;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(final Date value) {
        createdDateTime = value;
    }

    public String getType() {
        return type;
    }

    public void setType(final String value) {
        type = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String value) {
        status = value;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(final String value) {
        goal = value;
    }

    /**
     * Reloads the lazy collection from the database, then copies it into a list so callers get a
     * snapshot rather than the live collection.
     */
    public List<PlanCategory> getPlanCategories() throws SQLException {
        planCategories.refreshCollection();
        return new ArrayList<>(planCategories);
    }

    public void setPlanRelatable(final PlanRelatable value) {
        parentInternalID = value.getInternalID();
        parentType = value.getPlanRelatableType();
    }

    public PlanRelatable getPlanRelatable() throws SQLException {
        return PlanRelatableDao.getInstance().getPlanRelatable(parentInternalID, parentType);
    }
}
