/*
 * Carries the initial response to an intake and copies it onto an Intake entity through
 * assignDetail, which JSONIntake calls inside its transaction.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Intake;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;

class JSONInitialResponse {
	private String responseDateTime;
	private String responderType;
	private String responderEmail;
	private String responderPhoneNumber;
	private String responderName;
	private String responderFullName;
	private String responderUsername;

	void assignDetail(final Intake intakeEntity) throws SQLException {
		intakeEntity.setResponseType(responderType);
		intakeEntity.setResponseEmail(responderEmail);
		intakeEntity.setResponsePhoneNumber(responderPhoneNumber);
		intakeEntity.setResponseFullName(responderFullName);

		intakeEntity.setResponseUsername(responderUsername);

		intakeEntity.setResponderName(responderName);

		// The date-time is parsed as UTC only when it is neither null nor empty, so a missing
		// value leaves whatever response date the entity already had.
		if(!StringUtil.isNullOrEmpty(responseDateTime)) {
			intakeEntity.setResponseDateTime(DateUtil.parseUTCDateTimeString(responseDateTime));
		}
	}

}
