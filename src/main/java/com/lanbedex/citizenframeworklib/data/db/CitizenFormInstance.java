/*
 * CitizenFormInstance is an ORMLite-mapped list row for one form, report or application belonging
 * to a user, and it implements FormInstanceListRow so lists can show it. It points to a
 * FormInstance and a CaseFormType through foreign columns, and their getters reload them from
 * their DAOs on each call. updateStatus turns the raw status code into localisedStatus by choosing
 * a lookup table from type. getOrderDate returns createdDateTime, which the list uses for
 * ordering. CitizenFormInstanceDao queries through the column-name constants declared here.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

@DatabaseTable
public class CitizenFormInstance implements FormInstanceListRow
{
	/**
	 * These constants must match each field's columnName, or its field name where none is given,
	 * because CitizenFormInstanceDao builds queries with them.
	 */
	public static final String TABLE_NAME = "CitizenFormInstance";
	public static final String COLUMN_NAME_USERNAME = "username";
	public static final String COLUMN_NAME_TYPE = "type";
	public static final String COLUMN_NAME_EDITABLE = "editable";
	public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";
	public static final String COLUMN_NAME_PARENT_TYPE = "parentType";
	public static final String COLUMN_NAME_CAN_DELETE = "canDelete";
    public static final String COLUMN_NAME_LOCAL_CHANGES = "localChanges";
	public static final String COLUMN_NAME_SAVED_VERSION_NUMBER = "savedVersionNumber";
	static final String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";
	public static final String COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID = "sorCaseFormInstanceID";


	@DatabaseField(generatedId = true)
	private long internalID;

	/**
	 * As a foreign field, only the FormInstance's ID is stored in this row. A loaded instance
	 * holds just that ID until getFormInstance refreshes it.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private FormInstance formInstance;

	@DatabaseField(columnName = COLUMN_NAME_USERNAME, canBeNull = false)
	private String username;

	@DatabaseField
	private String type;

	@DatabaseField
	private String status;

	@DatabaseField
	private String localisedStatus;

	@DatabaseField(columnName = COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID, canBeNull = true)
	private String sorCaseFormInstanceID;

	@DatabaseField(canBeNull = false)
	private Date createdDateTime;

	@DatabaseField(canBeNull = false)
	private boolean editable;

	@DatabaseField
	private String localisedFormType;

	@DatabaseField(columnName = COLUMN_NAME_CAN_DELETE)
	private boolean canDelete;

	@DatabaseField(columnName = COLUMN_NAME_LOCAL_CHANGES)
	private boolean localChanges;

	/**
	 * -1 marks an instance whose saved version has never been set.
	 */
	@DatabaseField(columnName = COLUMN_NAME_SAVED_VERSION_NUMBER)
	private int savedVersionNumber = -1;

    /**
     * A primitive long, so an unset parent reads as 0 and never as null, despite canBeNull.
     */
    @DatabaseField(canBeNull = true)
    private long parentInternalID;

    @DatabaseField(canBeNull = true)
    private FormRelatable.RELATABLE_TYPE parentType;

	/**
	 * Foreign and non-null: the CaseFormType must be set before saving, and it is loaded lazily
	 * through getCaseFormType.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private CaseFormType caseFormType;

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

	/**
	 * Reloads the referenced FormInstance's columns into the same object on every call, so this
	 * costs a database read and can throw SQLException.
	 */
	public FormInstance getFormInstance() throws SQLException
	{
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

	public void setLocalisedStatus(String localisedStatus)
	{
		this.localisedStatus = localisedStatus;
	}

	@Override
	public long getInternalID()
	{
		return internalID;
	}

	@Override
	public Date getOrderDate()
	{
		return createdDateTime;
	}

	/**
	 * This row type has no reference, so the list always receives null.
	 */
	@Override
	public String getReference()
	{
		return null;
	}

	@Override
	public String getLocalisedType()
	{
		return localisedFormType;
	}

	@Override
	public String getLocalisedStatus()
	{
		return localisedStatus;
	}

	/**
	 * An empty or null status clears localisedStatus. Otherwise type picks the lookup table:
	 * "FORM" uses DMFormStatus, "REPORT" uses DMReportStatus, and "APPLICATION" uses
	 * DMApplicationStatus. For example, type "REPORT" with status "X" looks up "X" in
	 * DMReportStatus. If no entry is found, localisedStatus becomes null.
	 */
	public void updateStatus()
	{
		if (StringUtil.isNullOrEmpty(status))
		{
			localisedStatus = null;
		}
		else
		{
			String statusLookupTableName = null;

			// A switch on a null String throws NullPointerException, so a null type is mapped to
			// "". It then matches no case and leaves the table name null.
			switch (type != null ? type : "")
			{
				case "FORM":
					statusLookupTableName = "DMFormStatus";
					break;
				case "REPORT":
					statusLookupTableName = "DMReportStatus";
					break;
				case "APPLICATION":
					statusLookupTableName = "DMApplicationStatus";
					break;
			}

			CodeLookupEntry statusLookup = CodeLookupCollection.getInstance().get(statusLookupTableName, status);

			localisedStatus = (statusLookup != null ? statusLookup.getValue() : null);
		}
	}

	@Override
	public String getSORID()
	{
		return sorCaseFormInstanceID;
	}

	/**
	 * getFormInstance refreshes from the database and throws a checked SQLException. The call is
	 * therefore made inside a Transaction.Getter, whose get may throw, and Transaction.get returns
	 * the result as a plain String.
	 */
	@Override
	public String getSummary()
	{
		return Transaction.get(new Transaction.Getter<String>() {

			@Override
			public String get() throws Exception
			{
				return getFormInstance().getSummary();
			}
		});
	}

	public void setLocalisedFormType(String localisedFormType)
	{
		this.localisedFormType = localisedFormType;
	}

	@Override
	public boolean canDelete()
	{
		return canDelete;
	}

	public int getSavedVersionNumber()
	{
		return savedVersionNumber;
	}

	public void setSavedVersionNumber(int version)
	{
		savedVersionNumber = version;
	}

	public void setCanDelete(boolean canDelete)
	{
		this.canDelete = canDelete;
	}

    public boolean hasLocalChanges()
    {
        return localChanges;
    }

    public void setLocalChanges(boolean localChanges)
    {
        this.localChanges = localChanges;
    }
}
