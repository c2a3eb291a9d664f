/*
 * Opens a view or edit form for one stored assessment, on top of the generic form overlay it
 * extends. startActivity passes only the assessment's internal ID and the form mode. loadData
 * reloads the AssessmentInstance and its AssessmentType inside a Transaction, and the overrides
 * then serve form names, titles, editability, related clients and the database write from those
 * two fields.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.List;

public class AssessmentDetailsOverlayActivity extends BaseFormDetailsOverlayActivity {

    /**
     * Intent extra key for the internal ID; loadData reads it back with -1 as the default when
     * absent.
     */
    private static final String ASSESSMENT_ID = "assessmentID";

    private AssessmentInstance assessmentInstance;
    private AssessmentType assessmentType;

    /**
     * Start the Assessment Overlay Activity. The screenMode intended - view / edit -
     * must be specified.
     */
    public static void startActivity(final Activity activity, final AssessmentInstance assessment, final boolean edit) {
        final Intent intent = new Intent(activity, AssessmentDetailsOverlayActivity.class);
        intent.putExtra(ASSESSMENT_ID, assessment.getInternalID());
        // The mode travels under the literal key "screenMode" as a FormGenerator.FormMode value:
        // EDIT when edit is true, VIEW otherwise.
        intent.putExtra("screenMode", edit ? FormGenerator.FormMode.EDIT : FormGenerator.FormMode.VIEW);

        ViewUtil.startOverlayActivity(activity, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * The getters below read assessmentInstance or assessmentType, so they expect this method to
     * have completed first.
     */
    @Override
    protected void loadData() {
        super.loadData();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                final long assessmentID = getIntent().getLongExtra(ASSESSMENT_ID, -1);
                assessmentInstance = AssessmentInstanceDao.getInstance().read(assessmentID);
                // Loaded in the same transaction as the instance, so both form name getters use
                // the type found here.
                assessmentType = assessmentInstance.getAssessmentType();
            }
        });
    }

    @Override
    public DynamicDataRelatable getDynamicDataRelatable() {
        return assessmentInstance;
    }

    @Override
    protected String getViewFormName() {
        return assessmentType.getViewFormName();
    }

    @Override
    protected String getEditFormName() {
        return assessmentType.getEditFormName();
    }

    @Override
    protected String getViewScreenTitle() {
        return getString(R.string.assessment_details_title);
    }

    @Override
    protected boolean isEditable() {
        return assessmentInstance.isEditable();
    }

    @Override
    protected String getEditScreenTitle() {
        return getString(R.string.edit_assessment_details_title);
    }

    @Override
    protected List<Client> listClients() {
        return Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                // Walks from the assessment to its relatable, then to that relatable's client
                // relatable, to reach the client list, inside a Transaction like the load.
                return assessmentInstance.getAssessmentRelatable().getClientRelatable().getClients();
            }
        });
    }

    @Override
    protected void updateDatabase() throws SQLException {
        // Persists the instance loaded in loadData, including any changes made to that same
        // object.
        AssessmentInstanceDao.getInstance().update(assessmentInstance);
    }
}
