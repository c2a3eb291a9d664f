/*
 * Reply holder with the start and end of the next visit; Gson converts the server's date values
 * into Date objects.
 */
package com.lanbedex.dm.framework.json;

import java.util.Date;

/**
 * The reply to a visit update: the related object's next scheduled visit window. Filled by Gson.
 */
public class JSONUpdateVisitResponse {

    private Date nextVisitStartDateTime;

    /**
     * Either date is null when the reply leaves it out.
     */
    private Date nextVisitEndDateTime;

    public Date getNextVisitStartDateTime() {
        return nextVisitStartDateTime;
    }

    public Date getNextVisitEndDateTime() {
        return nextVisitEndDateTime;
    }
}
