/*
 * Provides a base list screen with a filter spinner, a RecyclerView or an empty-state panel, a FAB
 * and a speed-dial menu. Subclasses supply the filters, preference key, empty-state content,
 * shared preferences and adapter. They react to onFilterSelected and push new data through
 * updateAdapter. onViewCreated builds the spinner, selects the filter saved in shared preferences
 * and creates the adapter. The spinner listener then records the position, saves it as the
 * preferred filter and notifies the subclass. detailsShowing survives recreation through the saved
 * state and decides whether clearSelection animates.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.FilterAdapter;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.interfaces.ListPanel;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.DividerItemDecoration;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterListFragment<ITEM> extends TopLevelFragment implements ListPanel {

    private static final String DETAILS_SHOWING = "detailsShowing";
    private Spinner filterSpinner;
    private RecyclerView recyclerView;
    private View emptyContainer;
    private TextView emptyHeading;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    /**
     * A value of -1 means no filter has been applied since the view was created.
     * onFilterSelectedListener uses this to treat the first selection as not user driven.
     */
    private int lastSelectedFilterPosition;
    private List<JSONMenu> filters;
    private FabSpeedDial fabSpeedDial;
    private boolean detailsShowing;
    private BaseDetailAdapter<ITEM> listAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the flag written in onSaveInstanceState. Without saved state it is false.
        detailsShowing = savedInstanceState != null && savedInstanceState.getBoolean(DETAILS_SHOWING);
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reset before the listener is attached, so the first selection reported after view
        // creation counts as automatic.
        lastSelectedFilterPosition = -1;
        initViews(view);
        Context context = getContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, getDividerResID());
        recyclerView.addItemDecoration(itemDecoration);

        List<String> mTitles = new ArrayList<>();

        filters = listFilters();

        if (filters == null) {
            filters = new ArrayList<>();
        }

        int filterCount = filters.size();

        // With no filters, a single filter using getDefaultFilter's ID is added and the spinner is
        // collapsed. With exactly one filter, the spinner is also collapsed. A spinner is shown
        // only when there is a real choice.
        if (filterCount == 0) {
            JSONMenu menu = new JSONMenu();
            menu.setMenuItemID(getDefaultFilter());
            filters.add(menu);
            filterSpinner.setVisibility(View.INVISIBLE);
            filterSpinner.getLayoutParams().height = 0;
        } else if (filterCount == 1) {
            filterSpinner.setVisibility(View.INVISIBLE);
            filterSpinner.getLayoutParams().height = 0;
        } else if (filterCount > 1) {
            filterSpinner.setVisibility(View.VISIBLE);
        }

        for (JSONMenu menu : filters) {
            mTitles.add(menu.getTitle());
        }
        // filterCount was taken before the default filter was added. toArray allocates a larger
        // array when the one passed in is too small, so the zero-filter case still yields one
        // entry.
        filterSpinner.setAdapter(new FilterAdapter(getActivity(), 0, mTitles.toArray(new String[filterCount])));
        LanbedexSharedPreferences sharedPreferences = getSharedPreferences();
        String preferredFilter = sharedPreferences.getPreferredFilter(getFilterKey());

        // Selects the last filter whose ID equals the saved preference, or position 0 if none
        // match. Example: with IDs [open, closed] and "closed" saved, selectedPos is 1.
        int selectedPos = 0;
        for (int i = 0; i < filters.size(); i ++) {
            JSONMenu menu = filters.get(i);

            if (menu.getMenuItemID().equals(preferredFilter)) {
                selectedPos = i;
            }
        }
        filterSpinner.setSelection(selectedPos);
        // The listener is attached after setSelection. The first callback it gets still sees
        // lastSelectedFilterPosition at -1.
        filterSpinner.setOnItemSelectedListener(onFilterSelectedListener);

        // The adapter is created here but attached to the RecyclerView only by updateEmptyState,
        // the first time it is not empty.
        listAdapter = createNewListAdapter();
        initFabButtons(view);
    }

    protected void initFabButtons(View rootView) {

        FloatingActionButton fab = rootView.findViewById(R.id.fragment_list_fab);
        fabSpeedDial = rootView.findViewById(R.id.fragment_list_fab_speeddial);

        fabSpeedDial.setContentDescription(getFABContentDescription());
        // Asks getFABClickListener on each click, so a subclass can return a different listener
        // each time, or null to do nothing.
        fab.setOnClickListener(view -> {
            View.OnClickListener listener = getFABClickListener();
            if (listener != null) {
                listener.onClick(view);
            }
        });

        int resID = getFABIcon();
        Context context = getContext();
        // The FAB is shown only when a subclass gives a non-zero icon and the context is valid.
        if (resID != 0 && ViewUtil.isValidContext(context)) {
            ViewUtil.setFloatingActionButtonIcon(context, fab, resID);
            ViewUtil.showFloatingActionButton(fab, null);
            fab.setContentDescription(getFABContentDescription());
        }

        // Forwards speed-dial events to getFABSpeedDialListener, which a subclass offering a
        // speed-dial menu overrides. onMenuClosed is skipped when no listener is returned.
        fabSpeedDial.setMenuListener(new FabSpeedDial.MenuListener() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                return getFABSpeedDialListener().onPrepareMenu(navigationMenu);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                return getFABSpeedDialListener().onMenuItemSelected(menuItem);
            }

            @Override
            public void onMenuClosed() {
                if (getFABSpeedDialListener() != null) {
                    getFABSpeedDialListener().onMenuClosed();
                }
            }
        });
        resID = getFABSpeeddialMenu();
        if (resID != 0 && ViewUtil.isValidContext(context)) {
            fabSpeedDial.setMenuID(resID);
            // Showing the speed dial is deferred with post, so it runs from the view's message
            // queue after this setup finishes.
            fabSpeedDial.post(() ->
                    ViewUtil.showFloatingActionButtonSpeedDial(fabSpeedDial, null));
        }
    }

    protected int getDividerResID() {
        return R.drawable.list_divider_inset;
    }

    /**
     * Override to set the listener of the speeddial menu
     */
    protected FabSpeedDial.MenuListener getFABSpeedDialListener() {
        return null;
    }


    /**
     * Override to set the content description of the FAB and the speeddial
     */
    protected String getFABContentDescription() {
        return null;
    }

    /**
     * Override to set menu to show on speeddial
     *
     * @return ResourceID of menu or 0 if no menu
     */
    protected int getFABSpeeddialMenu() {
        return 0;
    }

    /**
     * Override to set resourceID of used icon
     *
     * @return ResourceID of icon or 0 if no icon
     */
    protected int getFABIcon() {
        return 0;
    }

    protected View.OnClickListener getFABClickListener() {
        return null;
    }


    protected void clearSelection() {
        // The panel animates only in multi-pane mode while details are showing. Otherwise both
        // animation extras are 0.
        boolean animate = DeviceUtil.getInstance().isMultiPane() && detailsShowing;
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("showDefaultDetailsPanel")
                .putExtra("inAnim", animate ? R.anim.slide_in_left : 0)
                .putExtra("outAnim", animate ? R.anim.slide_out_right : 0));

        detailsShowing = false;

        selectItem(-1);
    }


    protected abstract List<JSONMenu> listFilters();

    protected abstract String getDefaultFilter();

    protected abstract String getFilterKey();

    protected abstract boolean useFilterEmptyMessage();

    protected abstract String getEmptyHeading(final String menuItemID);

    protected abstract String getEmptyText(final String menuItemID);

    protected abstract int getEmptyImageResID(final String menuItemID);

    protected abstract void onFilterSelected(final String selectedFilterKey, boolean userDriven);


    private void initViews(View rootView) {
        filterSpinner = rootView.findViewById(R.id.fragment_list_filter);
        recyclerView = rootView.findViewById(R.id.fragment_list);

        emptyContainer = rootView.findViewById(R.id.fragment_list_empty);
        emptyHeading = rootView.findViewById(R.id.fragment_list_empty_heading);
        emptyTextView = rootView.findViewById(R.id.fragment_list_empty_text);
        emptyImageView = rootView.findViewById(R.id.fragment_list_empty_image);
    }

    /**
     * Re-selecting the current position does nothing. A user-driven change first clears the
     * selection and scrolls to the top. Every change saves the filter's ID under getFilterKey, so
     * the next onViewCreated restores it.
     */
    private final AdapterView.OnItemSelectedListener onFilterSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            if (lastSelectedFilterPosition == position) {
                return;
            }

            boolean userDriven = lastSelectedFilterPosition != -1;
            if (userDriven) {
                clearSelection();

                scrollToPosition(0);
            }

            String selectedFilterKey = filters.get(position).getMenuItemID();

            lastSelectedFilterPosition = position;
            LanbedexSharedPreferences sharedPreferences = getSharedPreferences();

            sharedPreferences.setPreferredFilter(getFilterKey(), selectedFilterKey);

            onFilterSelected(selectedFilterKey, userDriven);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    protected abstract LanbedexSharedPreferences getSharedPreferences();

    protected abstract BaseDetailAdapter<ITEM> createNewListAdapter();

    /**
     * Expects lastSelectedFilterPosition to be a valid index. The text comes from the filter's own
     * message or getEmptyStateMessage, as useFilterEmptyMessage chooses, and falls back to
     * getEmptyText when that is null or empty. The heading is always hidden.
     */
    protected void showEmptyView() {
        final JSONMenu menu = filters.get(lastSelectedFilterPosition);
        final String filterKey = menu.getMenuItemID();

        emptyHeading.setVisibility(View.GONE);

        String emptyText;

        if (useFilterEmptyMessage()) {
            emptyText = menu.getEmptyStateMessage();
        } else {
            emptyText = getEmptyStateMessage();
        }

        // If no empty state text is set, fall back to the text for the filter.
        if (StringUtil.isNullOrEmpty(emptyText)) {
            emptyText = getEmptyText(filterKey);
        }

        emptyTextView.setText(emptyText);

        emptyImageView.setImageResource(getEmptyImageResID(filterKey));

        recyclerView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void showList() {
        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    protected void updateEmptyState() {
        // A null adapter or an empty one shows the empty panel. Otherwise the adapter is attached
        // on first use and the list is shown.
        if (listAdapter == null || listAdapter.isEmpty()) {
            showEmptyView();
        } else {
            recyclerView.getVisibility();
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(listAdapter);
            }
            showList();
        }
    }

    protected void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    protected void updateAdapter(List<ITEM> newList) {
        if (lastSelectedFilterPosition != -1) {
            // Sorted adapters get the current filter's ID as their sort key before the new items
            // are added. The key is skipped while no filter has been applied.
            if (listAdapter instanceof SortedDetailAdapter) {
                String filterKey = filters.get(lastSelectedFilterPosition).getMenuItemID();
                ((SortedDetailAdapter) listAdapter).setSortKey(filterKey);
            }
        }

        // Clears the adapter and notifies it before adding the new items, then notifies again.
        // updateEmptyState then picks the list or the empty panel.
        listAdapter.clear();
        listAdapter.notifyDataSetChanged();
        listAdapter.addAllItems(newList);
        listAdapter.notifyDataSetChanged();

        updateEmptyState();

    }

    /**
     * Returns null when the fragment has no view.
     */
    protected ProgressBar getProgressBar() {
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.findViewById(R.id.fragment_list_progress);
    }

    /**
     * Subclasses record here whether a detail panel is open. The value affects clearSelection's
     * animation and is saved with the instance state.
     */
    protected void setDetailsShowing(boolean showing) {
        detailsShowing = showing;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(DETAILS_SHOWING, detailsShowing);
        super.onSaveInstanceState(outState);
    }
}
