package com.lanbedex.dm.framework.clients.comparators;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Client;

import java.util.Comparator;

/**
 * Comparator to sort a list of {@link ClientAdapter.ClientRow} instances by name.
 */
public class ClientNameComparator implements Comparator<ClientAdapter.ClientRow> {

    @Override
    public int compare(final ClientAdapter.ClientRow lhs, final ClientAdapter.ClientRow rhs) {

        return sortByName(lhs.getClient(), rhs.getClient());
    }

    /**
     * Last name, then first name, then internal ID. String.compareTo is case-sensitive, so an
     * uppercase initial sorts before a lowercase one.
     */
    static int sortByName(final Client lc, final Client rc) {

        // compare last name - if equal, then return first name comparison;
        // if only one last name is missing, the client without one sorts last
        int sortCriteria = 1;
        if (lc.getLastName() != null && rc.getLastName() != null) {
            sortCriteria = lc.getLastName().compareTo(rc.getLastName());
        } else if (lc.getLastName() == null && rc.getLastName() == null) {
            sortCriteria = 0;
        } else if (lc.getLastName() != null) {
            sortCriteria = -1;
        }

        // Reached when last names are equal or both missing. Both first names must then be
        // non-null, or compareTo throws.
        if (sortCriteria == 0) {
            // same last name, so compare first names and then IDs
            sortCriteria = lc.getFirstName().compareTo(rc.getFirstName());
            if (sortCriteria == 0) {
                sortCriteria = ClientIDComparator.sortByClientID(lc, rc);
            }
        }

        return sortCriteria;
    }
}
