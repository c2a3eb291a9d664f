/*
 * Stores a tab index as an IntPreference, under a key built from the username and the form type.
 */
package com.lanbedex.dm.framework.forms;

import android.content.Context;

import org.raltalor.collect.android.preferences.IntPreference;

/**
 * The last selected tab of a form types screen, one per username and form type. The first tab
 * until one is saved.
 */
class FormTypeTabPreference extends IntPreference {

    private final String key;

    FormTypeTabPreference(final Context context, final String username, final String formType) {
        super(context);
        // For username u1 and form type visit, the key is formTypeTab_u1_visit; a null part
        // becomes the text null.
        this.key = "formTypeTab_" + username + "_" + formType;
    }

    @Override
    protected Integer getDefault() {
        return 0;
    }

    @Override
    protected String getKey() {
        return key;
    }
}
