/*
 * Phone field with a dialing keyboard and a formatter that inserts separators while typing.
 * getValue strips everything but digits and plus signs before rules see the value.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;

/**
 * A text field for a phone number, formatted as it is typed. The value keeps only the digits
 * (and a leading plus) so that rules check the number itself.
 */
public class FormPhoneNumber extends FormEditText {

    public FormPhoneNumber(final Context context, final String propertyName, final String hint,
                           final CharSequence label, final boolean mandatory, final boolean editable,
                           final int position) {
        super(context, propertyName, hint, label, mandatory, editable, position);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    @Override
    public String getValue() {
        // For example "(555) 123-4567" comes back as "5551234567"; every plus sign is kept,
        // wherever it stands.
        return super.getValue().replaceAll("[^0-9+]", "");
    }
}
