/*
 * The list uses one set of getters for both kinds of row, and canDelete tells it whether a row may
 * be removed.
 */
package com.lanbedex.citizenframeworklib.forms;

import java.util.Date;

/**
 * A row of a forms list: an in-progress form instance or a submitted form.
 */
public interface FormInstanceListRow {

    long getInternalID();

    Date getOrderDate();

    String getReference();

    String getLocalisedType();

    String getLocalisedStatus();

    String getSORID();

    String getSummary();

    boolean canDelete();
}
