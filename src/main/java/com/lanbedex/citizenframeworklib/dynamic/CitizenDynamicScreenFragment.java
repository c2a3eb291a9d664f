/*
 * Lists the stored items of one dynamic screen for the signed-in self-service user, using the list
 * behaviour of BaseDMListFragment. The loaded check, the server load, the local list and the
 * broadcast action are all keyed by the same triple: the screen ID from the arguments, the
 * SELF_SERVICE_USER relatable type and the username from the shared preferences. The screen's
 * configuration, read once through DynamicScreenLoader, decides the empty text and whether the add
 * button shows, and the adapter uses it to format rows. Tapping a row or the add button opens the
 * details activity, and a successful return reloads the list.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * CitizenDynamicScreenFragment is a {@link BaseDMListFragment} implementation that is responsible
 * for displaying the items of a configurable dynamic screen
 */
public class CitizenDynamicScreenFragment extends BaseDMListFragment<DynamicScreenAdapter, DynamicScreenItem> {
    /**
     * Argument keys written by newInstance and read back by getScreenID, getEmptyText and
     * getJSONMenu.
     */
    private static final String SCREEN_ID = "dynamicScreenItemID";
    private static final String EMPTY_MESSAGE = "emptyMessage";
    private static final String OFFLINE_MESSAGE = "offlineMessage";

    /**
     * These codes tell the two kinds of details launch apart in onActivityResult.
     */
    private static final int ADD_REQUEST_CODE = 101;
    private static final int VIEW_REQUEST_CODE = 102;

    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    CitizenDataAccess citizenDataAccess;
    /**
     * Lazily filled caches, so the arguments and the configuration file are read only when first
     * needed.
     */
    private String cachedScreenID;
    private DynamicScreenData cachedDynamicScreenData;

    /**
     * Keeps the screen ID and the menu's empty and offline messages in the arguments so they
     * survive recreation of the fragment. menu must not be null, because its getters are called
     * here.
     */
    public static Fragment newInstance(final String screenID, final JSONMenu menu) {
        Fragment fragment = new CitizenDynamicScreenFragment();
        Bundle arguments = new Bundle();
        arguments.putString(SCREEN_ID, screenID);
        arguments.putString(EMPTY_MESSAGE, menu.getEmptyStateMessage());
        arguments.putString(OFFLINE_MESSAGE, menu.getOfflineStateMessage());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so sharedPreferences and citizenDataAccess are
        // already set if base-class creation code reaches the overrides below that use them.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isDataLoaded() {
        return sharedPreferences.isDynamicScreenDataLoaded(getScreenID(),
                DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER,
                sharedPreferences.getUsername());
    }

    @Override
    public void loadDataFromServer(final boolean swipeRefresh) {
        citizenDataAccess.loadDynamicScreenItems(swipeRefresh, getScreenID(),
                DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER,
                sharedPreferences.getUsername());
    }

    @Override
    public List<DynamicScreenItem> getDataListToDisplay() {
        return citizenDataAccess.listDynamicScreenItems(getScreenID(),
                DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER,
                sharedPreferences.getUsername());
    }

    @Override
    public DynamicScreenAdapter initAdapter() {
        // Each row tap starts the details activity in view mode for that item under
        // VIEW_REQUEST_CODE. The adapter shares the cached configuration object.
        return new DynamicScreenAdapter(requireContext(), getDynamicScreenData(), dynamicScreenItem ->
                ViewUtil.startActivityForResult(CitizenDynamicScreenFragment.this,
                        CitizenDynamicScreenDetailsActivity.createViewIntent(requireContext(),
                                dynamicScreenItem),
                        VIEW_REQUEST_CODE, true));
    }

    @Override
    public String getBroadcastAction() {
        return CitizenDataAccess.getDynamicScreenBroadcastAction(getScreenID(),
                DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER.toString(),
                sharedPreferences.getUsername());
    }

    @Override
    protected String getInformationalKey() {
        return getScreenID();
    }

    @Override
    public String getName() {
        return getScreenID();
    }

    /**
     * Reads the ID on the first call and caches it. requireArguments throws if the fragment was
     * built without arguments instead of through newInstance.
     */
    @Override
    protected String getScreenID() {
        if (cachedScreenID == null) {
            cachedScreenID = requireArguments().getString(SCREEN_ID);
        }
        return cachedScreenID;
    }

    /**
     * Only a non-null result is cached. If readIfExists returns null, the lookup runs again on
     * every later call.
     */
    private DynamicScreenData getDynamicScreenData() {
        if (cachedDynamicScreenData == null) {
            cachedDynamicScreenData = DynamicScreenLoader.readIfExists(getScreenID());
        }
        return cachedDynamicScreenData;
    }

    @Override
    protected int getFABIconResID() {
        return R.drawable.ic_add;
    }

    /**
     * Uses the configuration's empty message first. Only when no configuration exists does it fall
     * back to the message passed to newInstance.
     */
    @Override
    protected String getEmptyText() {
        DynamicScreenData dynamicScreenData = getDynamicScreenData();
        return dynamicScreenData != null ? dynamicScreenData.getEmptyStateMessage()
                : requireArguments().getString(EMPTY_MESSAGE);
    }

    /**
     * Hidden when there is no configuration. Otherwise the configuration's create flag decides.
     */
    @Override
    public boolean isFabVisible() {
        DynamicScreenData dynamicScreenData = getDynamicScreenData();
        return dynamicScreenData != null && dynamicScreenData.isCreateEnabled();
    }

    @Override
    protected void onFABClick(final View fab) {
        // Starts the details activity in create mode for the same screen, type and username
        // triple, under ADD_REQUEST_CODE.
        ViewUtil.startActivityForResult(this,
                CitizenDynamicScreenDetailsActivity.createNewIntent(requireContext(),
                        getScreenID(),
                        DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER,
                        sharedPreferences.getUsername()), ADD_REQUEST_CODE, true);
    }

    /**
     * Reloads only for RESULT_OK on one of this fragment's two codes. A cancelled return, or any
     * other request code, leaves the list as it is.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == ADD_REQUEST_CODE || requestCode == VIEW_REQUEST_CODE)) {
            loadList();
        }
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    /**
     * Builds a fresh menu from the stored arguments, so only its empty and offline state messages
     * are set.
     */
    @Override
    protected JSONMenu getJSONMenu() {
        JSONMenu menu = new JSONMenu();
        Bundle arguments = this.requireArguments();
        menu.setEmptyStateMessage(arguments.getString(EMPTY_MESSAGE));
        menu.setOfflineStateMessage(arguments.getString(OFFLINE_MESSAGE));
        return menu;
    }
}
