/*
 * Hosts a single dynamic screen fragment under a toolbar whose title and back arrow come from the
 * launching intent. launchActivity puts the screen ID, name and default data into the intent
 * extras and starts the activity. onCreate reads those extras back: it sets the title and, on a
 * fresh start only, places a DynamicScreenFragment in the content container. loadData is an empty
 * hook that runs after the base creation and before the toolbar setup.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.HashMap;

public class DynamicScreenActivity extends BaseSelfServiceActivity {
    /**
     * Intent extra keys shared by launchActivity and onCreate.
     */
    private static final String SCREEN_ID = "screenID";
    private static final String SCREEN_NAME = "screenName";
    private static final String DEFAULT_DATA = "defaultData";

    protected static final int NO_MENU = -1;

    public static void launchActivity(final Context callingContext,
                                      final String screenID, final String screenName,
                                      final HashMap<String, String> defaultData) {
        Intent viewEditIntent = new Intent(callingContext, DynamicScreenActivity.class);
        launchActivity(viewEditIntent, callingContext, screenID, screenName, defaultData);
    }

    /**
     * Takes a prebuilt intent, so a caller can aim at another activity class while reusing the
     * same extras. defaultData travels as a Serializable HashMap.
     */
    public static void launchActivity(final Intent screenIntent, final Context callingContext,
                                      final String screenID, final String screenName,
                                      final HashMap<String, String> defaultData) {
        screenIntent.putExtra(SCREEN_ID, screenID);
        screenIntent.putExtra(SCREEN_NAME, screenName);
        screenIntent.putExtra(DEFAULT_DATA, defaultData);
        ViewUtil.startActivity(callingContext, screenIntent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the layout is already set, and before the fragment is
        // added.
        loadData();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        this.setTitle(intent.getStringExtra(SCREEN_NAME));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another would replace it and lose its state.
        if (savedInstanceState == null) {
            // getSerializableExtra returns null when the extra is missing, so the fragment may
            // receive null default data.
            loadScreen(intent.getStringExtra(SCREEN_ID), (HashMap<String, String>) intent.getSerializableExtra(DEFAULT_DATA));
        }
    }

    /**
     * replace removes whatever fragment is in the container, so calling this again swaps in
     * another screen.
     */
    public void loadScreen(final String screenID, final HashMap<String, String> defaultData) {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.activity_dynamic_screen_content,
                        DynamicScreenFragment.newInstance(screenID, defaultData)).
                commit();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_dynamic_screen;
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_dynamic_screen_content);
    }

    protected void loadData() {
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out transition is requested after finish so that it applies to this activity's
        // exit.
        ViewUtil.slideOutActivity(this);
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "dynamic";
    }
}
