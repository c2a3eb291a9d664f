/*
 * ORMLite entity for one filled-in case form, stored in the CaseFormInstance table. Its parent is
 * kept as an id plus type pair rather than as a foreign key, and FormRelatableDao resolves the
 * pair back to an object. The foreign fields caseFormType and formInstance are not auto-refreshed,
 * so their getters re-read them through the singleton DAOs, which must already be initialised.
 * getDynamicData and getXFormRelatable run their lookups through Transaction.get because those
 * overridden methods declare no checked exceptions.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "CaseFormInstance")
public final class CaseFormInstance extends LogicallyDeletable implements Uploadable, DynamicDataRelatable, XFormInstance {

    /**
     * ORMLite uses the field name as the column name when none is given, so these strings must
     * stay equal to the field names; CaseFormInstanceDao builds its queries from them.
     */
    static final String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";
    public static final String COLUMN_NAME_USERNAME = "username";
    public static final String COLUMN_NAME_EDITABLE = "editable";
    public static final String COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID = "sorCaseFormInstanceID";
    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";
    public static final String COLUMN_NAME_PARENT_TYPE = "parentType";
    public static final String COLUMN_NAME_TYPE = "type";

    /**
     * Assigned by the database when the row is created; before that the field holds the long
     * default of 0.
     */
    @DatabaseField(generatedId = true) private long internalCaseFormInstanceID;
    /**
     * Because this is a foreign field without auto refresh, a row read from the table carries only
     * the referenced id until getCaseFormType refreshes it.
     */
    @DatabaseField(canBeNull = false, foreign = true) private CaseFormType caseFormType;
    @DatabaseField(canBeNull = true) private String sorCaseFormInstanceID;
    @DatabaseField(canBeNull = false) private boolean editable;
    @DatabaseField(canBeNull = false) private Date createdDateTime;
    /**
     * Stored as text, unlike createdDateTime, which is a Date column.
     */
    @DatabaseField(columnName = "completedDateTime") private String completedDateTime;
    @DatabaseField(canBeNull = false) private String username;
    @DatabaseField(canBeNull = false, foreign = true) private FormInstance formInstance;
    /**
     * A primitive long cannot hold null, so an unset parent reads back as 0 even though the column
     * allows null.
     */
    @DatabaseField(canBeNull = true) private long parentInternalID;
    /**
     * Needed alongside parentInternalID because parents of different types can share an id.
     */
    @DatabaseField(canBeNull = true) private FormRelatable.RELATABLE_TYPE parentType;
    @DatabaseField private String type;
    @DatabaseField private String status;
    @DatabaseField(columnName = "canComplete") private boolean canComplete;
    @DatabaseField(columnName = "canDelete") private boolean canDelete;
    @DatabaseField(columnName = "originalData") private String originalData;

    @Override
    public long getInternalID()
    {
        return internalCaseFormInstanceID;
    }

    @Override
    public String getSORID()
    {
        return sorCaseFormInstanceID;
    }

    @Override
    public void setSORID(String sorID)
    {
        sorCaseFormInstanceID = sorID;
    }

    public String getSORCaseFormInstanceID()
    {
        return sorCaseFormInstanceID;
    }

    public void setSORCaseFormInstanceID(String sorCaseFormInstanceID)
    {
        this.sorCaseFormInstanceID = sorCaseFormInstanceID;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public Date getCreatedDateTime()
    {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime)
    {
        this.createdDateTime = createdDateTime;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public FormInstance getFormInstance() throws SQLException
    {
        // refresh re-reads the referenced row on every call, replacing any unsaved in-memory
        // changes to that object.
        FormInstanceDao.getInstance().refresh(formInstance);
        return formInstance;
    }

    public void setFormInstance(FormInstance formInstance)
    {
        this.formInstance = formInstance;
    }

    public CaseFormType getCaseFormType() throws SQLException
    {
        CaseFormTypeDao.getInstance().refresh(caseFormType);
        return caseFormType;
    }

    public void setCaseFormType(CaseFormType caseFormType)
    {
        this.caseFormType = caseFormType;
    }

    public void setFormRelatable(FormRelatable formRelatable)
    {
        // A null argument leaves the previous parent id and type as they were; it does not clear
        // them.
        if (formRelatable != null)
        {
            parentInternalID = formRelatable.getInternalID();
            parentType = formRelatable.getFormRelatableType();
        }
    }

    public FormRelatable getFormRelatable() throws SQLException
    {
        return FormRelatableDao.getInstance().getFormRelatable(parentInternalID, parentType);
    }

    @Override
    public RelatableType getDynamicDataRelatableType()
    {
        return RelatableType.CASE_FORM;
    }

    @Override
    public List<DynamicData> getDynamicData() {

        // The DAO call throws SQLException, which this method cannot declare, so the call is
        // wrapped in a Getter and run by Transaction.get.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {

            @Override
            public List<DynamicData> get() throws Exception {
                // CaseFormInstance.this refers to the enclosing form instance, not to the
                // anonymous Getter.
                return DynamicDataDAO.getInstance().listByRelatable(CaseFormInstance.this);
            }
        });
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setCompletedDateTime(String completedDateTime)
    {
        this.completedDateTime = completedDateTime;
    }

    public boolean isCanDelete()
    {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete)
    {
        this.canDelete = canDelete;
    }

    public boolean isCanComplete()
    {
        return canComplete;
    }

    public void setCanComplete(boolean canComplete)
    {
        this.canComplete = canComplete;
    }

    public String getOriginalData()
    {
        return originalData;
    }

    public void setOriginalData(String originalData)
    {
        this.originalData = originalData;
    }

    @Override
    public void update() throws SQLException
    {
    }

    public String getCompletedDateTime()
    {
        return completedDateTime;
    }

    @Override
    public XFormRelatable getXFormRelatable()
    {
        return Transaction.get(new Transaction.Getter<XFormRelatable>() {

            @Override
            public XFormRelatable get() throws Exception {
                return getFormRelatable();
            }
        });
    }

    @Override
    public boolean isDetailsLoaded()
    {
        return true;
    }

    /**
     * Returns false whatever the editable flag holds; callers that need that flag read isEditable.
     */
    @Override
    public boolean isReadOnly()
    {
        return false;
    }
}
