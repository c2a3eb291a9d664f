/*
 * Maps one category of a case plan and is the parent of PlanObjectives rows. The CasePlan field
 * holds only its ID when loaded, so getCasePlan refreshes it first. Objectives load lazily, and
 * getPlanObjectives re-reads them on each call.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class PlanCategory {

	@DatabaseField(generatedId = true)
	private long internalPlanCategoryID;

	@DatabaseField(canBeNull = false)
	private String name;

	@DatabaseField(canBeNull = true)
	private String sorPlanCategoryID;

	/**
	 * A foreign field: a loaded row carries only the CasePlan's ID until it is refreshed.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private CasePlan casePlan;

	/**
	 * Lazy collection of objectives whose planCategory points at this row; it is read only when
	 * iterated or refreshed.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<PlanObjectives> objectives;

	public PlanCategory() {

	}

	public long getInternalID() {
		return this.internalPlanCategoryID;
	}

	public void setSORID(String sorID) {
		this.sorPlanCategoryID = sorID;
	}

	public String getSORPlanCategoryID() {
		return this.sorPlanCategoryID;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCasePlan(CasePlan casePlan) {
		this.casePlan = casePlan;
	}

	/**
	 * Refreshes the CasePlan in place through CasePlanDao so its other fields are filled before it
	 * is returned.
	 */
	public CasePlan getCasePlan() throws SQLException {
		CasePlanDao.getInstance().refresh(this.casePlan);
		return this.casePlan;
	}

	/**
	 * Re-reads the collection from the database, then copies it into a new list, so the caller
	 * gets a snapshot and not the live lazy collection.
	 */
	public List<PlanObjectives> getPlanObjectives() throws SQLException {

		this.objectives.refreshCollection();

		return new ArrayList<PlanObjectives>(this.objectives);
	}

}
