/*
 * Builds a two-field create form, turns the entered values into a new case and stores it.
 * saveValues runs the insert and the creation upload request in one transaction, then sets the
 * result and finishes. The upload handler group and this class's file cache are injected in
 * onPreFormLoad, so saving depends on that hook having run.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.upload.CaseUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Creates a case from a reference and an address. The case is stored and queued for upload, and
 * its internal ID is returned under "caseID".
 */
public class NewCaseOverlayActivity extends SavableFormOverlayActivity {

    /**
     * Field IDs of the form; saveValues reads the entered values back under these same keys.
     */
    private static final String REFERENCE = "reference";
    private static final String ADDRESS = "address";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    protected void onPreFormLoad() {
        super.onPreFormLoad();
        // Runs after the superclass hook, so whatever that hook does cannot yet use
        // uploadHandlerGroup or this class's fileCacheUtil.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected FormGenerator.FormMode getInitialFormMode(final Bundle savedInstanceState) {
        // Always CREATE, whatever the saved state holds, because this screen only makes new cases.
        return FormGenerator.FormMode.CREATE;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.new_case_title);
    }

    @Override
    protected List<FormField> listFields() {
        final List<FormField> fields = new ArrayList<>();
        // Reference is mandatory, while the address field built below is left optional.
        fields.add(FormField.builder().withFieldID(REFERENCE).withFieldType(FormGenerator.SCHEMA_KEY_EDITTEXT)
                .withLabel(getString(R.string.new_case_reference)).withMandatory(true).withActive(true)
                .withCreateScreenInd(true).build());
        fields.add(FormField.builder().withFieldID(ADDRESS).withFieldType(FormGenerator.SCHEMA_KEY_EDITTEXT)
                .withLabel(getString(R.string.new_case_address)).withActive(true).withCreateScreenInd(true).build());
        return fields;
    }

    @Override
    protected int getMenuResID() {
        return R.menu.new_case;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.new_case_save;
    }

    @Override
    protected void saveValues(final HashMap<String, String> values) {
        final Case newCase = new Case();
        newCase.setReference(values.get(REFERENCE));
        final JSONLocation location = new JSONLocation();
        location.setAddress(values.get(ADDRESS));
        newCase.setLocation(location);
        // The assignment date is the current moment, written by DateUtil as a UTC date-time
        // string.
        newCase.setDateAssigned(DateUtil.getUTCDateTimeString(new Date()));
        // The username comes from the inherited sharedPreferences field, which the injector fills
        // through BaseActivity_MembersInjector.
        newCase.setUsername(sharedPreferences.getUsername());
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // The insert comes before the upload request, and both run in one transaction, so
                // the request is made for a case that is already stored.
                CaseDao.getInstance().insert(newCase);
                CaseUploadHandler.createUploadRequest(newCase, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // getInternalID is read only after the transaction has run the insert.
        setResult(RESULT_OK, new Intent().putExtra("caseID", newCase.getInternalID()));
        finish();
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
