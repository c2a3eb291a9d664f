/*
 * Shows a list of upload cases. With no parent argument it lists the top-level cases stored in
 * CitizenSharedPreferences; with a parent it lists that container's children. In top-level mode,
 * pull-to-refresh asks citizenDataAccess for a new upload config. The result comes back as an
 * "uploadConfigLoaded" local broadcast, which is only received between onResume and onPause, and
 * that broadcast triggers loadData. Tapping a row records the type and sub-type (top level only)
 * and passes the item to the hosting activity, which must implement UploadCasesContainer.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class UploadCasesFragment extends Fragment implements AnalyticsScreen {

    /**
     * Bundle key under which newInstance stores the parent container. Its presence switches
     * onViewCreated, the click handler and getName into child-list mode.
     */
    private static final String KEY_PARENT = "parent";

    /**
     * Items currently shown, set by loadData. The click listener looks items up here by row
     * position, so this must be the same list, in the same order, that the adapter was given.
     */
    private List<? extends UploadDataContainer> uploadCases;
    /**
     * Null for the top-level list; otherwise the container read from the arguments in
     * onViewCreated. It decides the data source, the title and whether the list is sorted.
     */
    private UploadDataContainer parent;
    /**
     * Assigned during onCreate by the component injection. Used only by the refresh listener to
     * request a new upload config.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Rebuilds the list when a refreshed config has been loaded. This is the only path by which a
     * pull-to-refresh result reaches the screen.
     */
    private final BroadcastReceiver configLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    /**
     * The hosting activity must implement this; nextScreen throws a RuntimeException otherwise.
     */
    public interface UploadCasesContainer {
        void onCaseSelected(final UploadDataContainer uploadCaseData);
    }

    /**
     * Sorts top-level items by the natural order of their display type, resolved against the
     * current activity, so rows follow the same text the adapter shows.
     */
    private class UploadContainerOrderComparator implements Comparator<UploadDataContainer>
    {
        @Override
        public int compare(UploadDataContainer item1, UploadDataContainer item2) {
            return item1.getDisplayType(getActivity()).compareTo(item2.getDisplayType(getActivity()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onViewCreated, because the refresh listener set up there dereferences
        // citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * A null parent leaves the fragment with no arguments at all, which gives the top-level list.
     * A non-null parent is stored as a Parcelable and read back in onViewCreated.
     */
    public static UploadCasesFragment newInstance(final UploadDataContainer parent) {
        final UploadCasesFragment fragment = new UploadCasesFragment();
        if (parent != null) {
            final Bundle args = new Bundle();
            args.putParcelable(KEY_PARENT, parent);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploads_cases, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        if (getArguments() != null && getArguments().containsKey(KEY_PARENT)) {
            // Child lists come straight from the parent object, so there is nothing to refresh and
            // swipe is turned off.
            refreshLayout.setEnabled(false);
            parent = getArguments().getParcelable(KEY_PARENT);
            loadData();
        } else {
            refreshLayout.setEnabled(true);
            // Only requests a reload; the list itself is rebuilt later by configLoadedReceiver.
            // When the device is offline and local data is not in use, the spinner is stopped and
            // the offline caption is shown instead.
            refreshLayout.setOnRefreshListener(() -> {
                if (ConnectionUtil.getInstance().isOnline() || BootstrapProperties.getInstance().useLocalData()) {
                    citizenDataAccess.loadUploadConfig(null);
                } else {
                    refreshLayout.setRefreshing(false);
                    showOfflineView();
                }
            });
            // Cached cases are shown only once a config has been loaded before. Otherwise the
            // screen shows the title and the offline caption until the user pulls to refresh.
            if (new CitizenSharedPreferences(getContext()).isUploadCasesAndApplicationsLoaded()) {
                loadData();
            } else {
                setTitle();
                showOfflineView();
            }
        }
    }

    /**
     * Inserts an offline caption at index 0 of the empty-state container and makes the container
     * visible.
     */
    private void showOfflineView() {
        FrameLayout emptyLayout = getView().findViewById(R.id.fragment_uploads_cases_empty);
        final CaptionView captionView = new CaptionView(getContext());
        captionView.setCaptionImage(R.drawable.no_network);
        captionView.setCaptionText(R.string.list_offline_message);
        emptyLayout.addView(captionView, 0);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onViewCreated and from configLoadedReceiver. It stops the refresh spinner, reads
     * the items for the current mode, then shows either an empty caption or the list with its
     * click handler.
     */
    private void loadData() {
        SwipeRefreshLayout refreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setRefreshing(false);
        FrameLayout emptyLayout = getView().findViewById(R.id.fragment_uploads_cases_empty);
        Context context = getContext();
        try {
            // Top-level items are parsed from stored JSON, and a parse failure is rethrown
            // unchecked. Child items come from parent.listChildren.
            uploadCases = (parent == null) ? new CitizenSharedPreferences(context).listUploadCases() : parent.listChildren();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // An empty result shows a "no cases" caption in the empty-state container instead of the
        // list.
        if (uploadCases.isEmpty()) {
            setTitle();
            final CaptionView captionView = new CaptionView(getContext());
            captionView.setCaptionImage(R.drawable.cases_empty);
            captionView.setCaptionText(R.string.uploads_no_cases);
            emptyLayout.addView(captionView, 0);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            setTitle();
            ListView listView = getView().findViewById(R.id.fragment_uploads_cases_list);
            // Only the top-level list is sorted; children keep the order parent.listChildren
            // returns. Sorting happens before the adapter is built, so rows and uploadCases share
            // one order.
            if (parent == null) {
                Collections.sort(uploadCases, new UploadContainerOrderComparator());
            }
            listView.setAdapter(new UploadDataContainerAdapter(context, uploadCases));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener((adapterView, view, position, id) -> {
                final UploadDataContainer uploadCaseData = uploadCases.get(position);
                final CitizenSharedPreferences citizenSharedPreferences1 = new CitizenSharedPreferences(getContext());
                // Only a top-level choice records the type (getType() lowercased) and the code as
                // sub-type. Choosing a child keeps the values stored when its parent was chosen.
                if (getArguments() == null || !getArguments().containsKey(KEY_PARENT)) {
                    citizenSharedPreferences1.setUploadType(uploadCaseData.getType().toString().toLowerCase());
                    citizenSharedPreferences1.setUploadSubType(uploadCaseData.getCode());
                }
                nextScreen(uploadCaseData);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister call in onPause. A broadcast sent while the fragment is paused
        // is not received.
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(configLoadedReceiver);
    }

    private void registerReceivers() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(configLoadedReceiver, new IntentFilter("uploadConfigLoaded"));
    }

    /**
     * The title is chosen by mode: the cases title for the top level, the clients title when a
     * parent is set.
     */
    private void setTitle() {
        int titleText;
        if (parent == null) {
            titleText = R.string.uploads_cases_list_title;
        } else {
            titleText = R.string.uploads_clients_list_title;
        }
        getActivity().setTitle(titleText);
    }

    private void nextScreen(final UploadDataContainer uploadCaseData) {
        // This local variable holds the hosting activity and hides the parent field inside this
        // method.
        final Activity parent = getActivity();
        if (parent instanceof UploadCasesContainer) {
            ((UploadCasesContainer) parent).onCaseSelected(uploadCaseData);
        } else {
            throw new RuntimeException("Parent must implement UploadCasesContainer");
        }
    }

    @Override
    public String getName() {
        // Analytics screen name: "Uploads: Upload For" when a parent argument exists, otherwise
        // "Uploads: Client".
        boolean isRestart = getArguments() != null && getArguments().containsKey(KEY_PARENT);
        return isRestart ? "Uploads: Upload For" : "Uploads: Client";
    }
}
