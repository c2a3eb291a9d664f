/*
 * Child is an ORMLite-mapped row for one child on a case. It is tied to its case only by the
 * caseID string, not by a foreign key, and ChildDao uses that string to delete a case's children.
 * The fields are set through setters, and the database assigns internalID on insert.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Child
{
    /**
     * This holds the same value as Case.caseID, and ChildDao.deleteForCase matches on it. It
     * cannot be null, so every child must be attached to a case before it is saved.
     */
    @DatabaseField(canBeNull = false)
    private String caseID;
    @DatabaseField
    private String childFirstName;
    @DatabaseField
    private String childLastName;
    /**
     * childFullName, expectedEmancipationDate and caseID are non-null columns, so an insert fails
     * if any of them is unset. The first and last names may stay null.
     */
    @DatabaseField(canBeNull = false)
    private String childFullName;
    @DatabaseField
    private String childDOB;
    @DatabaseField(canBeNull = false)
    private String expectedEmancipationDate;
    @DatabaseField
    private String childAddress;
    /**
     * A primitive int, so it is 0 unless set. Nothing in this class sorts by it.
     */
    @DatabaseField(canBeNull = false)
    private int order;
    @DatabaseField
    private String childCustomData;
    /**
     * The database generates this ID. It has a getter but no setter, and it stays 0 until ORMLite
     * creates the row.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    public String getChildFullName()
    {
        return childFullName;
    }

    public void setChildFullName(String childFullName)
    {
        this.childFullName = childFullName;
    }

    public String getExpectedEmancipationDate()
    {
        return expectedEmancipationDate;
    }

    public void setExpectedEmancipationDate(String expectedEmancipationDate)
    {
        this.expectedEmancipationDate = expectedEmancipationDate;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public String getCaseID()
    {
        return caseID;
    }

    public void setCaseID(String caseID)
    {
        this.caseID = caseID;
    }

    public String getChildFirstName()
    {
        return childFirstName;
    }

    /**
     * The parameter is named childName, but the value is stored as the first name;
     * setChildLastName uses the same parameter name.
     */
    public void setChildFirstName(String childName)
    {
        this.childFirstName = childName;
    }

    public String getChildLastName()
    {
        return childLastName;
    }

    public void setChildLastName(String childName)
    {
        this.childLastName = childName;
    }

    public String getChildDOB()
    {
        return childDOB;
    }

    public void setChildDOB(String childDOB)
    {
        this.childDOB = childDOB;
    }

    public String getChildAddress()
    {
        return childAddress;
    }

    public void setChildAddress(String childAddress)
    {
        this.childAddress = childAddress;
    }

    public String getChildCustomData()
    {
        return childCustomData;
    }

    public void setChildCustomData(String childCustomData)
    {
        this.childCustomData = childCustomData;
    }

    public int getInternalID()
    {
        return internalID;
    }
}
