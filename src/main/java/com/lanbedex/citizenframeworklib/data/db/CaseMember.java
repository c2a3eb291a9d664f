/*
 * Stores one person attached to a case as an ORMLite row, with name parts, date of birth, gender,
 * role and display text all held as nullable strings. The row key is generated on insert and has
 * no accessor, so callers tell members apart by caseID and clientID. Nothing here parses
 * dateOfBirth or customData; they stay as text until a reader interprets them.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for one member of a case. CaseMemberDao queries the "caseID" and "clientID"
 * columns by name, so those fields keep their names. customData is the raw JSON array string.
 */
@DatabaseTable
public class CaseMember
{
	/**
	 * Generated on insert. No column here is marked unique, so two saved members with the same
	 * clientID and caseID become two separate rows.
	 */
	@DatabaseField(generatedId = true)
	private long internalCaseMemberID;
	@DatabaseField(canBeNull = true)
	private String clientID;
	@DatabaseField(canBeNull = true)
	private String caseID;
	@DatabaseField(canBeNull = true)
	private String firstName;
	@DatabaseField(canBeNull = true)
	private String middleName;
	@DatabaseField(canBeNull = true)
	private String lastName;
	@DatabaseField(canBeNull = true)
	private String suffix;
	/**
	 * Kept as text, so no date conversion or check happens when saving or reading it.
	 */
	@DatabaseField(canBeNull = true)
	private String dateOfBirth;
	@DatabaseField(canBeNull = true)
	private String gender;
	@DatabaseField(canBeNull = true)
	private String role;
	@DatabaseField(canBeNull = true)
	private String listCustomBodyText;
	/**
	 * Stored exactly as given; a malformed value is only noticed by whatever parses it later.
	 */
	@DatabaseField(canBeNull = true)
	private String customData;
	/**
	 * Primitive with no canBeNull, so a member whose order is never set is saved and read back as
	 * 0.
	 */
	@DatabaseField
	private int order;

	public String getClientID()
	{
		return clientID;
	}

	public void setClientID(String clientID)
	{
		this.clientID = clientID;
	}

	public String getCaseID()
	{
		return caseID;
	}

	public void setCaseID(String caseID)
	{
		this.caseID = caseID;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getMiddleName()
	{
		return middleName;
	}

	public void setMiddleName(String middleName)
	{
		this.middleName = middleName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public String getDateOfBirth()
	{
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth)
	{
		this.dateOfBirth = dateOfBirth;
	}

	public String getGender()
	{
		return gender;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public String getRole()
	{
		return role;
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public String getListCustomBodyText()
	{
		return listCustomBodyText;
	}

	public void setListCustomBodyText(String listCustomBodyText)
	{
		this.listCustomBodyText = listCustomBodyText;
	}

	public String getCustomData()
	{
		return customData;
	}

	public void setCustomData(String customData)
	{
		this.customData = customData;
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}
}
