/*
 * Shows the form instances of one type, "FORM" by default with getType and other hooks that
 * subclasses can override, loaded through CitizenDataAccess and drawn by FormAdapter. A delete
 * works in steps: the row's delete icon opens an AlertDialogFragment whose extras carry the row ID
 * and whether it is an editable instance. The user's answer comes back as a local broadcast,
 * handled only between onStart and onStop. The receiver reads the row again; rows with no server
 * ID, or types that use local forms, are deleted at once. Otherwise, when online, a delete request
 * goes to the server and the response callback deletes the local row. The two deletedForm fields
 * carry the chosen row from the receiver to that callback.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * List of form instances, with a FAB for creating new forms.
 */
public class FormsFragment extends BaseDMListFragment<FormAdapter, FormInstanceListRow> {

    /**
     * Used as both the informational key and the fragment name.
     */
    public static final String INFORMATIONAL_KEY = "forms";
    private static final String IS_DELETED_FORM_EDITABLE = "isDeletedFormEditable";
    private static final String FORM_INSTANCE_ID = "formInstanceID";
    /**
     * Tags this fragment's delete dialog so the receiver can skip answers from any other alert.
     */
    private static final String FORM_DELETE_REQUEST_CODE = FormsFragment.class.getSimpleName() + "_delete";

    /**
     * Set by the receiver before a server delete is sent and read later by the response callback.
     */
    private boolean isDeletedFormEditable;
    private long deletedFormID;

