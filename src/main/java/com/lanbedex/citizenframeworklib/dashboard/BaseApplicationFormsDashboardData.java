package com.lanbedex.citizenframeworklib.dashboard;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public abstract class BaseApplicationFormsDashboardData extends DashboardData {
    /**
     * Creates a new application form. If there is a single form without a description, will
     * directly open it. Else will navigate to a screen that shows all application forms.
     */
    protected void createNewApplicationForm(final View view, final List<CaseFormType> caseFormTypes) {
        //if there is a single application form without a description, can directly get
        // started, no need to stop at the screen that shows all application forms
        boolean directCreate = caseFormTypes.size() == 1;
        // Any non-empty description on the single form cancels direct creation, so the list screen
        // is shown instead.
        if (directCreate) {
            for (CaseFormType caseFormType : caseFormTypes) {
                if (!StringUtil.isNullOrEmpty(caseFormType.getDescriptionText())) {
                    directCreate = false;
                }
            }
        }

        // An empty list leaves directCreate false, so the list screen opens and get(0) is never
        // reached.
        if (directCreate) {
            //there is only one application form and no description. can open directly.
            CaseFormType caseFormType = caseFormTypes.get(0);
            // The listener is built with nulls around the form type and fired at once, as if the
            // view had been clicked.
            new CitizenNewFormClickListener(null, caseFormType, null).onClick(view);
        } else {
            //otherwise the application forms are shown in a list.
            Context context = view.getContext();
            CitizenFormTypesActivity.launch(context, "APPLICATION",
                    context.getString(R.string.screen_title_applications_forms_types));
        }
    }
}
