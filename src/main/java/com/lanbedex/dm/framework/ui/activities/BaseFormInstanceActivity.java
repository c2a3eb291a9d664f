/*
 * Hosts a single form instance in a FormInstanceFragment and joins it to a subclass that owns the
 * typed instance. onCreate injects fields and has the subclass load the instance. It then observes
 * the details view model for progress, errors and submit completion, and adds the fragment only on
 * a first creation. While the activity is resumed it is the fragment's save listener.
 * savingComplete sends completed forms on to submitForm and keeps the screen open until the view
 * model reports the submit done. Loading, editability, fragment set-up, saving and submitting all
 * come from the subclass through the abstract hooks.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.forms.SaveFormListener;
import com.lanbedex.dm.framework.forms.SaveFormResult;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.ui.viewmodels.BaseFormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import javax.inject.Inject;

/**
 * Shows one XForm instance in a FormInstanceFragment. A save is handed to the subclass; a
 * completed form is submitted through the details view model and the screen closes once the
 * server has it.
 */
public abstract class BaseFormInstanceActivity extends BaseActivity implements FormInstanceFragment.FormInstanceProvider,
        FormInstanceFragment.FormsExternalDataProvider, SaveFormListener {

    /**
     * Extra keys written by newFormIntent and read back in onCreate and
     * getPrepopulatedFormsExternalData.
     */
    protected static final String NEW_FORM = "newForm";
    protected static final String FORM_INSTANCE_MODE = "formInstanceMode";
    protected static final String EXTERNAL_DATA = "externalData";

    /**
     * Filled by injectMembers() early in onCreate. savingComplete depends on it, so injection has
     * to happen before any save arrives.
     */
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * The form data of the typed instance; set by loadInstance().
     */
    protected FormInstance formInstance;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Set by updateIndexIcon and read in onPrepareOptionsMenu. It is false until the fragment
     * reports index fields, so the index item starts out hidden.
     */
    private boolean hasIndexFields;

    /**
     * The intent of a subclass: the typed instance under idExtra, plus the extras read here.
     */
    protected static Intent newFormIntent(final Activity activity, final Class<? extends BaseFormInstanceActivity> activityClass,
                                          final String idExtra, final long internalID, final boolean newForm,
                                          final FormInstanceFragment.FormInstanceMode mode, final JSONObject externalData) {
        final Intent intent = new Intent(activity, activityClass);
        // The subclass picks the extra key for the ID, and its own loadInstance reads it back.
        intent.putExtra(idExtra, internalID);
        intent.putExtra(NEW_FORM, newForm);
        intent.putExtra(FORM_INSTANCE_MODE, mode);
        // The JSON is stored as a string and parsed again in getPrepopulatedFormsExternalData. A
        // null value leaves the extra out entirely.
        if (externalData != null) {
            intent.putExtra(EXTERNAL_DATA, externalData.toString());
        }
        return intent;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_form_instance;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before any step below uses analyticsTracker or fields the
        // subclass injects.
        injectMembers();
        setNavigationIconBack();
        progressBar = findViewById(R.id.activity_form_instance_progress);
        progressText = findViewById(R.id.activity_form_instance_progress_text);

        // The subclass reads its instance from the intent before anything below asks for it.
        loadInstance();
        setTitle(getFormTitle());

        final BaseFormInstanceDetailsViewModel<?> detailsViewModel = getDetailsViewModel();
        // The progress bar follows the complete-in-progress flag; both null and false hide it.
        // showProgress(null) shows only the bar, because a null message hides the text line.
        detailsViewModel.getCompleteInProgress().observe(this, inProgress -> {
            if (Boolean.TRUE.equals(inProgress)) {
                showProgress(null);
            } else {
                hideProgress();
            }
        });
        // Each error message from the view model appears in an alert with a single OK button.
        detailsViewModel.getErrorEvent().observe(this, message ->
                new AlertUtil().showNotificationAlert(this, message, getString(R.string.ok)));
        // This is where the screen closes after a completed form, since savingComplete has turned
        // the fragment's exit off.
        detailsViewModel.getSubmitComplete().observe(this, ignored -> finish());

        // After recreation the fragment manager restores the form fragment itself.
        if (savedInstanceState == null) {
            FormInstanceFragment.FormInstanceMode mode =
                    (FormInstanceFragment.FormInstanceMode) getIntent().getSerializableExtra(FORM_INSTANCE_MODE);
            // An intent without a mode, such as one not built by newFormIntent, opens the instance
            // as EXISTING.
            if (mode == null) {
                mode = FormInstanceFragment.FormInstanceMode.EXISTING;
            }
            // The fragment receives the inverse of isInstanceEditable(). prepareFragment runs
            // before the commit, so its setters are applied before the fragment is attached.
            final FormInstanceFragment fragment = FormInstanceFragment.newInstance(getFormInstanceInternalID(),
                    !isInstanceEditable(), false, mode, true);
            prepareFragment(fragment);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_form_instance_content, fragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final FormInstanceFragment fragment = getFormFragment();
        if (fragment != null) {
            // Set here and cleared in onPause, so saves reach this activity only while it is in
            // the foreground.
            fragment.setSaveFormListener(this);
        }
    }

    @Override
    protected void onPause() {
        final FormInstanceFragment fragment = getFormFragment();
        if (fragment != null) {
            fragment.setSaveFormListener(null);
        }
        super.onPause();
    }

    protected FormInstanceFragment getFormFragment() {
        // Returns null before the transaction in onCreate has run, or when the content container
        // holds no fragment.
        return (FormInstanceFragment) getSupportFragmentManager().findFragmentById(R.id.activity_form_instance_content);
    }

    /**
     * Shows the index button once the form is known to have index fields.
     */
    public void updateIndexIcon(final boolean hasIndexFields) {
        // The value is stored and the menu is rebuilt, so onPrepareOptionsMenu applies the new
        // visibility.
        this.hasIndexFields = hasIndexFields;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.form_instance, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.findItem(R.id.form_instance_index).setVisible(hasIndexFields);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.form_instance_index) {
            // Asks the form fragment to open its question index.
            getFormFragment().onQuestionsClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final FormInstanceFragment fragment = getFormFragment();
        if (fragment != null) {
            // Results that arrive at the activity are passed on to the form fragment if one is
            // attached.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A completed form stays on screen until the submit ends; any other save is left to the
     * subclass and then closes as the fragment decides.
     */
    @Override
    public void savingComplete(final SaveFormResult result) {
        // The subclass hears about every save first, complete or not, before any submit begins.
        onFormSaved(result.isComplete());
        if (result.isComplete()) {
            analyticsTracker.trackEvent(getCompletedEventName(), new Bundle());
            // Example: a save with isComplete true logs the event, keeps the screen open and
            // starts submitForm. A save with isComplete false only reaches onFormSaved, and the
            // fragment decides whether to exit.
            result.setExit(false);
            submitForm();
        }
    }

    @Override
    public FormInstance getFormInstance(final long internalFormInstanceID) {
        return Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override
            public FormInstance get() throws Exception {
                // Reads the instance by internal ID through the DAO, inside a transaction.
                return FormInstanceDao.getInstance().read(internalFormInstanceID);
            }
        });
    }

    @Override
    public void showProgress(final String progressMessage) {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText(progressMessage);
        // A null or empty message hides the text line but leaves the bar showing.
        progressText.setVisibility(StringUtil.isNullOrEmpty(progressMessage) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

    @Override
    public void onFormLoadComplete(final String formXml) {
        // Nothing to do: the form shows itself once loaded.
    }

    @Override
    public String getEarlySubmitButtonLabel() {
        return null;
    }

    /**
     * The data passed in by the caller overlays the relatable's external data.
     */
    @Override
    public JSONObject getPrepopulatedFormsExternalData() {
        final String externalData = getIntent().getStringExtra(EXTERNAL_DATA);
        // A missing or empty extra gives null. Malformed JSON is logged and also gives null, so
        // callers cannot tell the two cases apart.
        if (StringUtil.isNullOrEmpty(externalData)) {
            return null;
        }
        try {
            return new JSONObject(externalData);
        } catch (final JSONException e) {
            LogUtil.error(getClass().getSimpleName(), "Invalid external form data", e);
            return null;
        }
    }

    protected long getFormInstanceInternalID() {
        // Precondition: loadInstance has already set formInstance; otherwise this throws
        // NullPointerException.
        return formInstance.getInternalID();
    }

    /**
     * Hands the relatable's clients (read in a transaction), reference, placeholders and
     * properties to the fragment.
     */
    protected void prepareFragment(final FormInstanceFragment fragment, final ClientRelatable clientRelatable,
                                   final String reference, final Map<String, String> placeHolders,
                                   final Map<String, String> properties) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Only the client read runs inside the transaction. The other three setters take
                // the given values as they are.
                fragment.setClients(clientRelatable.getClients());
            }
        });
        fragment.setReference(reference);
        fragment.setPlaceHolders(placeHolders);
        fragment.setFormProperties(properties);
    }

    /**
     * A save creates the instance on the server until it has a server ID, then modifies it.
     */
    protected static UploadAction getUploadAction(final String sorID) {
        // Example: a null or empty sorID gives OBJECT_CREATED, while "42" gives OBJECT_MODIFIED.
        return StringUtil.isNullOrEmpty(sorID) ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED;
    }

    /**
     * Injects the subclass through the component, which also fills the fields of this class.
     */
    protected abstract void injectMembers();

    /**
     * Reads the instance named by the intent.
     */
    protected abstract void loadInstance();

    /**
     * Its inverse is passed to FormInstanceFragment.newInstance in onCreate.
     */
    protected abstract boolean isInstanceEditable();

    protected abstract String getFormTitle();

    /**
     * Sets clients, placeholders and properties on the fragment before it loads the form.
     */
    protected abstract void prepareFragment(FormInstanceFragment fragment);

    /**
     * Called once in onCreate, after loadInstance. Its observed values drive the progress display,
     * error alerts and finishing.
     */
    protected abstract BaseFormInstanceDetailsViewModel<?> getDetailsViewModel();

    /**
     * Called after every save of the form data to the database.
     */
    protected abstract void onFormSaved(boolean complete);

    /**
     * Called from savingComplete only for completed saves, after onFormSaved(true) and the
     * analytics event.
     */
    protected abstract void submitForm();

    /**
     * Name of the analytics event logged with an empty bundle when a completed save arrives.
     */
    protected abstract String getCompletedEventName();

    public abstract String getCreateErrorMessage();

    public abstract String getCopyErrorMessage();

    public abstract String getLoadErrorMessage();

    /**
     * Removes a new or copied instance that could not be loaded.
     */
    public abstract void discardInstance();
}
