/*
 * Shows one case as a tabbed detail screen built on BaseTabbedDetailFragment. Only the case ID
 * travels in the fragment arguments. onViewCreated reads the CaseData again from
 * CitizenDataAccess, then either lets the base class build the toolbar and pager, whose tabs come
 * from CaseMenuResolver, or sends the user to the cases screen after a short delay when the case
 * has no detail screens. A local broadcast, registered between onStart and onStop, keeps the
 * informational toolbar button in step with the selected tab.
 */
package com.lanbedex.citizenframeworklib.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment;

import javax.inject.Inject;

/**
 * The type Case details fragment.
 */
public class CaseDetailsFragment extends BaseTabbedDetailFragment {

    private static final String CASE_ID = "caseID";
    /**
     * Milliseconds to wait before leaving a case that has no detail screens.
     */
    private static final int SCREEN_CLOSE_DELAY = 300;

    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Set in onViewCreated. getToolbarTitle and getPagerAdapter read it, so they rely on the base
     * class calling them after that point.
     */
    private CaseData caseModel;

    @Inject
    CaseMenuResolver caseMenuResolver;
    /**
     * Refreshes the informational button for the {@link BaseDetailTabFragment} currently selected in the pager.
     */
    private final BroadcastReceiver informationalChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Runs the same visibility check used on a tab switch, for whichever tab is selected
            // now.
            onFragmentSelected(getSelectedFragment());
        }
    };

    /**
     * Create a new instance of this fragment for a given case model
     *
     * @param caseData The model for the case details UI
     * @return The new instance of fragment case details
     */
    public static CaseDetailsFragment newInstance(final CaseData caseData) {
        final CaseDetailsFragment fragment = new CaseDetailsFragment();
        final Bundle args = new Bundle();
        // Only the ID is stored; the model is read again from CitizenDataAccess in onViewCreated.
        args.putString(CASE_ID, caseData.getCaseID());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so the injected fields are already set if the
        // base class uses them while it is being created.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        caseModel = citizenDataAccess.readCase(arguments.getString(CASE_ID));
        // With no detail screens there is nothing to show. super.onViewCreated is skipped, so the
        // toolbar and pager are never set up.
        if (caseMenuResolver.listCaseDetailsScreens(caseModel).isEmpty()) {
            // The handler posts to the main looper. The cast inside assumes the host activity is a
            // CaseDetailsActivity.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The user may have left the screen during the delay.
                if (getContext() == null) {
                    return;
                }
                ((CaseDetailsActivity)requireActivity()).goToScreen("CASES");
            }, SCREEN_CLOSE_DELAY);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    protected int getToolbarMenu() {
        return R.menu.case_details;
    }

    @Override
    protected View.OnClickListener getNavigationOnClickListener() {
        return view -> requireActivity().onBackPressed();
    }

    @Override
    protected Drawable getToolbarIcon() {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back);
    }

    @Override
    protected String getToolbarIconContentDescription() {
        return getString(R.string.nav_button_back);
    }

    @Override
    protected String getToolbarTitle() {
        return caseModel.getReference();
    }

    @Override
    public BaseDetailsPagerAdapter getPagerAdapter() {
        return caseMenuResolver.createDetailsPagerAdapter(getChildFragmentManager(), caseModel);
    }

    @Override
    protected boolean onToolbarMenuClick(MenuItem menuItem) {
        BaseDetailTabFragment selectedFragment = getSelectedFragment();
        // The click is handled here only for the informational item while a
        // CitizenDetailsTabListFragment tab is selected. Every other menu click goes to the base
        // class.
        if (menuItem.getItemId() == R.id.action_show_informational && selectedFragment instanceof CitizenDetailsTabListFragment) {
            ((CitizenDetailsTabListFragment) selectedFragment).showListInformational();
            return true;
        }
        return super.onToolbarMenuClick(menuItem);
    }

    @Override
    protected void onFragmentSelected(Fragment fragment) {
        // The button is hidden for tabs that are not a CitizenDetailsTabListFragment, and for
        // those whose showInformationalButton returns false.
        boolean showInformation = fragment instanceof CitizenDetailsTabListFragment && ((CitizenDetailsTabListFragment) fragment).showInformationalButton();
        getToolbar().getMenu().findItem(R.id.action_show_informational).setVisible(showInformation);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listen for informational changes to refresh the toolbar button.
        IntentFilter intentFilter = new IntentFilter("broadcastInformationalChange");
        // This is paired with the unregister in onStop, so the receiver updates the toolbar only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(informationalChangeReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        // Stop listening for informational changes.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(informationalChangeReceiver);
        super.onStop();
    }
}
