/*
 * Supplies the first tab of the form-types pager for a form relatable by creating a
 * FormTypesFragment from the relatable's internal ID and the string form of its form relatable
 * type.
 */
package com.lanbedex.dm.framework.adapters.forms;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.FormTypesFragment;

public class FormTypesAdapter extends BaseFormTypesPagerAdapter {

    private final FormRelatable formRelatable;

    public FormTypesAdapter(final Context context, final FragmentManager fm, final FormRelatable formRelatable, final boolean showStarredForms) {
        super(context, fm, showStarredForms);
        this.formRelatable = formRelatable;
    }

    @Override
    BaseFormTypesFragment getTypesFragment() {
        // A fresh fragment is built on every call from the relatable's current values.
        return FormTypesFragment.newInstance(formRelatable.getInternalID(), formRelatable.getFormRelatableType().toString());
    }
}
