/*
 * Adds no behaviour to ListPreference; its two constructors only hand the context, and the XML
 * attributes when inflated, to the parent.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A list setting whose entries and values are filled in code by the settings screen rather than
 * in the preferences XML.
 */
public class CustomListPreference extends ListPreference {

    public CustomListPreference(final Context context) {
        super(context);
    }

    public CustomListPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
