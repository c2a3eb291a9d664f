/*
 * Shows the details of one submitted application, form or report, whose ID arrives in the
 * launching intent and is read lazily from the database into cachedSubmittedForm. onCreate injects
 * dependencies, creates the view model, observes its download, progress, error, program-list and
 * reload events, builds the toolbar and starts loading the programs; each program list that
 * arrives rebuilds the tab pager. The toolbar menu offers a document download, a withdraw
 * confirmation and the form's custom URL links. The withdraw dialog's answer comes back as a local
 * broadcast, which is listened for only between onStart and onStop. Both onResume and the view
 * model's reload event go through checkForceRefresh, which rebuilds the screen only when the
 * shared-preference refresh flag is set.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * Activity to show details of an application / form / report.
 */
public class SubmittedFormDetailsActivity extends BaseSelfServiceActivity {
    /**
     * Intent extra key for the form ID; launchActivity writes it and getSubmittedForm reads it.
     */
    private static final String SUBMITTED_FORM_ID = "submittedFormID";
    /**
     * Tags the withdraw dialog so withdrawReceiver can tell its answer apart from answers to other
     * dialogs, such as the "ignore" error dialog.
     */
    private static final String WITHDRAW_REQUEST_CODE = "SubmittedFormDetailsActivity_Withdraw";
    /**
     * Custom link items use their list index as their ID, so the click listener treats any ID
     * other than these two as an index into the link list.
     */
    private static final int WITHDRAW_ITEM_ID = 998;
    private static final int DOCUMENT_ITEM_ID = 999;

    /**
     * Used by getSubmittedForm to read the form by its ID.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Supplies the download menu titles in setupToolbar.
     */
    @Inject
    CitizenSharedPreferences sharedPreferences;

    /**
     * Holds the force-refresh flag that checkForceRefresh reads and clears.
     */
    @Inject
    CitizenSharedPreferences citizenSharedPreferences;

    private SubmittedFormViewModel viewModel;
    /**
     * Filled on first use by getSubmittedForm; checkForceRefresh sets it to null so the form is
     * read again.
     */
    private SubmittedForm cachedSubmittedForm;

