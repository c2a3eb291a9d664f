/*
 * Starts a new assessment of a chosen assessment type for one relatable record, or a copy of an
 * existing assessment instance when one is given. The base listener drives the flow and calls back
 * into these overrides for the form type, the latest version, the related ID and type, the
 * existing form instance and the pre-population choice. createFormInstance then wraps the prepared
 * FormInstance in an AssessmentInstance, saves it and opens it in AssessmentInstanceActivity.
 * Lookups whose getters may throw run inside Transaction.get.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.activities.AssessmentInstanceActivity;
import com.lanbedex.dm.framework.ui.activities.AssessmentTypesActivity;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONObject;

public class NewAssessmentInstanceClickListener extends BaseNewFormInstanceClickListener {
	/**
	 * These are this class's own injected fields, filled by
	 * NewAssessmentInstanceClickListener_MembersInjector, and createFormInstance reads the
	 * username from this sharedPreferences.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;
	@Inject
	BaseServerRequestUtil serverRequestUtil;
	@Inject
	BaseFileCacheUtil fileCacheUtil;

	private final AssessmentType assessmentType;
	private final AssessmentRelatable assessmentRelatable;
	/**
	 * Null when creating a fresh assessment. When it is non-null, the new assessment is a copy of
	 * it: pre-population is turned off and the form opens in COPIED mode.
	 */
	private final AssessmentInstance existingInstance;

	public NewAssessmentInstanceClickListener(final Activity activity, final AssessmentType assessmentType,
											  final AssessmentRelatable assessmentRelatable, final ProgressBar progressBar,
											  final AssessmentInstance existingInstance) {
		super(activity, progressBar);
		// The constructor takes runtime arguments, so the component cannot build this object
		// itself and fills its @Inject fields here, right after the base constructor runs.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		this.assessmentType = assessmentType;
		this.assessmentRelatable = assessmentRelatable;
		this.existingInstance = existingInstance;
	}

	@Override
	protected boolean isPrePopulate() {
		// Pre-population applies only to a brand-new assessment whose type allows it; a copy never
		// pre-populates, whatever the type says.
		return existingInstance == null && assessmentType.isPrePopulate();
	}

	@Override
	protected FormType getFormType() {
		// Transaction.get lets the getter throw checked exceptions while this method declares
		// none; the other lookups below use the same pattern.
		return Transaction.get(new Transaction.Getter<FormType>() {
			@Override
			public FormType get() throws Exception {
				return assessmentType.getFormType();
			}
		});
	}

	@Override
	protected String getRelatedID() {
		return assessmentRelatable.getSORID();
	}

	@Override
	protected String getRelatedType() {
		return assessmentRelatable.getAssessmentRelatableType().toString();
	}

	@Override
	protected FormInstance getExistingFormInstance() {
		return Transaction.get(new Transaction.Getter<FormInstance>() {
			@Override
			public FormInstance get() throws Exception {
				// The null check sits inside the getter, so a Transaction.get call is made even
				// when there is nothing to copy.
				return existingInstance == null ? null : existingInstance.getFormInstance();
			}
		});
	}

	@Override
	protected FormTypeVersion getLatestFormTypeVersion() {
		return Transaction.get(new Transaction.Getter<FormTypeVersion>() {
			@Override
			public FormTypeVersion get() throws Exception {
				// Always reads the newest version of the type's form, whether this is a new
				// assessment or a copy.
				return assessmentType.getFormType().getLatestFormTypeVersion();
			}
		});
	}

	@Override
	protected boolean instanceExists() {
		return existingInstance != null;
	}

    @Override
	protected void createFormInstance(final FormInstance formInstance, final JSONObject externalDataJSON) throws SQLException {

		// Called by the base listener with the prepared FormInstance. The assessment starts
		// editable, deletable and completable, is dated now and is owned by the stored username.
		final AssessmentInstance instance = new AssessmentInstance();
		instance.setFormInstance(formInstance);
		instance.setAssessmentRelatable(assessmentRelatable);
		instance.setAssessmentType(assessmentType);
		// All forms are always editable when creating and can be deleted.
		instance.setEditable(true);
		instance.setCanDelete(true);
		instance.setCanComplete(true);
		instance.setCreatedDateTime(new Date());
		instance.setUsername(sharedPreferences.getUsername());
		final String statusCode = "INPROGRESS";
		// Looks up the display text for INPROGRESS in the DMAssessmentStatus code table. The raw
		// code, with three true flags, goes into the original data, and the looked-up text becomes
		// the localised status.
		String localisedStatus = CodeLookupCollection.getInstance().get("DMAssessmentStatus", statusCode, true).getValue();
		instance.setOriginalData(FormOriginalDataConverter.INSTANCE.toJSONString(true, true, true, statusCode));
		instance.setLocalisedStatus(localisedStatus);

        // The row is saved before the activity starts, so the intent is built from an instance
        // that is already persisted.
        AssessmentInstanceDao.getInstance().insert(instance);
        final FormInstanceFragment.FormInstanceMode mode;
        // A non-null existing form instance means this is a copy, so the form opens in COPIED
        // mode; otherwise it opens as NEW. This repeats the transactional lookup.
        if (getExistingFormInstance() != null) {
            mode = FormInstanceFragment.FormInstanceMode.COPIED;
        } else {
            mode = FormInstanceFragment.FormInstanceMode.NEW;
        }
        final Activity activity = getActivity();
        ViewUtil.startActivity(activity, AssessmentInstanceActivity.newIntent(activity, instance, true, mode, externalDataJSON), true);
        // Finishing the type-picking screen removes it from beneath the new assessment. Any other
        // calling activity stays open.
        if (activity instanceof AssessmentTypesActivity) {
            activity.finish();
        }
        // The slide transition is applied after the new activity starts and after the picker, if
        // it was one, is finished.
        ViewUtil.slideInActivity(activity);
	}


}
