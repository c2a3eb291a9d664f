/*
 * Stores a list of phone numbers from a JSON reply under one relatable and returns their local
 * internal IDs, as strings, in the same order as the input, reusing rows that already exist for
 * that relatable and server phone ID.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.db.PhoneNumberDao;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PhoneNumberLoader {
    public static List<String> insertPhoneNumbers(List<JSONPhoneNumber> phoneNumberJSONList, PhoneRelatable phoneRelatable) throws SQLException {
        List<String> phoneIDs = new ArrayList<>();

        // A null list yields an empty result.
        if (phoneNumberJSONList != null) {
            PhoneNumberDao phoneNumberDao = PhoneNumberDao.getInstance();

            for (int i=0; i<phoneNumberJSONList.size(); i++) {
                JSONPhoneNumber phoneNumber = phoneNumberJSONList.get(i);

                String phoneID = phoneNumber.getPhoneID();

                // An empty or missing server ID always creates a new row; a known ID reuses the
                // stored row's internal ID instead.
                if (!StringUtil.isNullOrEmpty(phoneID) && null != phoneNumberDao.readByIDandRelatable(phoneRelatable, phoneID)) {
                    phoneIDs.add(Long.toString(phoneNumberDao.readByIDandRelatable(phoneRelatable, phoneID).getInternalID()));
                } else {
                    PhoneNumber phone = new PhoneNumber();

                    phone.setRelatable(phoneRelatable);
                    phone.setSORPhoneNumberID(phoneID);
                    phone.setPhoneNumber(phoneNumber.getNumber());
                    phone.setPhoneType(phoneNumber.getPhoneType());
                    phone.setDescription(phoneNumber.getDescription());
                    phone.setReadOnly(phoneNumber.isReadOnly());
                    // Order is the position in the input list, so the second entry gets 1 even if
                    // the first was reused.
                    phone.setOrder(i);

                    phoneNumberDao.insert(phone);

                    // The internal ID is read from the object after insert.
                    phoneIDs.add(Long.toString(phone.getInternalID()));
                }
            }
        }
        return phoneIDs;
    }
}
