/*
 * Extends the base JSON request with a dateTime string that can be set but is not read in this
 * class.
 */
package com.lanbedex.citizenframeworklib.payments;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONPaymentRequest extends JSONBaseRequest {
	private String dateTime;

	public void setDateTime(final String dateTime) {

		this.dateTime = dateTime;
	}
}
