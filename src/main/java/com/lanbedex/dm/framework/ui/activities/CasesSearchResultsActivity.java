/*
 * Opens a master-detail screen that lists the cases from the last search, with a back icon in the
 * toolbar.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;

/**
 * Shows the cases found by the last case search: the app's menu util supplies the list of the
 * case search screen, and a chosen case opens beside or over it.
 */
public class CasesSearchResultsActivity extends BaseMasterDetailActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so the base class's onCreate runs before these fields
        // are set.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setNavigationIconBack();
        // After recreation the fragment manager restores the panes itself.
        if (savedInstanceState == null) {
            // The intent's extras are handed on unchanged, together with a new JSONMenu and the
            // case search screen type.
            changeScreen(new JSONMenu(), BaseMenuUtil.SCREEN_TYPE_CASE_SEARCH, getIntent().getExtras());
        }
    }
}
