/*
 * Lets the user edit the dynamic data attached to one related record, using the fields,
 * validations and title of the screen whose ID is the passed screen ID plus "_edit". The related
 * record's ID and type arrive as intent extras. onPreFormLoad turns them into the loaded screen,
 * the related record and a view model, before the base class asks for fields and default values.
 * Saving hands the validated form values to EditDynamicTableViewModel. The view model's progress
 * and success events drive the progress bar and close the screen.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel;
import com.lanbedex.dm.framework.utils.DynamicDataUtilKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits the values of a dynamic table with the "_edit" screen of its screen ID. A successful save
 * closes the screen with RESULT_OK.
 */
public class DynamicTableActivity extends FormOverlayActivity {

    /**
     * Extra keys shared by newIntent and onPreFormLoad; both must use the same strings or the
     * values read back become defaults.
     */
    private static final String KEY_RELATED_ID = "relatedID";
    private static final String KEY_RELATED_TYPE = "relatedType";
    private static final String KEY_SCREEN_ID = "screenID";

    /**
     * Read from the intent with a default of -1 when the extra is missing.
     */
    private long relatedID;
    private String relatedType;
    /**
     * Screen ID with the "_edit" suffix already added; it is used both to load the screen and when
     * saving.
     */
    private String editScreenID;
    private DynamicScreenData dynamicScreenData;
    private DynamicDataRelatable relatable;
    private EditDynamicTableViewModel viewModel;

    /**
     * Takes the plain screen ID; the "_edit" suffix is added only when the activity starts, so
     * callers must not add it themselves.
     */
    public static Intent newIntent(final Context context, final long relatedID, final String relatedType, final String screenID) {
        final Intent intent = new Intent(context, DynamicTableActivity.class);
        intent.putExtra(KEY_RELATED_ID, relatedID);
        intent.putExtra(KEY_RELATED_TYPE, relatedType);
        intent.putExtra(KEY_SCREEN_ID, screenID);
        return intent;
    }

    @Override
    protected void onPreFormLoad() {
        // Runs before the form is built, so every field the form getters below depend on is set
        // here first.
        super.onPreFormLoad();
        final Intent intent = getIntent();
        relatedID = intent.getLongExtra(KEY_RELATED_ID, -1);
        relatedType = intent.getStringExtra(KEY_RELATED_TYPE);
        // For example a screen ID of "household" loads "household_edit". A missing extra
        // concatenates as "null_edit".
        editScreenID = intent.getStringExtra(KEY_SCREEN_ID) + "_edit";
        dynamicScreenData = DynamicScreenLoader.read(editScreenID);
        // The related record is looked up by both ID and type inside a transaction;
        // getDefaultValues uses it, so it must load before the form.
        relatable = Transaction.get(new Transaction.Getter<DynamicDataRelatable>() {
            @Override
            public DynamicDataRelatable get() throws Exception {
                return DynamicDataRelatableDao.getInstance().getRelatable(relatedID, relatedType);
            }
        });

        // The provider scopes the view model to this activity, so the view model and a save in
        // progress survive a configuration change.
        viewModel = new ViewModelProvider(this).get(EditDynamicTableViewModel.class);
        // Only a TRUE value shows the bar; FALSE or null hides it.
        viewModel.getOperationInProgressEvent().observe(this,
                inProgress -> getProgressBar().setVisibility(Boolean.TRUE.equals(inProgress) ? View.VISIBLE : View.GONE));
        // The payload is ignored; any success event ends the screen with RESULT_OK for the caller.
        viewModel.getSuccessEvent().observe(this, ignored -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        // Prefills the form with the record's current dynamic data, converted to a
        // field-ID-to-value map.
        return DynamicDataUtilKt.toHashMapOf(relatable.getDynamicData());
    }

    @Override
    protected List<FormField> listFields() {
        return dynamicScreenData.getFields();
    }

    @Override
    protected List<Validation> listValidations() {
        return dynamicScreenData.getValidations();
    }

    @Override
    protected String getScreenTitle() {
        return dynamicScreenData.getViewScreenTitle();
    }

    @Override
    protected List<Client> listClients() {
        // This screen links no clients, so the form gets an empty list rather than null.
        return new ArrayList<>();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_dynamic_table, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // An invalid form saves nothing and the screen stays open.
            if (formGenerator.validateForm()) {
                // The save runs in the view model and does not finish the screen here. The screen
                // closes only when the success event fires.
                viewModel.save(formGenerator.saveFormHashMap(), editScreenID, relatedID, relatedType);
            }
            return true;
        }
        // Items other than save, such as home/up, fall through to the base handling.
        return super.onOptionsItemSelected(item);
    }
}
