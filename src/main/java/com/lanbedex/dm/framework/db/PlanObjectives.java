/*
 * Maps one objective that sits between a PlanCategory parent and its PlanTask children. The parent
 * link and the task collection are loaded lazily and refreshed on each read. The completed,
 * incomplete and ongoing task lists are not filtered in memory; each one is a query in PlanTaskDao
 * keyed by this objective's internal ID.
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
public class PlanObjectives {

	@DatabaseField(generatedId = true)
	private long internalPlanObjectiveID;

	@DatabaseField
	private String name;

	@DatabaseField(canBeNull = true)
	private String sorPlanObjectiveID;

	/**
	 * A foreign field: a loaded row carries only the category's ID until getPlanCateogory
	 * refreshes it.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private PlanCategory planCategory;

	@ForeignCollectionField(eager = false)
	private ForeignCollection<PlanTask> tasks;

	public PlanObjectives() {

	}

	public long getInternalID() {
		return this.internalPlanObjectiveID;
	}

	public void setSORID(String sorID) {
		this.sorPlanObjectiveID = sorID;
	}

	public String getSORPlanObjectiveID() {
		return this.sorPlanObjectiveID;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlanCategory(PlanCategory planCategory) {
		this.planCategory = planCategory;
	}

	/**
	 * Refreshes the category in place through PlanCategoryDao before returning it.
	 */
	public PlanCategory getPlanCateogory() throws SQLException {
		PlanCategoryDao.getInstance().refresh(this.planCategory);
		return this.planCategory;
	}

	/**
	 * Re-reads the lazy collection, then returns a copy, so every task under this objective is
	 * included whatever its status.
	 */
	public List<PlanTask> getPlanTasks() throws SQLException {

		this.tasks.refreshCollection();

		return new ArrayList<PlanTask>(this.tasks);
	}

	/**
	 * Tasks whose status is exactly "Complete"; a task with any other status, or with none, is
	 * missing from all three status lists.
	 */
	public List<PlanTask> getCompletedTasks() throws SQLException {

		return PlanTaskDao.getInstance().getCompletedTasks(this.internalPlanObjectiveID);
	}

	/**
	 * Tasks whose status is exactly "Incomplete".
	 */
	public List<PlanTask> getIncompleteTasks() throws SQLException {

		return PlanTaskDao.getInstance().getInCompleteTasks(this.internalPlanObjectiveID);
	}

	/**
	 * Tasks whose status is exactly "In Progress".
	 */
	public List<PlanTask> getOngoingTasks() throws SQLException {

		return PlanTaskDao.getInstance().getOngoingTasks(this.internalPlanObjectiveID);
	}
}
