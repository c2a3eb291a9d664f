/*
 * Maps a program row for ORMLite into the table named programs, with every column named
 * explicitly. A program carries a record ID and type, its status text, whether its application can
 * be withdrawn and the alert for that, a display order and reference. Its relatedID and
 * relatedType tie it to another record, and ProgramDao filters on them.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "programs")
public class Program {

	/**
	 * Generated by the database on insert; there is only a getter.
	 */
	@DatabaseField(columnName = "internalID", generatedId = true)
	private int internalID;
	
	/**
	 * The Java field is programID but the column is sorID, so queries, like those in ProgramDao,
	 * must use sorID.
	 */
	@DatabaseField(columnName = "sorID", canBeNull = false)
	private String programID;
	
	/**
	 * Required along with sorID, so both must be set before the row is created.
	 */
	@DatabaseField(columnName = "type", canBeNull = false)
	private String type;
	
	@DatabaseField(columnName = "status")
	private String status;

	@DatabaseField(columnName = "statusFurtherInfo")
	private String statusFurtherInfo;

	@DatabaseField(columnName = "canWithdrawApplication")
	private boolean canWithdrawApplication;

	/**
	 * Another field whose column name differs: withdrawAlert is stored as
	 * withdrawApplicationAlert.
	 */
	@DatabaseField(columnName = "withdrawApplicationAlert")
	private String withdrawAlert;
	
	/**
	 * relatedID and relatedType are the pair that listByRelatedID matches; the single-record
	 * lookup pairs relatedType with sorID instead.
	 */
	@DatabaseField(columnName = "relatedID")
	private String relatedID;
	
	@DatabaseField(columnName = "relatedType")
	private String relatedType;

	/**
	 * As an int, this defaults to 0 when no order is given.
	 */
	@DatabaseField(columnName = "order")
	private int order;

	@DatabaseField(columnName = "reference")
	private String reference;

	@DatabaseField(columnName = "customData")
	private String customData;

	@DatabaseField(columnName = "listCustomBodyText")
	private String listCustomBodyText;
	
	public int getInternalID() {
		return internalID;
	}

	public String getProgramID() {
		return programID;
	}

	public void setProgramID(final String id) {
		this.programID = id;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public boolean isCanWithdrawApplication() {
		return canWithdrawApplication;
	}

	public void setCanWithdrawApplication(final boolean canWithdrawApplication) {
		this.canWithdrawApplication = canWithdrawApplication;
	}

	public String getWithdrawAlert() {
		return withdrawAlert;
	}

	public void setWithdrawAlert(final String withdrawAlert) {
		this.withdrawAlert = withdrawAlert;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(final String customData) {
		this.customData = customData;
	}

	public void setRelatedID(final String relatedID) {
		this.relatedID = relatedID;
	}

	public String getRelatedID() {
		return relatedID;
	}

	public String getRelatedType() {
		return relatedType;
	}

	public void setRelatedType(final String relatedType) {
		this.relatedType = relatedType;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(final int order) {
		this.order = order;
	}

	public String getListCustomBodyText() {
		return listCustomBodyText;
	}

	public void setListCustomBodyText(final String listCustomBodyText) {
		this.listCustomBodyText = listCustomBodyText;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(final String reference) {
		this.reference = reference;
	}

	public String getStatusFurtherInfo() {
		return statusFurtherInfo;
	}

	public void setStatusFurtherInfo(final String statusFurtherInfo) {
		this.statusFurtherInfo = statusFurtherInfo;
	}
}
