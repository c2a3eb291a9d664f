/*
 * Shows a read-only summary of one case and lets the user send a reopen or assign request for it
 * from the options menu. onCreate reloads the CaseSummary from the database by the internal ID
 * that newInstance stored in the arguments, and inflateUI builds a form from the
 * "case_summary_details" screen definition, filling it from the summary's columns and its dynamic
 * data. Menu actions first ask for confirmation through AlertDialogFragment, and the answer comes
 * back as a local broadcast that is received only while the fragment is started. A successful
 * server reply is parsed into the local store, the case is read back by its SOR ID and the main
 * screen is opened on the cases or clients screen.
 */
package com.lanbedex.dm.framework.casesummaries;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CaseWorkerDao;
import com.lanbedex.dm.framework.db.CaseWorkerLink;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.CasesLoader;
import com.lanbedex.dm.framework.json.JSONCaseAssignRequest;
import com.lanbedex.dm.framework.json.JSONCaseReopenRequest;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.NavigationItem;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class ViewCaseSummaryFragment extends Fragment {

    /**
     * Argument keys. Only the summary's internal ID is stored under CASE_SUMMARY, not the object,
     * so onCreate has to read the summary again from the database.
     */
    private static final String CASE_SUMMARY = "caseSummary";
    private static final String CLIENT_SOR_ID = "clientSorId";
    private static final String CASE_REFERENCE = "caseReference";
    /**
     * Screen definition that DynamicScreenLoader reads in inflateUI to get the ordered list of
     * form fields.
     */
    private static final String SCREEN_ID = "case_summary_details";
    /**
     * Status values are compared with a case-sensitive equals, so "open" in lowercase matches
     * neither constant and hides both menu items.
     */
    private static final String CASE_STATUS_OPEN = "OPEN";
    private static final String CASE_STATUS_CLOSE = "CLOSED";

    /**
     * Request codes handed to the confirmation dialogs and matched in alertBroadcastReceiver, so a
     * dialog answer that carries any other code is ignored here; e.g. the assign code is
     * "ViewCaseSummaryFragment_assign".
     */
    private static final String ASSIGN_REQUEST_CODE = ViewCaseSummaryFragment.class.getSimpleName() + "_assign";
    private static final String REOPEN_REQUEST_CODE = ViewCaseSummaryFragment.class.getSimpleName() + "_reopen";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    BaseMenuUtil menuUtil;

    @Inject
    @Named("mainScreenClassName")
    String mainScreenClass;

    @Inject
    FragmentUtil fragmentUtil;

    /**
     * Set in onCreate and read by almost every other method without a null check, so it must be
     * loaded before the view is created.
     */
    private CaseSummary caseSummary;
    /**
     * Kept only so navigateToCase can preselect this client when it falls back to the clients
     * screen.
     */
    private String clientSorId;


    /**
     * Reloads the case thumbnail when an "updateCasePhoto" broadcast arrives; it returns early
     * when the view is already gone, and the image view is looked up again on each broadcast.
     */
    private final BroadcastReceiver photoUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            View view = getView();
            if (view == null) {
                return;
            }
            ImageView caseImage = view.findViewById(R.id.fragment_case_details_image);
            if (caseImage != null) {
                new BaseImageUtil().getPhotoThumbnail(getContext(), caseSummary, caseImage, true, null);
            }
        }
    };

    /**
     * Acts only when the positive button was pressed and the request code is one of this
     * fragment's two codes; a negative answer or a foreign code does nothing.
     */
    private final BroadcastReceiver alertBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String requestCode = intent.getStringExtra("alertRequestCode");
            boolean touchedOK = intent.getBooleanExtra("positiveButton", false);
            if (ASSIGN_REQUEST_CODE.equals(requestCode) && touchedOK) {
                onCaseAssignClick();
            } else if (REOPEN_REQUEST_CODE.equals(requestCode) && touchedOK) {
                onCaseReopenClick();
            }
        }
    };

    /**
     * One callback shared by the reopen and assign requests. On success the JSON case details are
     * written to the local store first, so the transaction that follows can find the case by SOR
     * ID before navigating. On failure an alert appears only if the fragment is visible and the
     * server sent a non-empty message; otherwise the error is dropped without any feedback.
     */
    private final ServerResponse onServerResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            if (result.isSuccess()) {
                new CasesLoader(getContext(), null).parseCaseDetailsResponse(result.getJsonResponse());
                Case aCase = Transaction.get(new Transaction.Getter<Case>() {
                    @Override
                    public @Nullable Case get() throws Exception {
                        return CaseDao.getInstance().readAtMostOneBySORCaseID(caseSummary.getSORID());
                    }
                });
                navigateToCase(aCase);
            } else {
                String serverErrorMsg = result.getErrorMessage();
                boolean showErrorMsg = !StringUtil.isNullOrEmpty(serverErrorMsg);
                if (isVisible() && showErrorMsg) {
                    new AlertUtil().showServerErrorAlert(getContext(), serverErrorMsg);
                }
            }
        }
    };

    /**
     * Putting only the internal ID in the Bundle keeps the arguments small and lets the summary be
     * read again whenever the fragment is recreated from its arguments.
     */
    public static ViewCaseSummaryFragment newInstance(final CaseSummary caseSummary, final String clientSorId) {
        ViewCaseSummaryFragment fragment = new ViewCaseSummaryFragment();
        Bundle args = new Bundle();
        args.putLong(CASE_SUMMARY, caseSummary.getInternalID());
        args.putString(CLIENT_SOR_ID, clientSorId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any @Inject field is used; inflateUI, the menu and the
        // receivers all depend on these fields.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        Bundle args = requireArguments();
        caseSummary = Transaction.get(new Transaction.Getter<CaseSummary>() {
            @Override
            public CaseSummary get() throws Exception {
                return CaseSummaryDao.getInstance().read(args.getLong(CASE_SUMMARY));
            }
        });
        clientSorId = args.getString(CLIENT_SOR_ID);
        // Without this call onCreateOptionsMenu is never invoked and the reopen and assign items
        // never appear.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final @Nullable ViewGroup viewGroup, final @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_dynamic_screen, viewGroup, false);
    }

    @Override
    public void onViewCreated(final @NonNull View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflateUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        // Registration runs from onStart to onStop, so a dialog answer or photo update broadcast
        // while the fragment is stopped is not received.
        broadcastManager.registerReceiver(photoUpdateReceiver, new IntentFilter("updateCasePhoto"));
        broadcastManager.registerReceiver(alertBroadcastReceiver,
                new IntentFilter("broadcastAlertChoice"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        broadcastManager.unregisterReceiver(photoUpdateReceiver);
        broadcastManager.unregisterReceiver(alertBroadcastReceiver);
        super.onStop();
    }


    /**
     * Builds the form each time the view is created. Field values are keyed by field ID: the fixed
     * keys are set first and the dynamic data then overwrites any matching key, e.g. a DynamicData
     * entry with field ID "status" replaces the summary's own status. Data providers add behaviour
     * to individual rows by key, and the progress indicator is hidden only after the form has been
     * generated.
     */
    private void inflateUI() {
        View view = getView();
        if (view == null) {
            return;
        }
        Context context = getContext();
        DynamicScreenData screenData = DynamicScreenLoader.read(SCREEN_ID);

        requireActivity().setTitle(caseSummary.getReference());
        List<FormField> fields = screenData.getFields();

        // map the field ids with the values (field id = value)
        HashMap<String, String> fieldValues = new HashMap<>();
        fieldValues.put("caseReference", caseSummary.getReference());
        fieldValues.put("type", caseSummary.getType());
        DMLocation location = caseSummary.getLocation();
        // A case without a location gets a null address, and null values go into the map as they
        // are.
        String address = location != null ? location.getAddress() : null;
        fieldValues.put("caseAddress", address);
        fieldValues.put("dateOpened", caseSummary.getDateOpened());
        fieldValues.put("dateClosed", caseSummary.getDateClosed());
        fieldValues.put("status", caseSummary.getStatus());
        fieldValues.put("statusDate", caseSummary.getStatusDate());

        // load all of the dynamic data for the case, which sets the value for the field
        List<DynamicData> dataList = caseSummary.getDynamicData();
        // Duplicate field IDs resolve to the last entry in the list.
        for(DynamicData data : dataList) {
            fieldValues.put(data.getFieldID(), data.getValue());
        }

        LinearLayout contentWrapper = view.findViewById(R.id.fragment_dynamic_overlay_content);
        Map<String, DynamicScreenLoader.DataProvider> dataProvider = new HashMap<>();

        // click row to view more case details
        dataProvider.put("caseReference", (row, field) -> {
            if (caseSummary.isViewFullCaseDetails()) {
                Activity activity = requireActivity();
                if (activity instanceof ViewCaseSummaryActivity) {
                    row.setOnRowClickListener(v -> ((ViewCaseSummaryActivity) activity).loadCaseDetails(caseSummary.getSORID()));
                }
            }
        });

        String currentUsername = sharedPreferences.getUsername();
        // Resolves "caseOwner" to at most one worker and "assignedTo" to every assigned worker,
        // reading each from CaseWorkerDao inside a transaction. Any other field ID yields an empty
        // list, and a row with no workers keeps whatever the form generator put in it. The current
        // username is passed so the formatter can compare each worker with the logged-in user.
        dataProvider.put("caseworker", (row, field) -> {
            List<CaseWorker> caseWorkers = new ArrayList<>();
            if (field.getFieldID().equals("caseOwner")) {
                CaseWorker worker = Transaction.get(new Transaction.Getter<CaseWorker>() {
                    public CaseWorker get() throws Exception {
                        CaseWorkerLink link = caseSummary.getCaseOwner();
                        if(link == null) {
                            return null;
                        }
                        return CaseWorkerDao.getInstance().read(link.getWorkerID());
                    }
                });
                if (worker != null) {
                    caseWorkers.add(worker);
                }
            } else if (field.getFieldID().equals("assignedTo")) {
                List<CaseWorker> workers = Transaction.get(new Transaction.Getter<List<CaseWorker>>() {
                    public List<CaseWorker> get() throws Exception {
                        List<CaseWorkerLink> links = caseSummary.getAssignedCaseWorkerLinks();
                        if(links == null) {
                            return null;
                        }
                        List<CaseWorker> caseWorkers = new ArrayList<>();
                        CaseWorkerDao dao = CaseWorkerDao.getInstance();
                        for (CaseWorkerLink link : links) {
                            caseWorkers.add(dao.read(link.getWorkerID()));
                        }
                        return caseWorkers;
                    }
                });
                if (workers != null) {
                    caseWorkers.addAll(workers);
                }
            }
            if(caseWorkers.size() > 0) {
                DynamicScreenLoader.formatCaseWorkerField(caseWorkers, row, row.getValueView(), currentUsername, field);
            }
        });

        FormGenerator formGenerator = new FormGenerator();
        formGenerator.addDataProviders(dataProvider);
        // Rows are added to contentWrapper in the order of the screen definition's field list.
        formGenerator.generateReadOnlyForm(fields, fieldValues, contentWrapper, context, null);

        //hide loading progress indicator
        view.findViewById(R.id.fragment_dynamic_screen_progress).setVisibility(View.GONE);
    }


    //------------------------------------------- Menu Buttons -------------------------------------------//

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.case_summary, menu);
        // The items come from the menu resource and are then hidden according to case status and
        // preference flags.
        setMenuItemEnabled(R.id.case_reopen, menu, showReopenCaseMenu());
        setMenuItemEnabled(R.id.case_assign, menu, showAssignCaseMenu());
    }


    /**
     * Can only hide an item: one already hidden by the menu resource stays hidden even when
     * enabled is true, and a missing item is skipped.
     */
    private void setMenuItemEnabled(final int menuID, final Menu menu, final boolean enabled) {
        MenuItem item = menu.findItem(menuID);
        if (item != null) {
            if (item.isVisible()) {
                item.setVisible(enabled);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.case_reopen) {
            showCaseReopenAlert();
            return true;
        } else if (id == R.id.case_assign) {
            // When the case is already assigned to the current user a toast is shown instead of
            // the dialog, and no request is sent.
            if (caseSummary.isCaseAssignedToCurrentUser()) {
                Toast.makeText(getContext(), getString(R.string.case_assigned_to_user), Toast.LENGTH_LONG).show();
            } else {
                showCaseAssignAlert();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean showAssignCaseMenu() {
        // True only when the status is exactly "OPEN" and the preference allows assigning; a null
        // or empty status gives false before equals is reached.
        return !StringUtil.isNullOrEmpty(caseSummary.getStatus()) && caseSummary.getStatus().equals(CASE_STATUS_OPEN) && sharedPreferences.showAssignCaseMenu();
    }

    private boolean showReopenCaseMenu() {
        return !StringUtil.isNullOrEmpty(caseSummary.getStatus()) && caseSummary.getStatus().equals(CASE_STATUS_CLOSE) && sharedPreferences.showReopenCaseMenu();
    }

    /**
     * Offline, only a toast is shown and nothing is sent. Online, init must precede reopenCase
     * because it binds the shared onServerResponse callback and the progress bar; the request runs
     * asynchronously, so its result arrives later in that callback. requireView throws if the view
     * is already gone.
     */
    private void onCaseReopenClick() {
        Context context = getContext();
        ProgressBar progressBar = requireView().findViewById(R.id.case_details_progress);

        boolean isOnline = ConnectionUtil.getInstance().isOnline();
        if (!isOnline) {
            Toast.makeText(context, R.string.case_reopen_offline_message, Toast.LENGTH_SHORT).show();
        } else {
            JSONCaseReopenRequest req = new JSONCaseReopenRequest(sharedPreferences.getUsername(), caseSummary.getSORID());
            serverRequestUtil.init(context, onServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.reopenCase(req);
        }
    }

    /**
     * Same flow as onCaseReopenClick, but it builds an assign request and shows its own offline
     * message.
     */
    private void onCaseAssignClick() {
        Context context = getContext();
        ProgressBar progressBar = requireView().findViewById(R.id.case_details_progress);

        boolean isOnline = ConnectionUtil.getInstance().isOnline();
        if (!isOnline) {
            Toast.makeText(context, R.string.case_assign_offline_message, Toast.LENGTH_SHORT).show();
        } else {
            JSONCaseAssignRequest req = new JSONCaseAssignRequest(sharedPreferences.getUsername(), caseSummary.getSORID());
            serverRequestUtil.init(context, onServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.assignCase(req);
        }
    }

    /**
     * Shown through the child fragment manager; the answer returns as a local broadcast carrying
     * REOPEN_REQUEST_CODE.
     */
    private void showCaseReopenAlert() {
        AlertDialogFragment flightNumDlg = AlertDialogFragment.newInstance(requireContext(),
                REOPEN_REQUEST_CODE,
                R.string.case_reopen_confirmation_message,
                R.string.yes, R.string.no, null);
        flightNumDlg.show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    private void showCaseAssignAlert() {
        AlertDialogFragment flightNumDlg = AlertDialogFragment.newInstance(requireContext(), ASSIGN_REQUEST_CODE,
                R.string.case_assign_confirmation_message,
                R.string.yes, R.string.no, null);
        flightNumDlg.show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    // Opens the main screen on the cases screen, or on the clients screen if there is no cases screen
    private void navigateToCase(final Uploadable aCase) {
        try {
            FragmentActivity activity = requireActivity();
            Intent intent = new Intent(activity, Class.forName(mainScreenClass));
            String screenName = fragmentUtil.getCaseScreenID();
            if (hasNavigationItem("CASES")) {
                Bundle arguments = fragmentUtil.createViewCasesArguments(aCase.getInternalID());
                intent.putExtra("navigateToScreen", screenName);
                intent.putExtra("screenArguments", arguments);
                startActivity(intent);
                ViewUtil.slideOutActivity(activity);
            } else if (hasNavigationItem("CLIENTS")) {
                Bundle arguments = new Bundle();
                arguments.putString("initialSelectedClient", clientSorId);
                intent.putExtra("navigateToScreen", "CLIENTS");
                intent.putExtra("screenArguments", arguments);
                startActivity(intent);
                ViewUtil.slideOutActivity(activity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Scans the default navigation items in order and returns on the first matching screen type;
     * it returns false when menuUtil is null.
     */
    private boolean hasNavigationItem(final String screenID) {
        if (menuUtil != null) {
            List<NavigationItem> menuItems = menuUtil.getDefaultMenuItems(requireContext());
            for (int i = 0, listSize = menuItems.size(); i < listSize; i++) {
                if (menuItems.get(i).getScreenType().equals(screenID)) {
                    return true;
                }
            }
        }
        return false;
    }
}
