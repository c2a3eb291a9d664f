/*
 * Creates a new emergency case, or edits the reference of an existing one. Whether an emergency
 * case ID extra is present picks the mode. If it is, onPreFormLoad loads the case, and every later
 * decision keys off whether that case is null: form mode, title, fields, defaults and save path.
 * Saving inserts or updates the case and queues a create or modify upload in one transaction. The
 * screen then returns the case's internal ID.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.upload.EmergencyCaseUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Creates an emergency case, or edits the reference of one. A new case is returned under
 * "emergencyCaseID".
 */
public class EmergencyCaseFormOverlayActivity extends SavableFormOverlayActivity {

    /**
     * The request code EmergencyCaseDetailsFragment checks for an edit.
     */
    private static final int EDIT_REQUEST_CODE = 2222;
    /**
     * Used as the input extra for an edit and also as the result extra key.
     */
    private static final String KEY_EMERGENCY_CASE_ID = "emergencyCaseID";
    /**
     * Field IDs of the form, which are also the keys of the saved value map.
     */
    private static final String REFERENCE = "reference";
    private static final String CREATED_DATE_TIME = "createdDateTime";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    private EmergencyCase emergencyCase;

    /**
     * Always opens in edit mode because it passes the case ID; a launch without the extra opens
     * create mode.
     */
    public static void launchEditScreen(final Fragment fragment, final EmergencyCase emergencyCase) {
        final Intent intent = new Intent(fragment.requireContext(), EmergencyCaseFormOverlayActivity.class);
        intent.putExtra(KEY_EMERGENCY_CASE_ID, emergencyCase.getInternalID());
        ViewUtil.startOverlayActivityForResult(fragment, intent, EDIT_REQUEST_CODE, true);
    }

    @Override
    protected void onPreFormLoad() {
        super.onPreFormLoad();
        // Injected before saveValues, which needs uploadHandlerGroup.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // A missing extra leaves emergencyCase null, which means create mode.
        if (getIntent().hasExtra(KEY_EMERGENCY_CASE_ID)) {
            emergencyCase = Transaction.get(new Transaction.Getter<EmergencyCase>() {
                @Override
                public EmergencyCase get() throws Exception {
                    return EmergencyCaseDao.getInstance().read(getIntent().getLongExtra(KEY_EMERGENCY_CASE_ID, -1));
                }
            });
        }
    }

    @Override
    protected FormGenerator.FormMode getInitialFormMode(final Bundle savedInstanceState) {
        // A null case gives CREATE and a loaded case gives EDIT.
        return emergencyCase == null ? FormGenerator.FormMode.CREATE : FormGenerator.FormMode.EDIT;
    }

    @Override
    protected String getScreenTitle() {
        // The title follows the same null check as the form mode.
        return getString(emergencyCase == null ? R.string.emergency_case_create_title : R.string.emergency_case_edit_title);
    }

    /**
     * The date is asked only for a new case; the server keeps the created date afterwards.
     */
    @Override
    protected List<FormField> listFields() {
        final List<FormField> fields = new ArrayList<>();
        // The reference is mandatory and shown on both the create and edit screens.
        fields.add(FormField.builder().withFieldID(REFERENCE).withFieldType(FormGenerator.SCHEMA_KEY_EDITTEXT)
                .withLabel(getString(R.string.emergency_case_reference_label)).withMandatory(true).withActive(true)
                .withCreateScreenInd(true).withEditScreenInd(true).build());
        // The created date is asked for only when creating. On edit the field is absent and the
        // case's date stays as it is.
        if (emergencyCase == null) {
            fields.add(FormField.builder().withFieldID(CREATED_DATE_TIME).withFieldType(FormGenerator.SCHEMA_KEY_DATEPICKER)
                    .withLabel(getString(R.string.emergency_case_date_label)).withMandatory(true).withActive(true)
                    .withCreateScreenInd(true).build());
        }
        return fields;
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        // A new case starts with an empty form; an edit prefills only the reference.
        final HashMap<String, String> values = new HashMap<>();
        if (emergencyCase != null) {
            values.put(REFERENCE, emergencyCase.getReference());
        }
        return values;
    }

    @Override
    protected int getMenuResID() {
        return R.menu.emergency_case_form;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.emergency_case_form_save;
    }

    @Override
    protected void saveValues(final HashMap<String, String> values) {
        // Captured before the transaction because the work below assigns emergencyCase. Testing
        // for null afterwards would always see a case.
        final boolean isNew = emergencyCase == null;
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                if (isNew) {
                    emergencyCase = new EmergencyCase();
                    emergencyCase.setReference(values.get(REFERENCE));
                    // Takes the date picker's value as it comes from the form.
                    emergencyCase.setCreatedDateTime(values.get(CREATED_DATE_TIME));
                    EmergencyCaseDao.getInstance().insert(emergencyCase);
                } else {
                    emergencyCase.setReference(values.get(REFERENCE));
                    // Only the reference changes on edit.
                    EmergencyCaseDao.getInstance().update(emergencyCase);
                }
                // The upload action matches the path taken: OBJECT_CREATED for an insert,
                // OBJECT_MODIFIED for an update.
                EmergencyCaseUploadHandler.createUploadRequest(emergencyCase,
                        isNew ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // Read after the transaction, so a new case's ID is read after its insert.
        setResult(RESULT_OK, new Intent().putExtra(KEY_EMERGENCY_CASE_ID, emergencyCase.getInternalID()));
        finish();
    }
}
