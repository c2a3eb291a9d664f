/*
 * Starts a new case form of a chosen CaseFormType for one relatable record, or a copy of an
 * existing CaseFormInstance when one is given. It gives the base listener the form type, the
 * latest version, the related ID and type, the existing form instance and the pre-population
 * choice. createFormInstance then wraps the prepared FormInstance in a CaseFormInstance, saves it
 * and opens it through showForm. Lookups that may throw run inside Transaction.get. The class
 * declares no injected fields of its own and reads sharedPreferences from the base listener.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.forms.BaseFormTypesActivity;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.Date;

import org.json.JSONObject;

public class NewFormInstanceClickListener extends BaseNewFormInstanceClickListener {

	private final CaseFormType caseFormType;
	private final FormRelatable formRelatable;
	/**
	 * Null for a fresh form. When it is non-null, the new form is a copy of it, opens in COPIED
	 * mode and skips pre-population.
	 */
	private final CaseFormInstance existingInstance;

    public NewFormInstanceClickListener(final Activity activity, final CaseFormType caseFormType,
										final FormRelatable formRelatable, final ProgressBar progressBar,
										final CaseFormInstance existingInstance) {
        super(activity, progressBar);
	    // Fills the injected fields inherited from the base listener. The runtime constructor
	    // arguments keep the component from building this object itself.
	    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		this.caseFormType = caseFormType;
		this.formRelatable = formRelatable;
		this.existingInstance = existingInstance;
    }

	@Override
	protected boolean isPrePopulate() {
		// Only a new form whose type allows pre-population gets it; a copy never does.
		return existingInstance == null && caseFormType.isPrePopulate();
	}

	@Override
	protected FormType getFormType() {
		return Transaction.get(new Transaction.Getter<FormType>() {
			@Override
			public FormType get() throws Exception {
				return caseFormType.getFormType();
			}
		});
	}

	@Override
	protected String getRelatedID() {
		return formRelatable.getSORID();
	}

	@Override
	protected String getRelatedType() {
		return formRelatable.getFormRelatableType().toString();
	}

	@Override
	protected FormInstance getExistingFormInstance() {
		// Returns null without opening a transaction when there is nothing to copy.
		return existingInstance == null ? null : Transaction.get(new Transaction.Getter<FormInstance>() {
			@Override
			public FormInstance get() throws Exception {
				return existingInstance.getFormInstance();
			}
		});
	}

	@Override
	protected FormTypeVersion getLatestFormTypeVersion() {
		return Transaction.get(new Transaction.Getter<FormTypeVersion>() {
			@Override
			public FormTypeVersion get() throws Exception {
				// Always uses the newest version of the type's form, for new forms and for copies
				// alike.
				return caseFormType.getFormType().getLatestFormTypeVersion();
			}
		});
	}

	@Override
	protected boolean instanceExists() {
		return existingInstance != null;
	}

    @Override
	protected void createFormInstance(final FormInstance formInstance, final JSONObject externalDataJSON) throws SQLException {
		// Called by the base listener with the prepared FormInstance. The case form starts
		// editable, deletable and completable, is dated now and is owned by the stored username.
		final CaseFormInstance caseFormInstance = new CaseFormInstance();
		caseFormInstance.setFormInstance(formInstance);
		caseFormInstance.setFormRelatable(formRelatable);
		caseFormInstance.setCaseFormType(caseFormType);
        caseFormInstance.setType(caseFormType.getType());
		// All forms are always editable when creating and can be deleted.
		caseFormInstance.setEditable(true);
		caseFormInstance.setCanDelete(true);
		caseFormInstance.setCanComplete(true);
        caseFormInstance.setCreatedDateTime(new Date());
        caseFormInstance.setUsername(sharedPreferences.getUsername());
		final String statusCode = "INPROGRESS";
		// The raw INPROGRESS code, with three true flags, goes into the original data. The display
		// text looked up in the DMFormStatus table is what setStatus stores.
		String localisedStatus = CodeLookupCollection.getInstance().get("DMFormStatus", statusCode, true).getValue();
        caseFormInstance.setOriginalData(FormOriginalDataConverter.INSTANCE.toJSONString(true, true, true, statusCode));
        caseFormInstance.setStatus(localisedStatus);

        // Saved before showForm, so the activity is opened with an instance that is already
        // persisted.
        CaseFormInstanceDao.getInstance().insert(caseFormInstance);
        // Whether an existing form instance is found again decides between copy and new mode.
        showForm(caseFormInstance, getExistingFormInstance() != null, externalDataJSON);
	}

    /**
     * Opens FormInstanceActivity in COPIED or NEW mode, closes a form-type picker beneath it and
     * applies the slide transition.
     */
    private void showForm(final CaseFormInstance caseFormInstance, boolean isCopy, final JSONObject externalData) {
        final FormInstanceFragment.FormInstanceMode mode;
        if (isCopy) {
            mode = FormInstanceFragment.FormInstanceMode.COPIED;
        } else {
            mode = FormInstanceFragment.FormInstanceMode.NEW;
        }
        final Activity activity = getActivity();
	    ViewUtil.startActivity(activity, FormInstanceActivity.newIntent(activity, caseFormInstance, true, mode, externalData), true);
        // Only a form-type picker is finished, so Back from the new form skips it; other callers
        // stay open.
        if (activity instanceof BaseFormTypesActivity) {
            activity.finish();
        }
        ViewUtil.slideInActivity(activity);
    }

}