    @Inject
    protected CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    CitizenServerRequestUtil serverRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected fields stay null until this line runs, so they must not be used before
        // onCreate.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public boolean isDataLoaded() {
        return new CitizenSharedPreferences(getContext()).isFormsLoaded(getType());
    }

    @Override
    public void loadDataFromServer(boolean forceRefresh) {
        // A forced refresh passes no progress bar to the loader; a normal load passes the
        // fragment's own.
        ProgressBar progressBar = forceRefresh ? null : getProgressBar();
        citizenDataAccess.loadForms(getType(), forceRefresh, progressBar);
    }

    @Override
    public List<FormInstanceListRow> getDataListToDisplay() {
        return citizenDataAccess.listForms(getType());
    }

    @Override
    public FormAdapter initAdapter() {
        return new FormAdapter(requireActivity(), showFormDateTime(), (final FormInstanceListRow item) -> {
                Bundle args = new Bundle();
                args.putLong(FORM_INSTANCE_ID, item.getInternalID());
                // Only CitizenFormInstance rows are marked editable; the flag later picks which
                // DAO reads and deletes the ID. For example, a SubmittedForm with internal ID 42
                // gives extras {formInstanceID=42, isDeletedFormEditable=false} and is later
                // handled by SubmittedFormDao.
                boolean isFormEditable = item instanceof CitizenFormInstance;
                args.putBoolean(IS_DELETED_FORM_EDITABLE, isFormEditable);

                String message;
                String title;
                String type = getType();

                // The form type picks the dialog wording; a type outside the three known ones
                // throws instead of showing the dialog.
                switch (type) {
                    case "APPLICATION":
                        message = getString(R.string.application_delete_alert_body);
                        title = getString(R.string.application_delete_alert_title);
                        break;
                    case "FORM":
                        message = getString(R.string.form_delete_alert_body);
                        title = getString(R.string.form_delete_alert_title);
                        break;
                    case "REPORT":
                        message = getString(R.string.report_delete_alert_body);
                        title = getString(R.string.report_delete_alert_title);
                        break;
                    default:
                        throw new RuntimeException("Invalid form type: " + type);
                }

                // The args bundle goes to the dialog under the request code; the receiver reads it
                // back from the broadcast's alertExtras extra.
                AlertDialogFragment.newInstance(FORM_DELETE_REQUEST_CODE, title,
                        message, getString(R.string.form_delete_alert_yes), getString(R.string.form_delete_alert_no),
                        true, args)
                        .show(getChildFragmentManager(), AlertDialogFragment.TAG);
            });
    }

    /**
     * Only a success that also has a JSON body removes the local row. User errors, and failures
     * with an empty message, show nothing; other failures show the server's message in an alert.
     */
    private final ServerResponse inProgressFormDeleteResponse = (final HTTPResult result) -> {

        JSONObject response = result.getJsonResponse();
        if (result.isSuccess() && (response != null)) {
            deleteForm(deletedFormID, isDeletedFormEditable);
        }
        else if (!result.isUserError() && !StringUtil.isNullOrEmpty(result.getErrorMessage())) {

            String errorMessage = result.getErrorMessage();
            new AlertUtil().showNotificationAlert(requireContext(), errorMessage, getString(R.string.ok));
        }
    };

    private final BroadcastReceiver formAlertChoiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context ctx, final Intent intent) {

            // Every alert choice uses the same broadcast action, so answers from other dialogs are
            // filtered out by request code.
            if (!FORM_DELETE_REQUEST_CODE.equals(intent.getStringExtra("alertRequestCode"))) {
                return;
            }

            // Only the positive button acts; a negative answer or a missing extra leaves the row
            // untouched.
            if (intent.getBooleanExtra("positiveButton", false)) {

                Bundle bundle = intent.getBundleExtra("alertExtras");
                // A missing extras bundle is replaced by an empty one, so the defaults of -1 and
                // false are read.
                if (bundle == null) {
                    bundle = new Bundle();
                }

                deletedFormID = bundle.getLong(FORM_INSTANCE_ID, -1);
                isDeletedFormEditable = bundle.getBoolean(IS_DELETED_FORM_EDITABLE, false);

                final FormInstanceListRow formInstance = Transaction.get(new Transaction.Getter<FormInstanceListRow>() {
                    @Override
                    public FormInstanceListRow get() throws Exception {
                    if(isDeletedFormEditable) {
                        return CitizenFormInstanceDao.getInstance().read(deletedFormID);
                    }
                    else {
                        return SubmittedFormDao.getInstance().read(deletedFormID);
                    }}});

               // A row with no server ID exists only on the device, and local-forms mode keeps
               // everything local, so both cases delete at once without a request.
               if(StringUtil.isNullOrEmpty(formInstance.getSORID()) || CitizenFormInstanceActivity.useLocalForms(getType(), sharedPreferences)) {
                   deleteForm(deletedFormID, isDeletedFormEditable);
               }
               else {

                  if (ConnectionUtil.getInstance().isOnline()) {

                      String formType = getType();
                      String SORRReportID = null;
                      String SORSubmittedFormID = null;
                      String SORApplicationServiceID = null;
                      // The server ID goes into one of three request slots by form type; "FORM"
                      // and any other type use the submitted-form slot. For example, an
                      // APPLICATION row with server ID "X" builds the request (null, "X", null).
                      if("APPLICATION".equals(formType)) {
                          SORApplicationServiceID = formInstance.getSORID();
                      }
                      else if ("REPORT".equals(formType)) {
                          SORRReportID = formInstance.getSORID();
                      }
                      else {
                          SORSubmittedFormID = formInstance.getSORID();
                      }

                      JSONDeleteFormRequest request = new JSONDeleteFormRequest(SORSubmittedFormID, SORApplicationServiceID, SORRReportID);
                      // The request util is set up again before each send so its response reaches
                      // inProgressFormDeleteResponse.
                      serverRequestUtil.init(requireContext(), inProgressFormDeleteResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                      serverRequestUtil.sendDeleteFormRequest(request, formType);
                  } else {
                      // When offline, nothing is deleted and the user is told why.
                      new AlertUtil().showNotificationAlert(requireContext(), getString(R.string.delete_form_offline), getString(R.string.ok));
                  }
               }
            }
        }
    };

    @Override
    public void onStart() {

        super.onStart();
        IntentFilter intentFilter = new IntentFilter("broadcastAlertChoice");
        // Registering here and unregistering in onStop means dialog answers are handled only while
        // the fragment is started.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(formAlertChoiceReceiver, intentFilter);
    }

    @Override
    public void onStop() {

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(formAlertChoiceReceiver);
        super.onStop();
    }

    /**
     * Reads and deletes the row inside one transaction, then reloads the list so the deleted row
     * disappears from the screen.
     */
    private void deleteForm(final long formID, final boolean isFormEditable) {

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {

            if (isFormEditable) {
                CitizenFormInstanceDao formDao = CitizenFormInstanceDao.getInstance();
                formDao.delete(formDao.read(formID));
            } else {
                SubmittedFormDao submittedFormDao = SubmittedFormDao.getInstance();
                submittedFormDao.delete(submittedFormDao.read(formID));
            }
            }
        });

        loadList();
    }

    @Override
    public String getBroadcastAction() {
        // Each form type has its own loaded broadcast, so this list refreshes only for loads of
        // its own type.
        return CitizenDataAccess.getFormsLoadedBroadcastKey(getType());
    }

    /**
     * Overridden to leave the empty state without an image.
     */
    protected void updateEmptyState(CaptionView emptyView) {/* Default no image*/}

    @Override
    public String getFABContentDescription() {
        return getString(R.string.add_form);
    }

    /**
     * The add button is hidden when forms need a connected account that is not connected;
     * otherwise it shows only if definitions exist for this type.
     */
    @Override
    public boolean isFabVisible() {

        CitizenSharedPreferences sharedPrefs = new CitizenSharedPreferences(requireContext());
        if(sharedPrefs.isFormsRequireConnectedAccount() && !isAccountConnected()) {
            return false;
        }

        return hasFormDefinitions();
    }

    public boolean hasFormDefinitions() {
       return Transaction.get(new Transaction.Getter<Boolean>() {
           @Override
           public Boolean get() throws Exception {
               return FormsLoader.hasFormDefinitions(getType());
           }
       });
    }

    @Override
    protected int getFABIconResID() {
        return R.drawable.ic_add;
    }

    @Override
    protected void onFABClick(final View fab) {
        // Open the list of form types to start a new form
        CitizenFormTypesActivity.launch(requireContext(), getType(), getTypesScreenTitle());
    }

    protected String getTypesScreenTitle() {
        return getString(R.string.activity_label_type_forms);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Reload the list if a refresh was requested for this form type
        String type = getType();
        // Reloads only when the type has loaded and a refresh was requested, then clears the flag
        // so the reload happens once.
        if (sharedPreferences.isFormsLoaded(type) && sharedPreferences.getForceFormsRefresh(type)) {

            loadList();
            sharedPreferences.setForceFormsRefresh(type, false);
        }
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.forms_empty_body);
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return new CitizenSharedPreferences(requireContext()).isFormsRequireConnectedAccount();
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public String getName() {
        return INFORMATIONAL_KEY;
    }

    @Override
    protected String getScreenID() {
        return "FORMS";
    }

    /**
     * Hook that subclasses override to list another type; it drives loading, the dialog text, the
     * server request slot and the broadcast key.
     */
    protected String getType() {
        return "FORM";
    }

    /**
     * Hook for subclasses; returning true makes rows show the full date and time instead of a
     * relative date.
     */
    protected boolean showFormDateTime() {
        return false;
    }
}
