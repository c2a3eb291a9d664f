/*
 * Hosts a two-page ViewPager, with the list at page 0 and the map at page 1, and forwards every
 * ListPanel call to the list page. onViewCreated builds the pager adapter, a tab listener and a
 * broadcast receiver, then hands the pager and listener to the hosting activity, which must be a
 * BaseMasterDetailActivity or the cast throws. The receiver is registered in onStart and
 * unregistered in onStop, so "scheduleNewVisit" and "rescheduleVisit" broadcasts reach it only
 * while the fragment is started. Each such broadcast reloads the list from the database and
 * refreshes the map's items. A ListPanel call is dropped without notice when no list page can be
 * found.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.VisitPanelAdapter;
import com.lanbedex.dm.framework.interfaces.ListPanel;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.google.android.material.tabs.TabLayout;

public class VisitPanelFragment extends Fragment implements ListPanel {
    /**
     * Page indexes in the adapter; getListPanel also uses LIST_FRAGMENT_POSITION as an index into
     * the child fragment manager's list.
     */
    private final static int LIST_FRAGMENT_POSITION = 0;
    private final static int MAP_FRAGMENT_POSITION = 1;

    /**
     * Attaches an empty argument bundle, so the getArguments() passed to the adapter in
     * onViewCreated is not null.
     */
    public static VisitPanelFragment newInstance() {
        VisitPanelFragment fragment = new VisitPanelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart, so it exists by
     * the time onStart registers it.
     */
    private BroadcastReceiver reloadListReceiver;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visit_panel, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final ViewPager viewPager = view.findViewById(R.id.fragment_visit_panel_view_pager);
        // The child fragment manager nests the pages inside this fragment; getAdapter later reads
        // this adapter back from the pager instead of keeping a field.
        viewPager.setAdapter(new VisitPanelAdapter(requireContext(), getChildFragmentManager(), getArguments()));
        TabLayout.OnTabSelectedListener o = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // false switches pages without the slide animation.
                viewPager.setCurrentItem(tab.getPosition(), false);

                // Selecting the map tab makes the map page update its items; the instanceof test
                // also rejects a null, not-yet-created page.
                if(tab.getPosition() == MAP_FRAGMENT_POSITION) {
                    Fragment mapFragment = getAdapter().getRegisteredFragment(MAP_FRAGMENT_POSITION);
                    if(mapFragment != null && mapFragment instanceof MapFragment) {
                        ((MapFragment) mapFragment).updateMappables(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        };

        reloadListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Reloads the list with savePosition false, then refreshes the map page the same
                // way the tab listener does.
                refreshFromDB(false);
                Fragment mapFragment = getAdapter().getRegisteredFragment(MAP_FRAGMENT_POSITION);
                if(mapFragment != null && mapFragment instanceof MapFragment) {
                    ((MapFragment) mapFragment).updateMappables(true);
                }
            }
        };

        ((BaseMasterDetailActivity) getActivity()).setListPanelTabViewPager(viewPager, o);
    }

    @Override
    public void cleanUp() {
        ListPanel listPanel = getListPanel();
        if(listPanel != null) listPanel.cleanUp();
    }

    @Override
    public void updateList() {
        ListPanel listPanel = getListPanel();
        if(listPanel != null) listPanel.updateList();
    }

    @Override
    public void refreshFromDB(final boolean savePosition) {
        ListPanel listPanel = getListPanel();
        if(listPanel != null) listPanel.refreshFromDB(savePosition);
    }

    @Override
    public void selectItem(final int position) {
        ListPanel listPanel = getListPanel();
        if(listPanel != null) listPanel.selectItem(position);
    }

    /**
     * Looks first for the adapter's registered page at index 0. If that is null, it falls back to
     * the first child fragment. Example: no registered page and two child fragments gives size 2 >
     * 0, so the child at index 0 is used. The method returns null when there is no view or the
     * fragment found is not a ListPanel.
     */
    private ListPanel getListPanel() {
        // Must stay first: getAdapter dereferences getView() and would throw without this check.
        if(getView() == null) {
            return null;
        }
        Fragment listFragment = getAdapter().getRegisteredFragment(LIST_FRAGMENT_POSITION);
        if(listFragment == null && getChildFragmentManager().getFragments().size() > LIST_FRAGMENT_POSITION) {
            listFragment = getChildFragmentManager().getFragments().get(LIST_FRAGMENT_POSITION);
        }
        if(listFragment != null && listFragment instanceof ListPanel) {
            return (ListPanel) listFragment;
        }
        return null;
    }

    private VisitPanelAdapter getAdapter() {
        // Requires getView() to be non-null; the adapter is looked up through the pager each time.
        return (VisitPanelAdapter) ((ViewPager) getView().findViewById(R.id.fragment_visit_panel_view_pager)).getAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("scheduleNewVisit");
        filter.addAction("rescheduleVisit");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reloadListReceiver, filter);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop(), so no reload broadcast is handled once the fragment
        // stops.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadListReceiver);
        super.onStop();
    }
}
