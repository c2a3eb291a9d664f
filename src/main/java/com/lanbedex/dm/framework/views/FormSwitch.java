/*
 * On/off field that only picks the control, a SwitchCompat, and hands it to FormCompoundButton for
 * everything else.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch. Its value is "true" or "false".
 */
public class FormSwitch extends FormCompoundButton {

    public FormSwitch(final Context context, final String propertyName, final CharSequence label,
                      final boolean mandatory, final int position) {
        super(context, propertyName, label, mandatory, position, new SwitchCompat(context));
    }
}
