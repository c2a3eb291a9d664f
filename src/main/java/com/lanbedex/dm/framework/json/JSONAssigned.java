/*
 * Copies an intake's assignee contact details and assignment time from JSON onto an Intake entity.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Intake;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

public class JSONAssigned {
    private String username;
    private String fullName;
    private String email;
    private String phoneNumber;
    private String dateTimeAssigned;

    /**
     * Save the intake assignment details.
     * @param intake the intake object
     */
    public void assignedDetails(final Intake intake) {
        intake.setAssignedEmail(email);
        intake.setAssignedFullName(fullName);
        intake.setAssignedUserName(username);
        intake.setAssignedPhoneNumber(phoneNumber);
        // Contact fields are copied even when null. The time is parsed only when non-empty, so a
        // missing time leaves the intake's stored value unchanged.
        if (!StringUtil.isNullOrEmpty(dateTimeAssigned)) {
            intake.setAssignedDateTime(DateUtil.parseUTCDateTimeString(dateTimeAssigned));
        }
    }
}
