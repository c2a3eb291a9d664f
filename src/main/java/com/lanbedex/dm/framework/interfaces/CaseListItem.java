package com.lanbedex.dm.framework.interfaces;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.models.DMLocation;

import java.util.Date;

/**
 * Interface to determine if something in a list can appear on the CaseListDisplays.
 */

public interface CaseListItem extends ImageRelatable {
	/**
	 * Returns true if this case has some special cautions related to it.
	 * @return
	 */
	boolean hasSpecialCautions();
	/**
	 * Get the reference for this case
	 * @return
	 */
	String getReference();

	/**
	 * Get the date assigned for the given case
	 * @return
	 */
	String getDateAssigned();

	/**
	 * Get the assigned usernames
	 * @return
	 */
	String getAssignedUserName();

	/**
	 * Get the time/date of the last visit
	 * @return
	 */
	Date getLastVisitDateTime();

	/**
	 * Get the time/date of the next visit
	 * @return
	 */
	Date getNextVisitStartDateTime();

	/**
	 * Get the localised case type
	 * @return
	 */
	String getLocalisedCaseType();

	/**
	 * Check to see whether this itme has been downloaded
	 * @return
	 */
	boolean isDownloaded();

	/**
	 * Get the location details for the case
	 * @return
	 */
	DMLocation getLocation();
}
