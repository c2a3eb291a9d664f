/*
 * Request body listing the investigation IDs whose summaries are asked for, set only through
 * setInvestigationIDs.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

public class JSONInvestigationSummariesRequest extends JSONBaseRequest {

	private List<String> investigationIDs;

	public void setInvestigationIDs(final List<String> iDs) {
		investigationIDs = iDs;
	}
}