    /**
     * Launch the activity to show the details
     * of a submitted form.
     *
     * @param context the current context,
     * @param form the submitted form.
     */
    public static void launchActivity(final Context context, final SubmittedForm form) {
        Intent intent = new Intent(context, SubmittedFormDetailsActivity.class);
        // Only the ID travels in the intent; the activity reads the full form from the database
        // itself.
        intent.putExtra(SUBMITTED_FORM_ID, form.getSubmittedID());
        ViewUtil.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before getSubmittedForm below, which needs citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        SubmittedFormViewModel.Factory factory = new SubmittedFormViewModel.Factory(
                this.getApplication());
        // ViewModelProvider keeps the same view model across configuration changes and calls the
        // factory only when none exists yet.
        viewModel = new ViewModelProvider(this, factory).get(SubmittedFormViewModel.class);

        viewModel.getOnDocumentDownloadedEvent().observe(this, file -> {
            String filename = file.getFileName();
            String extension = file.getExtension();
            String documentName = file.getFileTitle();
            // Passes the downloaded file's name, extension and title to fileCacheUtil to share it.
            fileCacheUtil.shareInternalFile(this, filename, extension, documentName);
        });

        // Setup progress
        final ProgressBar progressBar = findViewById(R.id.container_progress);
        viewModel.getDownloadInProgress().observe(this, inProgress -> {
            // A null value counts as not in progress, so the bar is hidden.
            if (inProgress != null && inProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        });

        // Download failures appear as a notification alert that uses the title and message from
        // the event.
        viewModel.getOnErrorEvent().observe(this, alertData -> new AlertUtil().showNotificationAlert(
                    SubmittedFormDetailsActivity.this, alertData.getMessage(), alertData.getTitle(),
                    getString(R.string.submitted_form_document_download_error_confirm), null));

        // Read once here because the toolbar needs the form straight away.
        SubmittedForm submittedForm = getSubmittedForm();
        setupToolbar(submittedForm);

        viewModel.getProgramData().observe(this, programs -> {
            TabLayout tabLayout = findViewById(R.id.fragment_container_tabs);
            // The tab strip is hidden when the form has no programs, but the pager is still given
            // an adapter.
            tabLayout.setVisibility(programs.isEmpty() ? View.GONE : View.VISIBLE);

            ViewPager viewPager = findViewById(R.id.fragment_container_view_pager);
            SubmittedFormPagerAdapter viewPagerAdapter = new SubmittedFormPagerAdapter(
                    getSupportFragmentManager(), this, programs.size() > 0, getSubmittedForm());
            viewPager.setAdapter(viewPagerAdapter);

            tabLayout.setupWithViewPager(viewPager);
        });

        // The observer above is already registered, so the first result posted by this load
        // reaches it.
        viewModel.loadPrograms(submittedForm);
        // Fired after a successful withdraw; the screen is rebuilt only if the refresh flag is set
        // by then.
        viewModel.getReloadScreenEvent().observe(this, aVoid -> checkForceRefresh());
        // Withdraw failures appear under the request code "ignore", so withdrawReceiver does
        // nothing when this dialog closes.
        viewModel.getErrorEvent().observe(this,
                message -> AlertDialogFragment.newInstance("ignore",
                        null, message, getString(R.string.ok), null, true, new Bundle())
                        .show(getSupportFragmentManager(), null));
    }

    /**
     * Called from onCreate and from every forced refresh, so it must be safe to repeat; the menu
     * is rebuilt and the listeners are replaced each time.
     */
    private void setupToolbar(final SubmittedForm submittedForm) {
        // Setup toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setTitle(submittedForm.getLocalisedType());

        toolbar.post(() -> {
            final Menu menu = toolbar.getMenu();
            // Drops items added by an earlier call so that a refresh does not duplicate them.
            menu.clear();

            // Becomes 1 once the download item is added, so later items sort after it.
            int currentOrder = 0;
            if (submittedForm.isDocumentIndicator()) {
                String title = null;
                // An unknown type leaves the title null, and the item is still added with its
                // icon.
                switch (submittedForm.getType()) {
                    case "APPLICATION":
                        title = sharedPreferences.getDownloadApplicationMenuItemTitle();
                        break;
                    case "FORM":
                        title = sharedPreferences.getDownloadFormMenuItemTitle();
                        break;
                    case "REPORT":
                        title = sharedPreferences.getDownloadReportMenuItemTitle();
                        break;
                    default:
                        // Nothing to do.
                        break;
                }

                MenuItem docItem = menu.add(Menu.NONE, DOCUMENT_ITEM_ID, 0, title);
                docItem.setIcon(R.drawable.ic_download_pdf);
                docItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                currentOrder++;
            }

            if (submittedForm.isCanWithdrawApplication()) {
                // Example: with a download item present, withdraw gets order 1; without one, it
                // gets order 0.
                MenuItem withdrawItem = menu.add(Menu.NONE, WITHDRAW_ITEM_ID, currentOrder,
                        R.string.program_details_withdraw);
                withdrawItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            List<CustomURLLink> customURLLinks = submittedForm.getCustomURLLinks();
            for (int i = 0; i < customURLLinks.size(); i++) {
                CustomURLLink link = customURLLinks.get(i);
                // Example: a download item and two links give links with IDs 0 and 1 and orders 1
                // and 2.
                MenuItem customItem = menu.add(Menu.NONE, i, currentOrder + i, link.getLabel());
                customItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        });

        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            // The download result arrives through the observers set up in onCreate.
            if (id ==  DOCUMENT_ITEM_ID) {
                viewModel.downloadDocument(submittedForm);
            } else if (id == WITHDRAW_ITEM_ID) {
                // Withdraw button
                String text = submittedForm.getWithdrawAlertText();
                // Falls back to the default prompt when the form has no withdraw text; the answer
                // returns through withdrawReceiver.
                AlertDialogFragment.newInstance(WITHDRAW_REQUEST_CODE, null,
                        StringUtil.isNullOrEmpty(text) ? getString(R.string.application_withdraw_prompt_default) : text,
                        getString(R.string.application_withdraw_prompt_yes), getString(R.string.application_withdraw_prompt_no),
                        true, new Bundle()).show(getSupportFragmentManager(), null);
            } else {
                // Custom URl link
                List<CustomURLLink> customURLLinks = submittedForm.getCustomURLLinks();
                // The item ID is the link's index, set when the menu was built.
                CustomURLLink link = customURLLinks.get(id);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with the parsed URL lets the system choose the app that opens it.
                intent.setData(Uri.parse(link.getURL()));
                startActivity(intent);
            }
            return true;
        });
    }

    /**
     * Reads the form from the database only when nothing is cached yet.
     */
    private SubmittedForm getSubmittedForm() {
        if (cachedSubmittedForm == null) {
            String id = getIntent().getStringExtra(SUBMITTED_FORM_ID);
            cachedSubmittedForm = citizenDataAccess.readSubmittedForm(id);
        }
        return cachedSubmittedForm;
    }

    @Override
    public Fragment getCurrentFragment() {
        // Not used.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_container;
    }

    @Override
    public String getScreenName() {
        SubmittedForm submittedForm = getSubmittedForm();
        // Maps the form type to a screen name; any other type gives an empty string.
        switch (submittedForm.getType()) {
            case "REPORT":
                return "ReportDetails";
            case "FORM":
                return "FormDetails";
            case "APPLICATION":
                return "ApplicationDetails";
            default:
                return "";
        }
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        // Not used.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetch the form details if a refresh has been requested.
        checkForceRefresh();
    }

    /**
     * Clears the pager and hides the tabs before reloading so stale tabs are not shown; the reload
     * re-reads the form, reloads its programs, clears the flag and rebuilds the toolbar.
     */
    private void checkForceRefresh() {
        if (citizenSharedPreferences.isForceApplicationDetailsRefresh()) {
            TabLayout tabLayout = findViewById(R.id.fragment_container_tabs);
            tabLayout.setVisibility(View.GONE);
            ViewPager viewPager = findViewById(R.id.fragment_container_view_pager);
            viewPager.setAdapter(null);
            // Load the form from the database again.
            cachedSubmittedForm = null;
            SubmittedForm submittedForm = getSubmittedForm();
            viewModel.loadPrograms(submittedForm);
            // Clearing the flag stops the next onResume or reload event from rebuilding the screen
            // again.
            citizenSharedPreferences.setForceApplicationDetailsRefresh(false);
            setupToolbar(submittedForm);
        }
    }

    @Override
    public void finish() {
        super.finish();
        ViewUtil.slideOutActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so dialog answers are handled only while the activity is started.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(withdrawReceiver, new IntentFilter("broadcastAlertChoice"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(withdrawReceiver);
        super.onStop();
    }

    private final BroadcastReceiver withdrawReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String requestCode = intent.getStringExtra("alertRequestCode");
            boolean byPositiveButton = intent.getBooleanExtra("positiveButton", false);
            // Withdraws only on a positive answer to this activity's withdraw dialog; a missing
            // extra counts as negative.
            if (byPositiveButton && WITHDRAW_REQUEST_CODE.equals(requestCode)) {
                viewModel.withdrawApplication(getSubmittedForm());
            }
        }
    };
}
