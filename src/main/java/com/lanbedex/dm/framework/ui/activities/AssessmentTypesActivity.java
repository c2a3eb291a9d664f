/*
 * Lists assessment types for one assessment relatable and starts a new assessment of the type the
 * user taps. onCreate reads the relatable inside a transaction, using the ID and type extras,
 * before the base class builds its view model and pager. The base class calls the create and
 * getter hooks below, and the relatable they read is the one loaded here. createPagerAdapter and
 * onItemClicked both use that same relatable.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.forms.AssessmentTypesAdapter;
import com.lanbedex.dm.framework.adapters.forms.BaseFormTypesPagerAdapter;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.forms.AssessmentFormTypesViewModel;
import com.lanbedex.dm.framework.forms.BaseFormTypesActivity;
import com.lanbedex.dm.framework.forms.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;

/**
 * Picks the type of a new assessment for the assessment relatable named by the intent.
 */
public class AssessmentTypesActivity extends BaseFormTypesActivity {

    /**
     * Read with a default of -1, so a missing extra asks the DAO for ID -1.
     */
    private static final String KEY_ASSESSMENT_RELATABLE_ID = "assessmentRelatableID";
    /**
     * Holds the name of a RELATABLE_TYPE constant. Enum.valueOf throws NullPointerException when
     * the extra is missing and IllegalArgumentException when the name matches no constant.
     */
    private static final String KEY_ASSESSMENT_RELATABLE_TYPE = "assessmentRelatableType";

    private AssessmentRelatable assessmentRelatable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The relatable is read first, because the pager adapter built in super.onCreate needs it.
        assessmentRelatable = Transaction.get(new Transaction.Getter<AssessmentRelatable>() {
            @Override
            public AssessmentRelatable get() throws Exception {
                return AssessmentRelatableDao.getInstance().getAssessmentRelatable(
                        getIntent().getLongExtra(KEY_ASSESSMENT_RELATABLE_ID, -1),
                        AssessmentRelatable.RELATABLE_TYPE.valueOf(getIntent().getStringExtra(KEY_ASSESSMENT_RELATABLE_TYPE)));
            }
        });
        super.onCreate(savedInstanceState);
        setTitle(R.string.assessment_types_title);
    }

    @Override
    protected BaseFormTypesViewModel createViewModel() {
        return new ViewModelProvider(this).get(AssessmentFormTypesViewModel.class);
    }

    @Override
    protected String getFormType() {
        // The form type string this screen reports to the shared form types screen.
        return "assessment";
    }

    @Override
    protected BaseFormTypesPagerAdapter createPagerAdapter(final boolean showFilterTabs) {
        // The adapter gets the relatable read in onCreate, which is why that read has to come
        // before super.onCreate.
        return new AssessmentTypesAdapter(this, getSupportFragmentManager(), assessmentRelatable, showFilterTabs);
    }

    @Override
    public String getStarredEmptyText() {
        return getString(R.string.assessment_types_starred_empty);
    }

    @Override
    public void onItemClicked(final FormTypeItem formTypeItem) {
        // Taps on items that are not an AssessmentType do nothing.
        if (formTypeItem instanceof AssessmentType) {
            // The listener is run at once with a null view, against the relatable from onCreate.
            // Its last two arguments are passed as null.
            new NewAssessmentInstanceClickListener(this, (AssessmentType) formTypeItem, assessmentRelatable, null, null).onClick(null);
        }
    }
}
