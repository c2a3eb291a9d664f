/*
 * Describes database items that carry a list of dynamic data and report which kind of item they
 * are, along with their loaded and read-only state.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.DynamicData;

import java.util.List;

public interface DynamicDataRelatable extends DatabaseItem {

    /**
     * The constant names, as strings, are the keys DynamicDataRelatableDao uses to pick a DAO;
     * USER is built in code rather than read from a DAO.
     */
    enum RelatableType {
        CLIENT,
        CLIENT_SEARCH_ADDITIONAL_DETAILS,
        PARTICIPANT,
        NOTE, FOSTERHOME,
        LICENSEINVESTIGATION,
        CLIENTLINK,
        INVESTIGATION,
        CASE,
        CASESUMMARY,
        ASSESSMENT,
        CASE_FORM,
        PLACEMENT,
        PROVIDER,
        ATTACHMENT,
        LICENSED_ADULT,
        OTHER_PERSON,
        STORYBOARD,
        SELF_SERVICE_USER,
        INTAKE,
        ADDRESS,
        VISIT,
        USER
    }

    List<DynamicData> getDynamicData();

    RelatableType getDynamicDataRelatableType();

    /**
     * Return the details loaded state of this relatable
     */
    boolean isDetailsLoaded();

    /**
     * Is this relatable readOnly
     */
    boolean isReadOnly();
}
