/*
 * Sets up the person search results screen. It injects its fields, shows a back arrow, and on
 * first creation puts a PersonSearchResultsListFragment into the master_detail_list pane of the
 * layout from BaseMasterDetailActivity. It gives its injected file cache to the base class through
 * getBaseFileCacheUtil.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.fragments.PersonSearchResultsListFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

/**
 * Lists the persons found by the last person search, with the chosen person's details beside or
 * over the list.
 */
public class PersonSearchResultsActivity extends BaseMasterDetailActivity {

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so the fields declared here are still null while
        // the superclass's onCreate runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setNavigationIconBack();
        // After recreation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.master_detail_list, new PersonSearchResultsListFragment())
                    .commit();
        }
    }

    /**
     * Returns the field set by inject in onCreate; it is null before that call.
     */
    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
