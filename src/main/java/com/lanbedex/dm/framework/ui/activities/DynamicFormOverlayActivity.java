/*
 * Base for overlay screens that build a form at runtime from fields, validations and clients
 * supplied by subclasses. DMOverlayActivity.onCreate calls attachContentView, which creates the
 * view model and inflates the data-bound layout. After that, this class injects dependencies, runs
 * the onPreFormLoad hook, creates the FormGenerator, settles the form mode and loads the form.
 * VIEW mode gives a read-only form with a back icon, and any other mode gives an editable form
 * with a close icon. Entered values and field errors survive recreation by going through
 * onSaveInstanceState and back into loadForm.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.databinding.ActivityDynamicFormOverlayBinding;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DynamicFormOverlayActivity<FORM_VIEW_MODEL extends
        DynamicFormViewModel> extends DMOverlayActivity {

    private static final String FORM_CONTENT = "formContent";
    private static final String FORM_ERRORS = "formErrors";

    /**
     * One key serves both as the launching intent's extra and as the saved-state entry, and
     * getInitialFormMode reads both.
     */
    public static final String FORM_MODE = "screenMode";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    protected FORM_VIEW_MODEL viewModel;
    protected FormGenerator formGenerator;

    private ActivityDynamicFormOverlayBinding binding;
    private FormGenerator.FormMode currentMode;
    private List<Client> clients;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must come first: the parent's onCreate calls attachContentView, so viewModel and the
        // form_container layout exist before loadForm runs, while formGenerator is still null
        // during that call.
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        onPreFormLoad();
        formGenerator = new FormGenerator();
        currentMode = getInitialFormMode(savedInstanceState);
        // Clients are fetched once here and reused on every reload triggered by setCurrentMode.
        clients = listClients();
        loadForm(savedInstanceState);
    }

    protected void onPreFormLoad() {
        // Left empty for sub-classes to override for any actions to be done before the form is loaded
        // no need to call class super
    }

    protected FormGenerator.FormMode getInitialFormMode(
            final Bundle savedInstanceState) {
        Intent intent = getIntent();
        FormGenerator.FormMode initialScreenMode;
        // On first launch the mode comes from the intent; after recreation the saved mode wins, so
        // a mode chosen with setCurrentMode survives rotation. A missing extra gives null, which
        // loadForm treats as an editable mode because it is not VIEW.
        if (savedInstanceState == null) {
            initialScreenMode = (FormGenerator.FormMode) intent.getSerializableExtra(FORM_MODE);
        } else {
            initialScreenMode = (FormGenerator.FormMode) savedInstanceState.getSerializable(FORM_MODE);
        }
        return initialScreenMode;
    }

    @Override
    protected void attachContentView(final ViewGroup parent) {
        viewModel = createViewModel();
        // attachToRoot is false so the root can be added explicitly once the binding is tied to
        // this lifecycle and view model.
        binding = ActivityDynamicFormOverlayBinding.inflate(getLayoutInflater(), parent, false);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        parent.addView(binding.getRoot());

    }

    private void loadForm(final Bundle savedInstanceState) {
        String title = getScreenTitle();
        if (!StringUtil.isNullOrEmpty(title)) {
            setTitle(title);
        }

        HashMap<String, String> defaultValues = getDefaultValues();
        LinearLayout formContainer = findViewById(R.id.form_container);

        // Clear form container first as we may be reloading it
        formContainer.removeAllViews();

        // Hidden view passed to the form generator
        TextView hiddenAccessibilityView = new TextView(this);
        hiddenAccessibilityView.setText(" ");
        hiddenAccessibilityView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // At present VIEW is the only form mode treated as read only
        if (currentMode == FormGenerator.FormMode.VIEW) {
            setBackIcon();
            formGenerator.generateReadOnlyForm(listFields(), defaultValues, formContainer, this,
                    hiddenAccessibilityView);
        } else {
            // Add close X icon to toolbar
            setCloseIcon();
            formGenerator.generateForm("form", listFields(), defaultValues, formContainer, this, hiddenAccessibilityView, listValidations(),
                    clients, currentMode);

            // Form may be editable this means that there may be some saved data that needs to be
            // populated back in
            if (savedInstanceState != null) {

                // Repopulate any data that was saved before rotation (if relevant)
                String formContent = savedInstanceState.getString(FORM_CONTENT);
                // Content was saved as the string form of formGenerator.onSaveInstanceState(); an
                // empty value means there is nothing to restore.
                if (!StringUtil.isNullOrEmpty(formContent)) {
                    formGenerator.populateForm(formContent);
                }

                // Repopulate any errors that have been generated following screen rotation
                // (if relevant)
                String formErrors = savedInstanceState.getString(FORM_ERRORS);
                if (!StringUtil.isNullOrEmpty(formErrors)) {
                    try {
                        // A malformed error string is only logged, and the form still shows, just
                        // without highlighted fields.
                        formGenerator.showInvalidFields(new JSONObject(formErrors));
                    } catch (JSONException e) {
                        LogUtil.error(getClass().getSimpleName(), "Failed to highlight " +
                                "invalid fields " +
                                "following screen " +
                                "rotation.");
                    }
                }
            }
        }
    }

    /**
     * Set current mode of screen and reload the form in that mode
     */
    protected void setCurrentMode(final FormGenerator.FormMode mode) {
        currentMode = mode;
        // Passing null skips restoring saved content and errors, so the form is rebuilt in the new
        // mode with only its default values.
        loadForm(null);
    }

    public FormGenerator.FormMode getCurrentMode() {
        return this.currentMode;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return this.fileCacheUtil;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable(FORM_MODE, currentMode);
        // Values and current errors are both stored as strings; loadForm parses the errors back
        // into a JSONObject.
        outState.putString(FORM_CONTENT, formGenerator.onSaveInstanceState().toString());
        outState.putString(FORM_ERRORS, formGenerator.getInvalidFields().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent imageReturnedIntent) {
        // Every result is forwarded to the form generator whatever the request code.
        formGenerator.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    protected abstract FORM_VIEW_MODEL createViewModel();

    protected abstract List<FormField> listFields();

    protected abstract List<Validation> listValidations();

    protected abstract List<Client> listClients();

    protected abstract HashMap<String, String> getDefaultValues();

    protected abstract String getScreenTitle();

}
