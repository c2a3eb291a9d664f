package com.lanbedex.citizenframeworklib.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

public class CaseDetailsActivity extends BaseSelfServiceActivity {

    private static final String CASE_ID = "caseID";

    @Inject
    CitizenDataAccess dataAccessUtil;

    /**
     * Shows the case details once they have been loaded, or reports the loading error.
     */
    private final BroadcastReceiver caseDetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // If Success
            if (intent.getBooleanExtra("success", false)) {
                // The case ID comes from the activity's own intent, not from the broadcast.
                final String caseID = getIntent().getStringExtra(CASE_ID);

                final CaseData model = dataAccessUtil.readCase(caseID);
                showDetailsFragment(model);
            } else {
                String error = intent.getStringExtra("error");
                // A null or empty error closes the screen at once. Otherwise the user sees the
                // message and the screen closes on OK.
                if (StringUtil.isNullOrEmpty(error)) {
                    onError();
                } else {
                    AlertUtil util = new AlertUtil();
                    util.showNotificationAlert(CaseDetailsActivity.this, error,
                            getString(R.string.ok), (dialogInterface, i) -> onError());
                }
            }
        }
    };

    /**
     * Launches the case details activity given a {@link CaseData} object.
     *
     * @param context the context
     * @param model   The model data object to go into the page.
     */
    public static void launchActivity(final Context context, final CaseData model) {
        // model must be non-null, since its ID is read here.
        launchActivity(context, model.getCaseID());
    }

    /**
     * Launches the case details activity given a case ID.
     *
     * @param context the context
     * @param id      The model data object id to go into the page.
     */
    public static void launchActivity(final Context context, final String id) {
        Intent intent = new Intent(context, CaseDetailsActivity.class);
        intent.putExtra(CASE_ID, id);
        ViewUtil.startActivity(context, intent, true);
    }

    /**
     * Set up the activity UI and loads the case details, if required.
     *
     * @param savedInstanceState bundle contains data about the activity's previous state that can be used to load data.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        // Only on first creation. After recreation the fragment manager restores the content, so
        // nothing is reloaded.
        if (savedInstanceState == null) {
            final String caseID = getIntent().getStringExtra(CASE_ID);
            final CaseData data = dataAccessUtil.readCase(caseID);

            // A case not held locally is fetched, and the result arrives through
            // caseDetailsReceiver.
            if (data == null) {
                final ProgressBar progressBar = findViewById(R.id.activity_case_details_progress);
                dataAccessUtil.loadCaseDetails(caseID, progressBar);
            } else {
                showDetailsFragment(data);
            }
        }
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_view_case;
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("CaseDetailsLoaded");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(caseDetailsReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(caseDetailsReceiver);
        super.onStop();
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Error logic to be run if there is an error loading the activity.
     */
    private void onError() {
        finish();
    }

    /**
     * Create and start a new {@link CaseDetailsFragment} for the page contents
     *
     * @param model The model data object for the case details page.
     */
    private void showDetailsFragment(final CaseData model) {
        // A case that cannot be read, even after a successful load, sends the user back instead of
        // showing an empty page.
        if (model == null) {
            onBackPressed();
            return;
        }
        CaseDetailsFragment fragment = CaseDetailsFragment.newInstance(model);
        // Allows committing after state is saved; in that case the replacement may not survive a
        // later restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_case_details_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before finishing, and the slide-out transition must be applied
        // after super.finish().
        DeviceUtil.toggleKeyboard(false, this);
        super.finish();
        ViewUtil.slideOutActivity(this);
    }

    /**
     * Calls super.finish() directly, which skips this class's finish() and its keyboard toggle.
     * The transition is set before finishing here.
     */
    public void goToScreen(final String screenID) {
        Intent intent = new Intent(this, LandingActivity.class);
        intent.putExtra("navigateToScreen", screenID);
        ViewUtil.startActivity(this, intent,false);
        ViewUtil.slideOutActivity(this);
        super.finish();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
