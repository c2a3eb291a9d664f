/*
 * Builds the rows for a phone-number picker from a record that relates to one or more clients,
 * producing one row per phone number rather than per client. Each row carries the client's display
 * name, the phone type and number, initials and a colour for a placeholder picture, and the
 * client's position in the list.
 */
package com.lanbedex.dm.framework.phonenumbersbottomsheet;

import android.content.Context;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.models.PhoneNumberRow;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClientPhoneNumberRowProvider {

    /**
     * Reads clients and their numbers, which may hit the database, hence SQLException. A client
     * with no phone numbers contributes no rows, and an empty client list gives an empty list.
     */
    public static List<PhoneNumberRow> listPhoneNumberRows(final Context context, final ClientRelatable clientRelatable) throws SQLException {
        List<PhoneNumberRow> rows = new ArrayList<>();
        List<Client> clients = clientRelatable.getClients();

        for (int i = 0; i < clients.size(); i++) {
            Client client = clients.get(i);
            List<PhoneNumber> phoneNumbers = client.getPhoneNumbers();
            for (PhoneNumber phoneNumber : phoneNumbers) {
                String initials = StringUtil.getInitials(context, client.getFirstName(), client.getLastName());
                // The last argument is the client's index, so all numbers of one client share it.
                // For example, if the second client has two numbers, two rows with index 1 are
                // added.
                rows.add(new PhoneNumberRow(
                        ClientUtil.getClientFullNameAge(context, client),
                        client,
                        phoneNumber.getLocalisedPhoneType(),
                        phoneNumber.getPhoneNumber(),
                        initials,
                        ClientUtil.getPhotoDrawableColor(context, client),
                        i
                ));
            }
        }

        return rows;
    }
}
