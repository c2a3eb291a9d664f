/*
 * Request body pairing a start date-time with a VisitRelatable type. Both fields have a getter and
 * setter, and nothing else is added to JSONBaseRequest.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;

public class JSONListVisitsForDateRequest extends  JSONBaseRequest {

	private JSONDateTime startDateTime;
	private VisitRelatable.RELATABLE_TYPE relatedType;

	public JSONDateTime getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(final JSONDateTime startDateTime) {
		this.startDateTime = startDateTime;
	}

	public void setRelatedType(final VisitRelatable.RELATABLE_TYPE relatedType) {
		this.relatedType = relatedType;
	}

	public VisitRelatable.RELATABLE_TYPE getRelatedType() {
		return relatedType;
	}

}
