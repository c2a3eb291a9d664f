/*
 * Holds an investigation's reference, its investigation ID and a nested JSONInvestigator, with a
 * getter and setter for each field and no mapping logic of its own.
 */
package com.lanbedex.dm.framework.json;

public class JSONInvestigation {
	private String reference;
	private String investigationID;
	private JSONInvestigator investigator;

	public String getReference() {
		return reference;
	}

	public void setReference(final String reference) {
		this.reference = reference;
	}

	public String getInvestigationID() {
		return investigationID;
	}

	public void setInvestigationID(final String investigationID) {
		this.investigationID = investigationID;
	}

	public JSONInvestigator getInvestigator() {
		return investigator;
	}

	public void setInvestigator(final JSONInvestigator investigator) {
		this.investigator = investigator;
	}

}
