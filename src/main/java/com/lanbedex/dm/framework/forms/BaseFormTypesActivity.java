/*
 * Base screen for a tabbed pager of form types; subclasses supply the view model, the form type
 * key and the pager adapter. onCreate injects fields, loads view model data and restores the last
 * tab saved per username and form type. Each later page change saves the new tab. Tabs show only
 * when the filterable-lists preference is on and the adapter has more than one page. Star clicks
 * go to the view model, and the FormTypesProvider LiveData is read from it.
 */
package com.lanbedex.dm.framework.forms;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.forms.BaseFormTypesPagerAdapter;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import javax.inject.Inject;

public abstract class BaseFormTypesActivity extends BaseActivity implements FormTypesProvider {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private BaseFormTypesViewModel viewModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before sharedPreferences is read a few lines below, or that field is still
        // null.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The abstract factory is called during this onCreate, so a subclass override cannot rely
        // on fields that its own onCreate sets after calling super.
        viewModel = createViewModel();
        viewModel.loadData();
        TabLayout tabLayout = findViewById(R.id.app_bar_tabs);
        ViewPager viewPager = findViewById(R.id.activity_form_types_pager);
        boolean showFilterableFormTypesLists = sharedPreferences.showFilterableFormTypesLists();
        BaseFormTypesPagerAdapter adapter = createPagerAdapter(showFilterableFormTypesLists);
        final FormTypeTabPreference formTypeTabPreference = new FormTypeTabPreference(
                this,
                sharedPreferences.getUsername(),
                getFormType());

        viewPager.setAdapter(adapter);
        // The tab is restored before the page listener is attached, so the restore itself is not
        // saved back.
        viewPager.setCurrentItem(formTypeTabPreference.get());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                formTypeTabPreference.set(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });


        // For example, with the preference on but an adapter count of 1, tabs stay hidden.
        if (showFilterableFormTypesLists && adapter.getCount() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // Checks the starred list held in preferences now, not the LiveData. This runs after
            // the listener is attached, so moving to tab 0 from another tab also overwrites the
            // saved tab.
            if (viewModel.getStarredFormsPreference().get().isEmpty()) {
                //Go to the first tab if no forms are starred
                viewPager.setCurrentItem(0);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    protected abstract BaseFormTypesViewModel createViewModel();

    protected abstract String getFormType();

    protected abstract BaseFormTypesPagerAdapter createPagerAdapter(final boolean showFilterTabs);

    @Override
    public void onStarClick(final FormTypeItem item) {
        viewModel.changeStarredStatus(item);
    }

    @Override
    public LiveData<List<FormTypeItem>> getFormTypesEvent() {
        return viewModel.getFormTypesData();
    }

    @Override
    public LiveData<List<FormTypeItem>> getStarredTypesEvent() {
        return viewModel.getStarredFormTypesData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_assessment_types;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-out transition replaces the default exit animation.
        ViewUtil.slideOutActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The action bar home button acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
