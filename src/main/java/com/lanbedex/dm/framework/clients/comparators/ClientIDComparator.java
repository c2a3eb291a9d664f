package com.lanbedex.dm.framework.clients.comparators;

import com.lanbedex.dm.framework.db.Client;

import java.util.Comparator;

/**
 * Comparator to sort a list of {@link Client} model instances by ID.
 */
class ClientIDComparator implements Comparator<Client> {

    @Override
    public int compare(final Client lhs, final Client rhs) {
        return sortByClientID(lhs, rhs);
    }

    /**
     * Final tie-breaker for the name sort, so two different clients compare equal only when their
     * internal IDs match.
     */
    static int sortByClientID(final Client lhs, final Client rhs) {

        final long lhID = lhs.getInternalID();
        final long rhID = rhs.getInternalID();

        // Compares explicitly rather than subtracting, since a long difference cast to int could
        // overflow and flip the sign.
        return (lhID < rhID ? -1 : (lhID == rhID ? 0 : 1));
    }
}
