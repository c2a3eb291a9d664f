/*
 * Base pager adapter for form-type screens with one or two tabs. Position 0 holds the fragment
 * that the subclass builds in getTypesFragment, and position 1 holds a StarredFormTypesFragment.
 * The showStarredForms flag is fixed at construction and sets the tab count, so the starred tab
 * exists only when that flag is true.
 */
package com.lanbedex.dm.framework.adapters.forms;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter;
import com.lanbedex.dm.framework.forms.StarredFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;

public abstract class BaseFormTypesPagerAdapter extends BaseStatePagerAdapter {
    private static final int TAB_ALL = 0;
    private static final int TAB_SEARCH = 1;

    private final Context context;
    private final boolean showStarredForms;

    BaseFormTypesPagerAdapter(final Context context, final FragmentManager fm, final boolean showStarredForms) {
        super(fm);
        this.context = context;
        this.showStarredForms = showStarredForms;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TAB_ALL:
                return getTypesFragment();
            case TAB_SEARCH:
                return new StarredFormTypesFragment();
            default:
                // Any position other than 0 or 1 throws; getCount keeps the pager within these
                // positions.
                throw new RuntimeException("Invalid tab position: " + position);
        }
    }

    @Override
    public int getCount() {
        // Example: showStarredForms true gives 2 pages (the types tab and the starred tab); false
        // gives 1 page, the types tab only.
        return showStarredForms ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case TAB_ALL:
                return context.getString(R.string.form_types_tab_all);
            case TAB_SEARCH:
                return context.getString(R.string.form_types_tab_starred);
            default:
                // Titles come from string resources and follow the same position mapping as
                // getItem, so the two switches must stay in step.
                throw new RuntimeException("Invalid tab position: " + position);
        }
    }

    /**
     * Subclasses build the first tab's fragment here; the method is package-private, so only
     * adapters in this package can override it.
     */
    abstract BaseFormTypesFragment getTypesFragment();
}
