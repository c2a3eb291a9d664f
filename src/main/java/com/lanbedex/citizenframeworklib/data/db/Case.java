/*
 * Case is an ORMLite-mapped row for one case. It holds the case's identifiers, its role, its
 * status and type codes, the case worker's and agency's contact details, panel and custom data,
 * and two array fields stored as serialized blobs. Apart from plain accessors, three methods turn
 * stored codes or dates into display text. Two pass the status or type code through the shared
 * CodeLookupCollection. The third parses the ISO next-certification date and formats it with an
 * Android Context. CaseDao finds rows through the column named in COLUMN_NAME_CASE_ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import android.content.Context;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public class Case
{
	/**
	 * CaseDao passes this name to queryForEq. It has to match the caseID field, because that field
	 * sets no columnName and ORMLite then uses the field name as the column name.
	 */
	public static final String COLUMN_NAME_CASE_ID = "caseID";

	/**
	 * The database assigns this key on insert. It is separate from caseID, the string identifier
	 * that lookups use, and no setter or getter exposes it.
	 */
	@DatabaseField(generatedId = true)
	private int internalCaseID;

	//JSON properties
	@DatabaseField(canBeNull = false)
	private String caseID;
	@DatabaseField
	private String caseRole;// e.g. Petitioner, Respondant, Child, Support Order #
    @DatabaseField
    private String startDate;
	@DatabaseField(canBeNull = false)
	private String reference;
	@DatabaseField(canBeNull = true)
	private String caseMembers;
	@DatabaseField(canBeNull = true)
	private String caseStatus; // translation code of the case status
	@DatabaseField(canBeNull = true)
	private String caseStatusExtra;
	@DatabaseField(canBeNull = true)
	private String caseType; // translation code of the case type
	@DatabaseField(canBeNull = true)
	private String username;
	
	//Case worker data
	@DatabaseField(canBeNull = true)
	private String caseWorkerName;
	@DatabaseField(canBeNull = true)
	private String agencyEmail;
	@DatabaseField(canBeNull = true)
	private String agencyPhone;
	@DatabaseField(canBeNull = true)
	private String agencyMobile;
	@DatabaseField(canBeNull = true)
	private String caseWorkerEmail;
	@DatabaseField(canBeNull = true)
	private String caseWorkerPhone;
	@DatabaseField(canBeNull = true)
	private String caseWorkerMobile;
	
	//Item panel data
	@DatabaseField(canBeNull = true)
	private String ebtBalances;
	@DatabaseField(canBeNull = true)
	private String nextCertificationDate;
	
	//more details page data
	@DatabaseField(canBeNull = true)
	private String customData;
	/**
	 * A primitive boolean, so it reads false until set; the canBeNull flag cannot make the Java
	 * value null.
	 */
	@DatabaseField(canBeNull = true)
	private boolean customDataInMoreDetailsPanel;
	@DatabaseField(canBeNull = true)
	private String customURLLinks;
	
	//icon etc. data
	@DatabaseField(canBeNull = true)
	private String otherPartyName;
	@DatabaseField
	private String supportOrderNumber;
    @DatabaseField
    private boolean detailsLoaded;
    /**
     * SERIALIZABLE makes ORMLite store the whole array as one serialized blob. Queries cannot
     * match individual IDs, and changing the element type would break rows already stored.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] paymentTypeIDs;
	@DatabaseField
	private String actions;
    @DatabaseField
    private String listCustomBodyText;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] tags;


	//getters and setters
	public String getReference()
	{
		return reference;
	}
	public void setReference(String reference)
	{
		this.reference = reference;
	}
	public String getCaseMembers()
	{
		return caseMembers;
	}
	public void setCaseMembers(String caseMembers)
	{
		this.caseMembers = caseMembers;
	}
	public String getCaseID()
	{
		return caseID;
	}
	/**
	 * The only setter for caseID: the value passed in becomes the caseID column that CaseDao and
	 * the child tables match on.
	 */
	public void setSORID(String sorID)
	{
		this.caseID = sorID;
	}
	public String getCaseStatus()
	{
		return caseStatus;
	}
	public void setCaseStatus(String caseStatus)
	{
		this.caseStatus = caseStatus;
	}
	public String getCaseType()
	{
		return caseType;
	}
	public void setCaseType(String caseType)
	{
		this.caseType = caseType;
	}
	public String getUsername()
	{
		return username;
	}
	public void setUsername(String username)
	{
		this.username = username;
	}
	public String getCaseWorkerName()
	{
		return caseWorkerName;
	}
	public void setCaseWorkerName(String caseWorkerName)
	{
		this.caseWorkerName = caseWorkerName;
	}
	public String getAgencyEmail()
	{
		return agencyEmail;
	}
	public void setAgencyEmail(String agencyEmail)
	{
		this.agencyEmail = agencyEmail;
	}
	public String getAgencyPhone()
	{
		return agencyPhone;
	}
	public void setAgencyPhone(String agencyPhone)
	{
		this.agencyPhone = agencyPhone;
	}
	public String getAgencyMobile()
	{
		return agencyMobile;
	}
	public void setAgencyMobile(String agencyMobile)
	{
		this.agencyMobile = agencyMobile;
	}
	public String getCaseWorkerEmail()
	{
		return caseWorkerEmail;
	}
	public void setCaseWorkerEmail(String caseWorkerEmail)
	{
		this.caseWorkerEmail = caseWorkerEmail;
	}
	public String getCaseWorkerPhone()
	{
		return caseWorkerPhone;
	}
	public void setCaseWorkerPhone(String caseWorkerPhone)
	{
		this.caseWorkerPhone = caseWorkerPhone;
	}
	public String getCaseWorkerMobile()
	{
		return caseWorkerMobile;
	}
	public void setCaseWorkerMobile(String caseWorkerMobile)
	{
		this.caseWorkerMobile = caseWorkerMobile;
	}
	/**
	 * A null or empty caseType returns null with no lookup. Any other value is looked up as a code
	 * in the "DMCaseType" table of CodeLookupCollection, and the entry's value is returned as the
	 * display text.
	 */
	public String getCaseTypeLocalizedString() throws SQLException
	{
		if (!StringUtil.isNullOrEmpty(caseType))
		{
			return CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
		}
		else
			return null;
	}
	/**
	 * Works like the case-type method, but reads the "DMCaseStatus" table with caseStatus as the
	 * code.
	 */
	public String getCaseStatusLocalizedString() throws SQLException
	{
		if (!StringUtil.isNullOrEmpty(caseStatus))
		{
			return CodeLookupCollection.getInstance().get("DMCaseStatus", caseStatus).getValue();
		}
		else
			return null;
	}
	public String getEbtBalances()
	{
		return ebtBalances;
	}

	/**
	 * Returns null when no date is stored. Otherwise the string is parsed as an ISO date and
	 * re-rendered with DateUtil's system date format for the given context.
	 */
	public String getNextCertificationDateAsFormattedString(Context context)
	{
		if (nextCertificationDate == null)
			return null;
		else
			return DateUtil.getSystemFormattedDate(context, DateUtil.parseISODateString(nextCertificationDate));
	}

	public String getNextCertificationDate()
	{
		return nextCertificationDate;
	}
	
	/**
	 * The stored string must be in ISO form, because the formatted getter parses it with
	 * parseISODateString.
	 */
	public void setNextCertificationDate(String nextCertificationDateAsISOString)
	{
		this.nextCertificationDate = nextCertificationDateAsISOString;
	}
	public void setEbtBalances(String ebtBalances)
	{
		this.ebtBalances = ebtBalances;
	}
	public String getCaseStatusExtra()
	{
		return caseStatusExtra;
	}
	public void setCaseStatusExtra(String caseStatusExtra)
	{
		this.caseStatusExtra = caseStatusExtra;
	}
	public String getCustomData()
	{
		return customData;
	}
	public void setCustomData(String customData)
	{
		this.customData = customData;
	}
	public boolean isCustomDataInMoreDetailsPanel()
	{
		return customDataInMoreDetailsPanel;
	}
	public void setCustomDataInMoreDetailsPanel(boolean customDataInMoreDetailsPanel)
	{
		this.customDataInMoreDetailsPanel = customDataInMoreDetailsPanel;
	}
	public String getCustomURLLinks()
	{
		return customURLLinks;
	}
	public void setCustomURLLinks(String customURLLinks)
	{
		this.customURLLinks = customURLLinks;
	}
	public String getOtherPartyName()
	{
		return otherPartyName;
	}
	public void setOtherPartyName(String otherPartyName)
	{
		this.otherPartyName = otherPartyName;
	}
	public String getSupportOrderNumber()
	{
		return supportOrderNumber;
	}
	public void setSupportOrderNumber(String supportOrderNumber)
	{
		this.supportOrderNumber = supportOrderNumber;
	}
	public String getCaseRole()
	{
		return caseRole;
	}
	public void setCaseRole(String caseRole)
	{
		this.caseRole = caseRole;
	}
	public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }
    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    /**
     * Returns the stored array itself, so changes to its elements affect this object.
     */
    public String[] getPaymentTypeIDs() {
        return paymentTypeIDs;
    }

    public void setPaymentTypeIDs(String[] paymentTypeIDs) {
        this.paymentTypeIDs = paymentTypeIDs;
    }

	public String getActions()
	{
		return actions;
	}

	public void setActions(String actions)
	{
		this.actions = actions;
	}

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(final String[] tags) {
        this.tags = tags;
    }

}
