package com.lanbedex.dm.framework.interfaces;

import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.models.DMLocation;

import java.util.Collection;

/**
 * List row contract for investigations. Unlike CaseListItem, it does not extend ImageRelatable, so
 * investigation rows carry no image relation.
 */
public interface InvestigationListItem {
    String getSorID();

    boolean hasSpecialCautions();

    /**
     * A numeric local id, kept separate from the String value returned by getSorID.
     */
    long getInternalID();

    /**
     * Get the reference for this case
     *
     * @return
     */
    String getReference();

    Collection<AllegationType> getAllegationTypes();

    /**
     * Get localised case type.
     * <p>
     * Used to differentiate between investigations
     *
     * @return
     */
    String getLocalisedCaseType();

    /**
     * Get the priority.
     *
     * @return
     */
    String getLocalisedPriority();

    /**
     * Get date opened
     *
     * @return
     */
    String getDateOpened();

    /**
     * Get the username responsible for the investigation.
     *
     * @return
     */
    String getUsername();

    /**
     * Determine this is downloaded
     *
     * @return
     */
    boolean isDownloaded();

    /**
     * Get the address
     *
     * @return
     */
    String getAddress();

    /**
     * Return the location information for the case -
     * if present already try and extract the correct latitude/longitude otherwise
     * set latitude/longitude to null
     *
     * @return
     */
    DMLocation getLocation();
}
