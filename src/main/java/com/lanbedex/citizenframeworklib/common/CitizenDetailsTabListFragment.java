/*
 * Base for detail tabs that load their data in the background, refresh on swipe and show a
 * per-screen informational banner whose text and show flag come from CitizenSharedPreferences. A
 * local broadcast named by the subclass reports that a load finished; the receiver is registered
 * in onStart and unregistered in onStop. loadAdapter either starts a load and shows the progress
 * bar, when data is missing and a connection exists, or builds the adapter and runs
 * onEndDataRefresh. That method stops the spinner, rebuilds the banner and notifies other screens.
 * Banners are tagged children of one container, looked up by key.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.InformationalContainer;
import com.lanbedex.dm.framework.views.InformationalView;

public abstract class CitizenDetailsTabListFragment extends BaseDetailTabListFragment implements InformationalContainer {
    /**
     * Sent locally after every refresh so other components can react to banner changes.
     */
    public static final String BROADCAST_INFORMATIONAL_CHANGE = "broadcastInformationalChange";
    /**
     * Delay in milliseconds before a banner is shown after a refresh.
     */
    private static final int INFORMATIONAL_DELAY = 800;
    private LinearLayout informationalContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String informationalMessage;
    private ViewGroup emptyViewContainer;
    /**
     * Custom empty view inside emptyViewContainer. It receives online empty messages, while
     * offline ones go to the base class's view.
     */
    private EmptyView customEmptyView;

    private final BroadcastReceiver receiverDataLoader = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The broadcast can arrive after the fragment is detached. Without this check,
            // requireContext in onEndDataRefresh would throw.
            if (getActivity() == null) {
                return;
            }

            // Only a successful load rebuilds the adapter. A failed one still ends the refresh, so
            // the spinner and progress bar stop either way.
            if (intent.getBooleanExtra("success", false)) {
                loadAdapter();
            }
            onEndDataRefresh();
        }
    };

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        informationalContainer = view.findViewById(R.id.fragment_list_informational_container);

        swipeRefreshLayout = view.findViewById(R.id.fragment_list_refresh);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A swipe always asks for a fresh server request.
            loadData(true);
        });

        emptyViewContainer = view.findViewById(R.id.fragment_detail_tab_list_custom_empty);
        // Inflated with attachToRoot true, so the returned view is the container itself and the
        // empty view is looked up inside it.
        View emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_list, emptyViewContainer, true);
        customEmptyView = emptyView.findViewById(R.id.empty_view);
        // Runs after the views above are looked up, so this class's overrides that use them are
        // ready if the base setup calls them.
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract String getDataLoadedBroadcastAction();

    protected abstract String getInformationalKey();

    protected abstract boolean isDataLoaded();

    protected abstract void loadData(boolean makeRequest);

    /**
     * Finishes a refresh. It updates the empty view, stops the swipe spinner, and reads the banner
     * text and show flag stored for this screen's key. A non-empty message adds the banner once
     * per key, binds a listener that clears the show flag, sets the text, and shows the banner
     * after 800 ms if the flag is set. An empty message hides a banner that is on screen. Both
     * broadcasts go out on every call, and the detail progress bar is hidden.
     */
    @CallSuper
    public void onEndDataRefresh() {
        initEmptyView();
        swipeRefreshLayout.setRefreshing(false);

        final String informationalKey = getInformationalKey();
        final CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(requireContext());
        informationalMessage = citizenSharedPreferences.getInformationalFor(informationalKey);
        final boolean show = citizenSharedPreferences.showInformationalFor(informationalKey);
        if (!StringUtil.isNullOrEmpty(informationalMessage)) {
            final InformationalView informationalView = (InformationalView) LayoutInflater.from(getContext()).inflate(R.layout.activity_navigation_informational, getViewGroup(), false);
            informationalView.addButton(getString(R.string.informational_hide), v -> informationalView.hide(true));
            // addInformational skips adding when a banner with this key already exists. In that
            // case the view just inflated is dropped, and the calls below act on the existing one.
            addInformational(informationalKey, informationalView);
            setInformationalListener(informationalKey, citizenSharedPreferences);
            setInformationalText(informationalKey, informationalMessage);

            if (show) {
                // The key is looked up when the delayed task runs, so if the banner was removed in
                // the meantime, showInformational does nothing.
                new Handler(Looper.getMainLooper()).postDelayed(() -> showInformational(informationalKey, true), INFORMATIONAL_DELAY);
            }
        } else {
            // Only a banner already on screen needs hiding once its message has become empty.
            if (isInformationalDisplayed(informationalKey)) {
                setInformationalListener(informationalKey, citizenSharedPreferences);
                hideInformational(informationalKey, true);
            }
        }

        Intent informationalIntent = new Intent(BROADCAST_INFORMATIONAL_CHANGE);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(informationalIntent);
        // The action is a literal string, so receivers must register for exactly this name.
        Intent floatingActionButtonIntent = new Intent("updateFABIcon");
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(floatingActionButtonIntent);

        // requireView throws without a view, so this must run while the fragment's view exists.
        ProgressBar detailProgress = requireView().findViewById(R.id.fragment_detail_progress);
        detailProgress.setVisibility(View.GONE);
    }

    @Override
    public void toggleInformational(final String informationalID, final boolean animate) {
        final InformationalView informationalView = getInformational(informationalID);
        if (informationalView == null) {
            return;
        }

        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and leads to show.
        if (informationalView.getVisibility() == View.VISIBLE) {
            hideInformational(informationalID, animate);
        } else {
            showInformational(informationalID, animate);
        }
    }

    @Override
    public void hideInformational(final String informationalKey, final boolean animate) {
        final InformationalView informationalView = getInformational(informationalKey);
        if (informationalView != null) {
            informationalView.hide(animate);
        }
    }

    @Override
    public void showInformational(final String informationalKey, final boolean animate) {
        final InformationalView informationalView = getInformational(informationalKey);
        if (informationalView != null) {
            informationalView.show(animate);
        }
    }

    @Override
    public void setInformationalText(final String informationalKey, final String informationalText) {
        final InformationalView informationalView = getInformational(informationalKey);
        if (informationalView != null) {
            informationalView.setText(informationalText);
            // Clearing the text of a visible banner also hides it, with animation.
            if (StringUtil.isNullOrEmpty(informationalText) && informationalView.getVisibility() == View.VISIBLE) {
                informationalView.hide(true);
            }
        }
    }

    @Override
    public boolean isInformationalDisplayed(final String informationalKey) {
        final InformationalView informationalView = getInformational(informationalKey);
        return informationalView != null && informationalView.getVisibility() == View.VISIBLE;
    }

    /**
     * The bound listener stores false for this key, so later refreshes will not show the banner by
     * themselves.
     */
    private void setInformationalListener(final String informationalKey, final CitizenSharedPreferences citizenSharedPreference) {
        setInformationalListener(informationalKey, () -> citizenSharedPreference.setShowInformationalFor(informationalKey, false));
    }

    @Override
    public void setInformationalListener(final String informationalKey, final InformationalView.InformationalListener informationalListener) {
        final InformationalView existingInformational = getInformational(informationalKey);
        if (existingInformational != null) {
            existingInformational.setInformationalListener(informationalListener);
        }
    }

    /**
     * Scans the container's children in order and returns the first one whose tag equals the key
     * and which is an InformationalView, or null if there is none.
     */
    private InformationalView getInformational(final String informationalKey) {
        for (int i = 0, n = informationalContainer.getChildCount(); i < n; i++) {
            final View view = informationalContainer.getChildAt(i);
            if (view.getTag().equals(informationalKey) && view instanceof InformationalView) {
                return (InformationalView) view;
            }
        }
        return null;
    }

    @Override
    protected void loadAdapter() {
        // A load starts only when nothing is loaded yet and a connection exists. Otherwise,
        // including offline with no data, the adapter is built from what exists and the refresh
        // ends at once.
        if (!isDataLoaded() && ConnectionUtil.getInstance().isConnected()) {
            ProgressBar detailProgress = requireView().findViewById(R.id.fragment_detail_progress);
            detailProgress.setVisibility(View.VISIBLE);
            // Passes makeRequest false, unlike the swipe and retry paths. On success, the receiver
            // calls loadAdapter again.
            loadData(false);
        } else {
            super.loadAdapter();
            onEndDataRefresh();
        }
    }

    @Override
    protected String getEmptyText() {
        // The retry button appears only when nothing was loaded and the device is offline. On tap
        // it checks the connection again and does nothing if still offline.
        if (!isDataLoaded() && !ConnectionUtil.getInstance().isConnected()) {
            getEmptyView().setButton(R.string.list_error_retry, view -> {
                if (ConnectionUtil.getInstance().isConnected()) {
                    loadData(true);
                }
            });
        } else {
            getEmptyView().hideButton();
        }
        // Always returns the online text, even in the offline branch; offline wording is supplied
        // through getOfflineText.
        return getOnlineEmptyText();
    }

    @Override
    protected int getEmptyImageResID() {
        // if data was never loaded and there is no connection, show the offline icon
        if (!isDataLoaded() && !ConnectionUtil.getInstance().isConnected()) {
            return getOfflineEmptyImageResID();
        } else {
            return getOnlineEmptyImageResID();
        }
    }

    /**
     * <p>Method for overriding the offline icon upon first view load.</p>
     * <p>Default is R.drawable.no_network</p>
     * <p>Please note that this method is only called if the page is viewed offline and it was never loaded first.</p>
     * @return resource ID for the icon representing that there is no internet connection
     */
    protected int getOfflineEmptyImageResID() {
        return R.drawable.no_network;
    }

    /**
     * <p>Method for returning a String as offline message.</p>
     * @return offline message
     */
    protected String getOfflineEmptyText() {
        return getString(R.string.list_offline_message);
    }

    /**
     * <p>Method for retrieving a String that represents the reason for this list being empty.</p>
     * <p>Please override {@link #isDataLoaded()} to indicate this fragment that data was loaded.</p>
     * @return reason for this list being empty
     */
    protected String getOnlineEmptyText() {
        return null;
    }

    @Override
    protected String getOfflineText() {
        return getOfflineEmptyText();
    }

    /**
     * <p>Method for retrieving the resource ID pointing to an image that illustrates the reason
     * for this list being empty.</p>
     * <p>Please override {@link #isDataLoaded()} to indicate this fragment that data was loaded.</p>
     * @return resource ID
     */
    protected int getOnlineEmptyImageResID() {
        // 0 is no resource, so by default there is no online empty image.
        return 0;
    }

    @Override
    public void removeAllInformationals() {
        informationalContainer.removeAllViews();
    }

    @Override
    protected boolean isDetailsLoaded() {
        // Connects the base class's loaded check to the subclass's isDataLoaded.
        return isDataLoaded();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only between onStart and onStop, so a load that finishes
        // while stopped does not refresh this screen through it.
        IntentFilter intentFilter = new IntentFilter(getDataLoadedBroadcastAction());
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiverDataLoader, intentFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiverDataLoader);
        super.onStop();
    }

    @Override
    public void addInformational(final String informationalKey, final InformationalView informationalView) {
        // The tag is set even when the view is not added, because an existing banner with the same
        // key is kept instead.
        informationalView.setTag(informationalKey);
        if (getInformational(informationalKey) == null) {
            informationalContainer.addView(informationalView);
        }
    }

    @Override
    public void removeInformational(final String informationalKey) {
        InformationalView informationalView = getInformational(informationalKey);
        if (informationalView != null) {
            informationalContainer.removeView(informationalView);
        }
    }

    @NonNull
    @Override
    public ViewGroup getViewGroup() {
        // Used as the parent when inflating banners in onEndDataRefresh, with attachToRoot false.
        return informationalContainer;
    }

    /**
     * Shows or hides the banner on request. It restores the cached message and turns the stored
     * show flag on if the banner is hidden, then toggles it, so a hidden banner shows and a
     * visible one hides.
     */
    public void showListInformational() {
        final String informationalKey = getInformationalKey();
        setInformationalText(informationalKey, informationalMessage);
        if (!isInformationalDisplayed(informationalKey)) {
            new CitizenSharedPreferences(getContext()).setShowInformationalFor(informationalKey, true);
        }
        toggleInformational(informationalKey, true);
    }

    public boolean showInformationalButton() {
        // True only when the last refresh found a non-empty message; before any refresh
        // informationalMessage is null, so this is false.
        return !StringUtil.isNullOrEmpty(informationalMessage);
    }

    @Override
    protected boolean clearAdapterOnUpdate() {
        return false;
    }

    @Override
    protected void setEmptyData(@Nullable final String emptyMessage, @DrawableRes final int emptyMessageImageID, final boolean offline) {
        // Offline empty states use the base class's view with its image. Online ones only set the
        // message on the custom view, and the image ID is not used.
        if (offline) {
            super.setEmptyData(emptyMessage, emptyMessageImageID, true);
        } else {
            customEmptyView.setMessage(emptyMessage);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void updateEmptyState() {
        // When loaded, the base empty view is hidden, and the custom container shows only if the
        // adapter has no items. This check is posted to the main looper, so it runs after the
        // current main-thread work.
        if (isDetailsLoaded()) {
            //noinspection Convert2Lambda
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    final BaseDetailAdapter adapter = getCachedAdapter();
                    if (adapter != null) {
                        boolean isEmpty = adapter.getItemCount() == 0;
                        emptyView.setVisibility(View.GONE);
                        if (emptyViewContainer != null) {
                            emptyViewContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            });
        } else {
            // When not loaded, the custom container is hidden and the base class decides the empty
            // or offline state.
            if (emptyViewContainer != null) {
                emptyViewContainer.setVisibility(View.GONE);
            }
            super.updateEmptyState();
        }
    }
}
