package com.lanbedex.dm.framework.clients.comparators;

import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.db.Client;

import java.util.Comparator;
import java.util.Date;

/**
 * Compare rows on registration date.
 */
public class ClientRegistrationDateComparator implements Comparator<ClientAdapter.ClientRow> {

    /**
     * Newest registration first, because the operands are swapped in the date comparison. Equal
     * timestamps fall back to the name order.
     */
    @Override
    public int compare(final ClientAdapter.ClientRow lhs, final ClientAdapter.ClientRow rhs) {

        // first get the data used in the comparison
        final Client lh = lhs.getClient();
        final Client rh = rhs.getClient();

        // Both clients need a registration date, since comparing with a null Date throws.
        final Date lhRegistrationDate = lh.getRegistrationDateTime();
        final Date rhRegistrationDate = rh.getRegistrationDateTime();

        // get back the compare criteria - if equal, then just compare names
        int sortCriteria = rhRegistrationDate.compareTo(lhRegistrationDate);

        if (sortCriteria == 0) {
            sortCriteria = ClientNameComparator.sortByName(lh, rh);
        }
        return sortCriteria;
    }
}
