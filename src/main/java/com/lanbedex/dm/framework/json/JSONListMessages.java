/*
 * Request body carrying one date-time string, set through setDateTime.
 */
package com.lanbedex.dm.framework.json;

public class JSONListMessages extends JSONBaseRequest {

	private String dateTime;

	public void setDateTime(final String dateTime) {
		this.dateTime = dateTime;
	}


}
