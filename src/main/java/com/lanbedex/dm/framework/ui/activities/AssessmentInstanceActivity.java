/*
 * Fills in the assessment-specific hooks of BaseFormInstanceActivity for one AssessmentInstance.
 * loadInstance reads the instance, its type, its form instance and its relatable in one
 * transaction, and every later hook relies on these fields. Saves are queued for upload as a
 * create or a modify. Completion goes through a lazily created details view model, and discarding
 * deletes both the assessment and its form instance. Titles, external data, related ID and type
 * come from the type and the relatable.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.BaseFormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Shows an assessment instance. Every save is queued for upload; completing it submits it.
 */
public class AssessmentInstanceActivity extends BaseFormInstanceActivity {

    /**
     * Intent extra with the instance's internal ID, written by newIntent and read in loadInstance.
     */
    private static final String INTERNAL_ASSESSMENT_INSTANCE_ID = "internalAssessmentInstanceID";
    /**
     * Prefix of the completion event name; for a type named "Intake" the event is
     * "AssessmentCompleted_Intake".
     */
    private static final String ASSESSMENT_COMPLETED = "AssessmentCompleted_";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    /**
     * Declared here as well as on BaseActivity; the injector sets both fields, this one last.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private AssessmentInstance assessmentInstance;
    private AssessmentType assessmentType;
    private AssessmentRelatable assessmentRelatable;
    /**
     * Created on the first getDetailsViewModel call and reused afterwards.
     */
    private AssessmentInstanceDetailsViewModel detailsViewModel;

    public static Intent newIntent(final Activity activity, final AssessmentInstance assessmentInstance, final boolean newForm,
                                   final FormInstanceFragment.FormInstanceMode mode, final JSONObject externalData) {
        // Only the internal ID goes into the intent; loadInstance reloads the full instance from
        // the database.
        return newFormIntent(activity, AssessmentInstanceActivity.class, INTERNAL_ASSESSMENT_INSTANCE_ID, assessmentInstance.getInternalID(), newForm, mode, externalData);
    }

    @Override
    protected void injectMembers() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected void loadInstance() {
        // Sets formInstance for the base class as well. The other hooks assume this has run,
        // because they dereference assessmentType and assessmentRelatable.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                assessmentInstance = AssessmentInstanceDao.getInstance().read(getIntent().getLongExtra(INTERNAL_ASSESSMENT_INSTANCE_ID, -1));
                assessmentType = assessmentInstance.getAssessmentType();
                formInstance = assessmentInstance.getFormInstance();
                assessmentRelatable = assessmentInstance.getAssessmentRelatable();
            }
        });
    }

    @Override
    protected boolean isInstanceEditable() {
        return assessmentInstance.isEditable();
    }

    @Override
    protected String getFormTitle() {
        return assessmentType.getLocaleName();
    }

    @Override
    protected void prepareFragment(final FormInstanceFragment fragment) {
        // The client relatable, reference, placeholders and properties of the relatable are handed
        // to the base class's fragment setup.
        prepareFragment(fragment, assessmentRelatable.getClientRelatable(), assessmentRelatable.getReference(),
                assessmentRelatable.getFormPlaceHolders(), assessmentRelatable.getFormProperties());
    }

    @Override
    protected BaseFormInstanceDetailsViewModel<?> getDetailsViewModel() {
        if (detailsViewModel == null) {
            // ViewModelProvider gives back the same view model for this activity across
            // configuration changes; the factory supplies the Application.
            detailsViewModel = new ViewModelProvider(this, new AssessmentInstanceDetailsViewModel.Factory(getApplication()))
                    .get(AssessmentInstanceDetailsViewModel.class);
        }
        return detailsViewModel;
    }

    @Override
    protected void onFormSaved(final boolean complete) {
        // The upload action is worked out from the instance's SORID by the base class before the
        // transaction starts.
        final UploadAction action = getUploadAction(assessmentInstance.getSORID());
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Called for every save, whether or not the form was completed; the complete flag
                // is not used here.
                AssessmentInstanceUploadHandler.createUploadRequest(assessmentInstance, action, uploadHandlerGroup, sharedPreferences);
            }
        });
    }

    @Override
    protected void submitForm() {
        // Sends the submission through the details view model.
        detailsViewModel.submitForm(assessmentInstance);
    }

    @Override
    protected String getCompletedEventName() {
        return ASSESSMENT_COMPLETED + assessmentType.getName();
    }

    @Override
    public JSONObject getFormsExternalData() {
        return assessmentRelatable.getExternalFormData();
    }

    @Override
    public String getRelatedID() {
        return assessmentRelatable.getSORID();
    }

    @Override
    public String getRelatedType() {
        return assessmentRelatable.getAssessmentRelatableType().toString();
    }

    @Override
    public String getCreateErrorMessage() {
        return getString(R.string.assessment_create_error);
    }

    @Override
    public String getCopyErrorMessage() {
        return getString(R.string.assessment_copy_error);
    }

    @Override
    public String getLoadErrorMessage() {
        return getString(R.string.assessment_load_error);
    }

    /**
     * Both deletes run in one transaction, so the assessment is never removed without its form
     * instance.
     */
    @Override
    public void discardInstance() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                AssessmentInstanceDao.getInstance().delete(assessmentInstance);
                FormInstanceDao.getInstance().delete(formInstance);
            }
        });
    }
}
