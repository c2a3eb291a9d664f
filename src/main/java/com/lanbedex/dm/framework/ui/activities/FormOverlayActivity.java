/*
 * Base for overlay screens that render a form through FormGenerator, either read-only in VIEW mode
 * or editable in any other mode. onCreate runs a fixed sequence: it creates the generator, calls
 * the pre-load hook, picks the mode from the intent or from saved state, fetches clients, sets the
 * title and builds the form. Subclasses supply the title and clients, and may override the default
 * values, fields, validations, participants and metadata, which are empty by default. The mode,
 * the form content and the invalid field list are saved across recreation. The last two are
 * applied again only to editable forms.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormOverlayActivity extends DMOverlayActivity {

    /**
     * Saved state keys. FORM_MODE is public because launchers put the initial mode into the intent
     * under it.
     */
    private static final String FORM_CONTENT = "formContent";
    private static final String FORM_ERRORS = "formErrors";
    public static final String FORM_MODE = "screenMode";

    private FormGenerator.FormMode currentMode;
    protected FormGenerator formGenerator;
    private ProgressBar progressBar;
    /**
     * Fetched once in onCreate, then reused by every later editable rebuild, including the ones
     * started by setCurrentMode.
     */
    private List<Client> clients;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // cache the progressbar (but it may not be used)
        getProgressBar();

        // The generator is created before onPreFormLoad so that subclasses can configure it in
        // that hook.
        formGenerator = new FormGenerator();
        onPreFormLoad();

        currentMode = getInitialFormMode(savedInstanceState);

        // Fetched before loadForm because showForm passes clients to the generator for editable
        // forms.
        clients = listClients();

        String screenTitle = getScreenTitle();
        // A null or empty title leaves the current title unchanged.
        if (!StringUtil.isNullOrEmpty(screenTitle)) {
            setTitle(screenTitle);
        }

        loadForm(savedInstanceState);
    }

    protected void onPreFormLoad() {
        // no-op
    }

    protected ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = findViewById(R.id.form_progress);
        }
        return progressBar;
    }

    /**
     * On a fresh start the mode comes from the launch intent, and after recreation from the saved
     * state. A missing value gives null, which showForm handles like an editable mode because it
     * only tests for VIEW.
     */
    protected FormGenerator.FormMode getInitialFormMode(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            return (FormGenerator.FormMode) intent.getSerializableExtra(FORM_MODE);
        }
        return (FormGenerator.FormMode) savedInstanceState.getSerializable(FORM_MODE);
    }

    @Override
    protected void attachContentView(ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_form_overlay, parent, true);
    }

    /**
     * Subclasses can override this to load the form some other way, for example asynchronously,
     * and then call showForm themselves.
     */
    protected void loadForm(Bundle savedInstanceState) {
        showForm(savedInstanceState, getDefaultValues(), listFields(), listValidations());
    }

    protected void showForm(Bundle savedInstanceState, HashMap<String, String> defaultValues, List<FormField> fields,
                            List<Validation> screenValidations) {
        LinearLayout formContainer = findViewById(R.id.form_container);
        // Existing views are cleared so that rebuilding after a mode change does not stack a
        // second form under the first.
        if (formContainer.getChildCount() > 0) {
            formContainer.removeAllViews();
        }
        if (currentMode == FormGenerator.FormMode.VIEW) {
            setBackIcon();
            // Read-only forms get no validations, clients or participants, and saved content and
            // errors are not applied to them.
            formGenerator.generateReadOnlyForm(fields, defaultValues, formContainer, this, null, getScreenMetaData());
        } else {
            setCloseIcon();
            formGenerator.setParticipants(listParticipants());
            formGenerator.generateForm("form", fields, defaultValues, formContainer, this, null, screenValidations, clients, currentMode);
            // Saved content and errors are applied only after generateForm has built the fields
            // they refer to, and only when savedInstanceState is not null; loadForm(null) from
            // setCurrentMode therefore always starts from the default values.
            if (savedInstanceState != null) {
                String formContent = savedInstanceState.getString(FORM_CONTENT);
                if (!StringUtil.isNullOrEmpty(formContent)) {
                    formGenerator.populateForm(formContent);
                }
                String formErrors = savedInstanceState.getString(FORM_ERRORS);
                if (!StringUtil.isNullOrEmpty(formErrors)) {
                    try {
                        formGenerator.showInvalidFields(new JSONObject(formErrors));
                    } catch (JSONException e) {
                        // A parse failure only loses the error highlighting; the restored content
                        // stays in place.
                        LogUtil.error(getClass().getSimpleName(), "Failed to highlight invalid fields following screen rotation.");
                    }
                }
            }
        }
    }

    protected List<Participant> listParticipants() {
        return new ArrayList<>();
    }

    protected Map<String, Object> getScreenMetaData() {
        return new HashMap<>(); // no-op
    }

    /**
     * Switching mode rebuilds the whole form at once from the default values, so values typed so
     * far are not carried over.
     */
    protected void setCurrentMode(FormGenerator.FormMode currentMode) {
        this.currentMode = currentMode;
        loadForm(null);
    }

    public FormGenerator.FormMode getCurrentMode() {
        return currentMode;
    }

    protected HashMap<String, String> getDefaultValues() {
        return new HashMap<>();
    }

    protected List<FormField> listFields() {
        return new ArrayList<>();
    }

    protected List<Validation> listValidations() {
        return new ArrayList<>();
    }

    protected abstract String getScreenTitle();

    protected abstract List<Client> listClients();

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(FORM_MODE, currentMode);
        // Form content and errors are stored as JSON text so that showForm can restore them with
        // populateForm and showInvalidFields.
        String formContent = formGenerator.onSaveInstanceState().toString();
        outState.putString(FORM_CONTENT, formContent);
        String formErrors = formGenerator.getInvalidFields().toString();
        outState.putString(FORM_ERRORS, formErrors);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the generator, which handles results from pickers its fields started;
        // super is not called.
        formGenerator.onActivityResult(requestCode, resultCode, data);
    }
}
