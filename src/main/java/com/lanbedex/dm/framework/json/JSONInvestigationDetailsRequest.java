/*
 * Request body naming one investigation and the intake IDs whose details are wanted, filled
 * through setters on top of JSONBaseRequest; intakeIDs has no getter.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

public class JSONInvestigationDetailsRequest extends JSONBaseRequest {
	private String investigationID;
	private List<String> intakeIDs;

	public String getInvestigationID() {
		return investigationID;
	}

	public void setInvestigationID(final String investigationID) {
		this.investigationID = investigationID;
	}

	public void setIntakeIDs(final List<String> sorIDs) {
		this.intakeIDs = sorIDs;
	}
}
