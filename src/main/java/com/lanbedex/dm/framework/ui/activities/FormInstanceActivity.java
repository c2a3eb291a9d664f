/*
 * Loads a case form instance named by an intent extra and answers everything the base form
 * activity asks for: title, editability, fragment data, details view model, error texts and
 * related IDs. newIntent stores the instance's internal ID under a private key, and loadInstance
 * reads it back in one transaction. loadInstance fills caseFormInstance, caseFormType, the
 * inherited formInstance and formRelatable, and nearly every other method dereferences these, so
 * loadInstance must run before them. A save becomes an upload request in onFormSaved, completing
 * goes through the details view model, and discarding deletes both stored rows.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.ui.viewmodels.BaseFormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Shows a case form instance. Every save is queued for upload; completing it submits it.
 */
public class FormInstanceActivity extends BaseFormInstanceActivity {

    /**
     * Intent extra key that newIntent writes and loadInstance reads; both must use this same
     * constant.
     */
    private static final String INTERNAL_CASE_FORM_INSTANCE_ID = "internalCaseFormInstanceID";
    private static final String FORM_COMPLETED = "FormCompleted_";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private CaseFormInstance caseFormInstance;
    private CaseFormType caseFormType;
    private FormRelatable formRelatable;
    private FormInstanceDetailsViewModel detailsViewModel;

    public static Intent newIntent(final Activity activity, final CaseFormInstance caseFormInstance, final boolean newForm,
                                   final FormInstanceFragment.FormInstanceMode mode, final JSONObject externalData) {
        // caseFormInstance must not be null, since its internal ID is read here. The newForm flag,
        // mode and external data are passed to newFormIntent as given.
        return newFormIntent(activity, FormInstanceActivity.class, INTERNAL_CASE_FORM_INSTANCE_ID, caseFormInstance.getInternalID(), newForm, mode, externalData);
    }

    @Override
    protected void injectMembers() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected void loadInstance() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // A missing extra yields -1, which is passed to the DAO as the ID. The three
                // fields below are all derived from the instance read here, inside the same
                // transaction.
                caseFormInstance = CaseFormInstanceDao.getInstance().read(getIntent().getLongExtra(INTERNAL_CASE_FORM_INSTANCE_ID, -1));
                caseFormType = caseFormInstance.getCaseFormType();
                formInstance = caseFormInstance.getFormInstance();
                formRelatable = caseFormInstance.getFormRelatable();
            }
        });
    }

    @Override
    protected boolean isInstanceEditable() {
        return caseFormInstance.isEditable();
    }

    @Override
    protected String getFormTitle() {
        return caseFormType.getLocaleName();
    }

    @Override
    protected void prepareFragment(final FormInstanceFragment fragment) {
        prepareFragment(fragment, formRelatable.getClientRelatable(), formRelatable.getReference(),
                formRelatable.getFormPlaceHolders(), formRelatable.getFormProperties());
    }

    @Override
    protected BaseFormInstanceDetailsViewModel<?> getDetailsViewModel() {
        // Created lazily once per activity object. Because ViewModelProvider is scoped to this
        // activity, the same view model comes back after a configuration change.
        if (detailsViewModel == null) {
            detailsViewModel = new ViewModelProvider(this, new FormInstanceDetailsViewModel.Factory(getApplication()))
                    .get(FormInstanceDetailsViewModel.class);
        }
        return detailsViewModel;
    }

    @Override
    protected void onFormSaved(final boolean complete) {
        // getUploadAction picks the upload action from the SOR case form instance ID before the
        // transaction opens; the request itself is created inside the transaction.
        final UploadAction action = getUploadAction(caseFormInstance.getSORCaseFormInstanceID());
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                FormInstanceUploadHandler.createUploadRequest(caseFormInstance, action, uploadHandlerGroup, sharedPreferences);
            }
        });
    }

    @Override
    protected void submitForm() {
        // Reads the field directly rather than calling getDetailsViewModel. getDetailsViewModel
        // must therefore have run earlier in this activity's life, or this call throws a
        // NullPointerException.
        detailsViewModel.submitForm(caseFormInstance);
    }

    @Override
    protected String getCompletedEventName() {
        // For a case form type whose name is Inspection, the event name is
        // FormCompleted_Inspection.
        return FORM_COMPLETED + caseFormType.getName();
    }

    @Override
    public JSONObject getFormsExternalData() {
        return formRelatable.getExternalFormData();
    }

    @Override
    public String getRelatedID() {
        return formRelatable.getSORID();
    }

    @Override
    public String getRelatedType() {
        return formRelatable.getFormRelatableType().toString();
    }

    @Override
    public String getCreateErrorMessage() {
        return getString(R.string.form_create_error);
    }

    @Override
    public String getCopyErrorMessage() {
        return getString(R.string.form_copy_error);
    }

    @Override
    public String getLoadErrorMessage() {
        return getString(R.string.form_load_error);
    }

    @Override
    public void discardInstance() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // The case form link is deleted before the form instance it refers to, and both
                // deletes run inside one Transaction.run.
                CaseFormInstanceDao.getInstance().delete(caseFormInstance);
                FormInstanceDao.getInstance().delete(formInstance);
            }
        });
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
