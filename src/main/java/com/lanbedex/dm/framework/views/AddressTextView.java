/*
 * An EditText that sets its input type in code for multi-line postal addresses with word
 * capitalisation. Both constructors lead to the two-argument one, so the type always applies.
 * Because it is set after super, it also overrides any inputType given in XML.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for a postal address, on several lines.
 */
public class AddressTextView extends AppCompatEditText {

    public AddressTextView(final Context context) {
        this(context, null);
    }

    public AddressTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    }
}
