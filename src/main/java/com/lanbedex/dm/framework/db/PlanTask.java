/*
 * Maps one task under a plan objective and exposes it as a ClientRelatable, so clients can be
 * linked to it. Its clients come from ClientLinkDao rows that point at this task, each turned into
 * its Client. The parent objective and the comments load lazily and are refreshed when read.
 * Several ClientRelatable hooks return fixed answers or do nothing here.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class PlanTask implements ClientRelatable {

	@DatabaseField(generatedId = true)
	private long internalPlanTaskID;

	@DatabaseField(canBeNull = false)
	private String name;

	@DatabaseField(canBeNull = true)
	private String sorPlanTaskID;
	
	/**
	 * Optional date; null is stored when none is set.
	 */
	@DatabaseField(canBeNull = true)
	private Date date;

	/**
	 * A foreign field stored in the planObjective_id column, which PlanTaskDao queries by.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private PlanObjectives planObjective;
	
	/**
	 * Free-text status; PlanTaskDao's status lists only match "Complete", "In Progress" and
	 * "Incomplete" exactly.
	 */
	@DatabaseField(canBeNull = true)
	private String status;

	@ForeignCollectionField(eager = false)
	private ForeignCollection<Comments> comments;

	public PlanTask() {

	}

	@Override
	public long getInternalID() {
		return this.internalPlanTaskID;
	}

	public void setSORID(String sorID) {
		this.sorPlanTaskID = sorID;
	}

	public String getSORPlanTaskID() {
		return this.sorPlanTaskID;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Date getDate()
	{
		return this.date;
	}
	
	public void setDate(Date date)
	{
		this.date = date;
	}

	public void setPlanObjective(PlanObjectives planObjective) {
		this.planObjective = planObjective;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getStatus()
	{
		return this.status;
	}

	/**
	 * Refreshes the objective in place through PlanObjectiveDao so its fields are filled before it
	 * is returned.
	 */
	public PlanObjectives getPlanObjective() throws SQLException {
		PlanObjectiveDao.getInstance().refresh(this.planObjective);
		return this.planObjective;
	}

	/**
	 * Gives the name of the field that holds this task's SOR ID, matching the field read by
	 * getSORID.
	 */
	@Override
	public String getIDFieldName() {
		return "sorPlanTaskID";
	}

	@Override
	public String getSORID() {
		return this.sorPlanTaskID;
	}

	@Override
	public void update() throws SQLException {
		PlanTaskDao.getInstance().update(this);
	}

	@Override
	public RELATABLE_TYPE getClientRelatableType() {
		return RELATABLE_TYPE.PLANTASK;
	}

	@Override
	public String getReference() {
		return this.name;
	}

	/**
	 * Loads the links for this task and collects each link's client in link order; returns an
	 * empty list when there are no links.
	 */
	@Override
	public List<Client> getClients() throws SQLException {

		List<ClientLink> clientLink = this.listClientLinks();
		List<Client> clients = new ArrayList<Client>();

		for (ClientLink link : clientLink) {
			clients.add(link.getClient());
		}

		return clients;
	}

	@Override
	public List<ClientLink> listClientLinks() throws SQLException {

		return ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this);
	}

	/**
	 * No image or person side exists for a task, so both accessors return null.
	 */
	@Override
	public ImageRelatable getImageRelatable() {
		return null;
	}

	@Override
	public PersonRelatable getPersonRelatable() {
		return null;
	}

	@Override
	public boolean allowClientSearch() {
		return true;
	}
	
	/**
	 * Expectations text is neither stored nor returned for tasks.
	 */
	@Override
	public void setExpectationsText(String textExpectations) {

	}

	@Override
	public String getExpectationsText() {
		return null;
	}

	/**
	 * Re-reads the lazy comment collection, then returns a copy of it.
	 */
	public List<Comments> getComments() throws SQLException {

		this.comments.refreshCollection();

		return new ArrayList<Comments>(this.comments);
	}
	
	/**
	 * Reloads this task's columns from the database, replacing unsaved field changes.
	 */
	@Override
	public void refresh() throws SQLException {
		PlanTaskDao.getInstance().refresh(this);
	}

	@Override
	public boolean showLimitedDetailsTabs() {
		return false;
	}

	@Override
	public boolean showClientDetailsPhoto() {
		return true;
	}

	@Override
	public boolean forceRegisterClientEnabled() {
		return false;
	}
}
