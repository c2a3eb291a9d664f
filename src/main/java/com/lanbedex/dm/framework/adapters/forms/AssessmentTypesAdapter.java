/*
 * Supplies the first tab of the form-types pager for an assessment relatable by building an
 * AssessmentTypesFragment from the relatable's internal ID and the string form of its assessment
 * relatable type.
 */
package com.lanbedex.dm.framework.adapters.forms;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.ui.fragments.AssessmentTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;

public class AssessmentTypesAdapter extends BaseFormTypesPagerAdapter {

    private final AssessmentRelatable assessmentRelatable;

    public AssessmentTypesAdapter(final Context context, final FragmentManager fm, final AssessmentRelatable assessmentRelatable, final boolean showStarredForms) {
        super(context, fm, showStarredForms);
        this.assessmentRelatable = assessmentRelatable;
    }

    @Override
    BaseFormTypesFragment getTypesFragment() {
        // A new fragment is made on each call, using the ID and type that the relatable holds at
        // that moment rather than values captured at construction.
        return AssessmentTypesFragment.newInstance(assessmentRelatable.getInternalID(), assessmentRelatable.getAssessmentRelatableType().toString());
    }
}
