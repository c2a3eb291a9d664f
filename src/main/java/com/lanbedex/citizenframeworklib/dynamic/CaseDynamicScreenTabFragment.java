/*
 * Tab that lists the items of one dynamic screen belonging to a single case. newInstance stores
 * only the screen ID, the case ID and the menu arguments; the screen definition and the case are
 * read back from those IDs on first use and cached. Loading, the loaded checks, the broadcast
 * action and the item list all use the same three keys: screen ID, the CASE relatable type and
 * case ID. Tapping a row opens that item's detail activity, the FAB opens a new-item activity when
 * the screen allows creation, and a successful result from either reloads the data.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

import javax.inject.Inject;

public class CaseDynamicScreenTabFragment extends CitizenDetailsTabListFragment {

    /**
     * The two request codes mark the add flow and the view/edit flow; onActivityResult reloads for
     * both.
     */
    private static final int ADD_REQUEST_CODE = 101;
    private static final int EDIT_REQUEST_CODE = 102;
    /**
     * Argument keys written by newInstance and read back by the lazy getters.
     */
    private static final String DYNAMIC_SCREEN_ID = "dynamic_screen_id";
    private static final String CASE_ID = "case_id";

    /**
     * Filled on first use by getDynamicScreenData and getCase, then reused for the fragment's
     * lifetime.
     */
    private DynamicScreenData cachedDynamicScreenData;
    private CaseData cachedCase;

    @SuppressWarnings("NullableProblems") // Injected
    @Inject
    CitizenDataAccess citizenDataAccess;
    @SuppressWarnings("NullableProblems") // Injected
    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Override
    protected String getInformationalKey() {
        return null;
    }

    public static CitizenDetailsTabListFragment newInstance(final DynamicScreenData dynamicScreenData, final CaseData caseItem, final JSONMenu menu) {

        CitizenDetailsTabListFragment caseDynamicScreenFragment = new CaseDynamicScreenTabFragment();
        Bundle arguments = new Bundle();
        // Only IDs go into the arguments, so the fragment can be recreated from its Bundle and
        // read the objects again.
        arguments.putString(DYNAMIC_SCREEN_ID, dynamicScreenData.getScreenID());
        arguments.putString(CASE_ID, caseItem.getCaseID());
        addMenuArguments(menu, arguments);
        caseDynamicScreenFragment.setArguments(arguments);
        return caseDynamicScreenFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so both injected fields are already set while the
        // base onCreate runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isDataLoaded() {
        DynamicScreenData dynamicScreen = getDynamicScreenData();
        CaseData relatable = getCase();
        // The flag is keyed by screen ID, CASE type and case ID, so the same screen keeps a
        // separate loaded state for each case.
        return sharedPreferences.isDynamicScreenDataLoaded(dynamicScreen.getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, relatable.getCaseID());
    }

    @Override
    protected void loadData(final boolean refresh) {
        DynamicScreenData dynamicScreen = getDynamicScreenData();
        CaseData relatable = getCase();
        citizenDataAccess.loadDynamicScreenItems(refresh, dynamicScreen.getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, relatable.getCaseID());
    }

    @Override
    protected String getDataLoadedBroadcastAction() {
        DynamicScreenData dynamicScreen = getDynamicScreenData();
        CaseData relatable = getCase();
        // The relatable type goes in as its toString form, together with the same screen and case
        // IDs used for loading.
        return CitizenDataAccess.getDynamicScreenBroadcastAction(dynamicScreen.getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE.toString(), relatable.getCaseID());
    }

    private DynamicScreenData getDynamicScreenData() {
        // A null result from readIfExists is not cached, so the lookup runs again on the next
        // call.
        if (cachedDynamicScreenData == null) {
            String dynamicScreenID = requireArguments().getString(DYNAMIC_SCREEN_ID);
            cachedDynamicScreenData = DynamicScreenLoader.readIfExists(dynamicScreenID);
        }
        return cachedDynamicScreenData;
    }

    private CaseData getCase() {
        // As with the screen, a null case is not cached and is read again on the next call.
        if (cachedCase == null) {
            String caseID = requireArguments().getString(CASE_ID);
            cachedCase = citizenDataAccess.readCase(caseID);
        }
        return cachedCase;
    }

    @Override
    protected BaseDetailAdapter<DynamicScreenItem> getAdapter() {
        DynamicScreenData dynamicScreen = getDynamicScreenData();
        CaseData relatable = getCase();
        // The adapter starts from the list read at this moment for the same three keys.
        List<DynamicScreenItem> dynamicScreenItems = citizenDataAccess.listDynamicScreenItems(dynamicScreen.getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, relatable.getCaseID());
        Context context = requireContext();

        // The context is taken once here, and opening the item uses EDIT_REQUEST_CODE, so a
        // successful return reloads the list in onActivityResult.
        return new CaseDynamicScreenItemAdapter(context, dynamicScreen, dynamicScreenItems, dynamicScreenItem -> {
            Intent viewIntent = CitizenDynamicScreenDetailsActivity.createViewIntent(context, dynamicScreenItem);
            ViewUtil.startActivityForResult(this, viewIntent, EDIT_REQUEST_CODE, true);
        });
    }

    @Override
    protected String getOnlineEmptyText() {
        DynamicScreenData dynamicScreen = getDynamicScreenData();
        return dynamicScreen.getEmptyStateMessage();
    }

    @Override
    protected boolean isDetailsLoaded() {
        DynamicScreenData dynamicScreen = getDynamicScreenData();
        CaseData relatable = getCase();
        // Uses the same flag and keys as isDataLoaded.
        return sharedPreferences.isDynamicScreenDataLoaded(dynamicScreen.getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, relatable.getCaseID());
    }

    @Override
    protected int getOnlineEmptyImageResID() {
        return DynamicScreenLoader.getEmptyStateResourceID(requireContext(), getDynamicScreenData());
    }

    @Override
    protected int getFABIcon() {
        // Example: if isCreateEnabled is false, the base class icon from super.getFABIcon() is
        // kept instead of ic_add.
        return getDynamicScreenData().isCreateEnabled() ? R.drawable.ic_add : super.getFABIcon();
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        return v -> {
            // The screen and case are looked up when the button is clicked, not when the listener
            // is created.
            DynamicScreenData dynamicScreen = getDynamicScreenData();
            CaseData relatable = getCase();
            Intent newIntent = CitizenDynamicScreenDetailsActivity.createNewIntent(requireContext(), dynamicScreen.getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, relatable.getCaseID());
            ViewUtil.startActivityForResult(this, newIntent, ADD_REQUEST_CODE, true);
        };
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: coming back from the add activity (code 101) with RESULT_OK reloads with
        // refresh false; a cancelled result or any other request code leaves the list unchanged.
        if ((requestCode == ADD_REQUEST_CODE || requestCode == EDIT_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
            loadData(false);
        }
    }
}
