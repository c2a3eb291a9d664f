/*
 * Gives the email address and phone numbers through which an object can be contacted; reading the
 * phone numbers may fail with SQLException.
 */
package com.lanbedex.dm.framework.data;

import com.lanbedex.dm.framework.db.PhoneNumber;

import java.sql.SQLException;
import java.util.List;

/**
 * Something that can be reached by email or phone.
 */
public interface Contactable {

    String getEmail();

    List<PhoneNumber> getPhoneNumbers() throws SQLException;
}
