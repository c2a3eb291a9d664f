/*
 * Base detail tab that shows one list in a RecyclerView, with a header slot, a progress bar and an
 * empty caption. onViewCreated sets up the list and calls loadAdapter. Until isDetailsLoaded() is
 * true, loadAdapter only shows the progress bar; after that it takes a new adapter from
 * getAdapter(), with an optional swipe handler. Between onStart and onStop the fragment listens
 * for the local "updateDetails" broadcast. cachedAdapter is the one adapter shared by the list,
 * the empty-state check and subclasses.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AdapterItemTouchHelperCallback;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.DMRecyclerView;

import javax.inject.Inject;

/**
 * Detail tab showing one list. The adapter is built by the subclass once its details are loaded;
 * until then the progress bar shows. An "updateDetails" broadcast rebuilds the adapter, or only
 * refreshes its rows when clearAdapterOnUpdate() is false.
 */
public abstract class BaseDetailTabListFragment extends BaseDetailTabFragment {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    protected CaptionView emptyView;
    private DMRecyclerView recyclerView;
    private FrameLayout headerView;
    private ProgressBar progressBar;
    /**
     * The adapter currently on the list. It is null before the details load or when getAdapter()
     * returned null, and updateEmptyState treats both as empty.
     */
    @SuppressWarnings("rawtypes")
    private BaseDetailAdapter cachedAdapter;
    /**
     * Kept so the old helper can be detached before a rebuilt adapter gets its own; otherwise two
     * helpers would handle swipes on the same list.
     */
    private ItemTouchHelper itemTouchHelper;

    private final BroadcastReceiver detailsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Without a view there is no list to fill, so the update is dropped.
            if (getView() == null) {
                return;
            }
            // A null cachedAdapter means nothing was built yet, so even subclasses that refresh in
            // place must load first. Example: clearAdapterOnUpdate() false with no adapter goes to
            // loadAdapter; false with an adapter goes to updateList.
            if (clearAdapterOnUpdate() || cachedAdapter == null) {
                loadAdapter();
            } else {
                updateList();
                updateEmptyState();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_tab_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.fragment_detail_tab_list_empty);
        recyclerView = view.findViewById(R.id.fragment_detail_tab_list_recyclerview);
        headerView = view.findViewById(R.id.fragment_detail_tab_header);
        progressBar = view.findViewById(R.id.fragment_detail_progress);

        final Context context = requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (shouldAddDivider()) {
            final DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(divider);
            if (useInsetDivider()) {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            }
        }
        // includeListPadding() is false by default, so any padding from the layout is removed,
        // including after the divider branch.
        if (!includeListPadding()) {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        // First attempt; if the details are not loaded yet, the progress bar stays until an
        // "updateDetails" broadcast arrives while started.
        loadAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so updates broadcast while the fragment is stopped are
        // not received.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(detailsUpdatedReceiver, new IntentFilter("updateDetails"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(detailsUpdatedReceiver);
        super.onStop();
    }

    /**
     * Builds a new adapter with getAdapter() when the details are loaded, else shows the progress
     * bar until the "updateDetails" broadcast comes.
     */
    @SuppressWarnings("rawtypes")
    protected void loadAdapter() {
        // Hides the empty caption too, so it does not show beside the spinner.
        if (!isDetailsLoaded()) {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.GONE);
        // getAdapter() may return null; the list is then emptied and updateEmptyState shows the
        // caption.
        cachedAdapter = getAdapter();
        recyclerView.setAdapter(cachedAdapter);
        // Attaching to null removes the old helper's touch handling from the list.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        // The callback is built around this adapter, so every rebuild needs a new helper.
        if (isSwipeToDismissEnabled() && cachedAdapter != null) {
            itemTouchHelper = new ItemTouchHelper(new AdapterItemTouchHelperCallback(getContext(), cachedAdapter, false, true));
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        updateEmptyState();
    }

    /**
     * Shows the empty caption when the adapter holds no rows: the menu's empty or offline message
     * first, else the subclass's text.
     */
    protected void updateEmptyState() {
        if (emptyView == null) {
            return;
        }
        // Example: when offline and getOfflineStateMessage() is empty, it falls back to
        // getOfflineText(), which itself defaults to getEmptyText(). When online,
        // getEmptyStateMessage() comes first, then getEmptyText().
        if (cachedAdapter == null || cachedAdapter.getItemCount() == 0) {
            final boolean offline = !ConnectionUtil.getInstance().isConnected();
            String message;
            if (offline) {
                message = getOfflineStateMessage();
                if (StringUtil.isNullOrEmpty(message)) {
                    message = getOfflineText();
                }
            } else {
                message = getEmptyStateMessage();
                if (StringUtil.isNullOrEmpty(message)) {
                    message = getEmptyText();
                }
            }
            // Overrides of setEmptyData also learn whether the message is the offline one.
            setEmptyData(message, getEmptyImageResID(), offline);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the empty caption for the list's current state; subclasses call it when a refresh ends.
     */
    protected void initEmptyView() {
        updateEmptyState();
    }

    /**
     * By default shows the message and the drawable from getEmptyImageResID().
     */
    protected void setEmptyData(@Nullable final String emptyMessage, @DrawableRes final int emptyMessageImageID, final boolean offline) {
        emptyView.setCaptionText(emptyMessage);
        emptyView.setCaptionImage(emptyMessageImageID);
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected CaptionView getEmptyView() {
        return emptyView;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @SuppressWarnings("rawtypes")
    protected BaseDetailAdapter getCachedAdapter() {
        return cachedAdapter;
    }

    /**
     * Puts the view above the list, replacing any earlier header.
     */
    protected void setHeaderView(final View view) {
        // Only one header at a time, because earlier views are removed first; nothing here hides
        // the frame again.
        headerView.removeAllViews();
        headerView.addView(view);
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before onViewCreated, when the list is still null.
     */
    public void awakenScrollbars() {
        if (recyclerView != null) {
            recyclerView.awakenScrollbars();
        }
    }

    /**
     * Called on every load and rebuild. It may return null, and the tab then shows the empty
     * caption.
     */
    protected abstract BaseDetailAdapter getAdapter();

    /**
     * Checked by loadAdapter before getAdapter(); while it is false only the progress bar shows.
     */
    protected abstract boolean isDetailsLoaded();

    /**
     * Refreshes the rows of the current adapter in place; used when clearAdapterOnUpdate() is false.
     */
    protected void updateList() {
    }

    protected abstract String getEmptyText();

    @DrawableRes
    protected abstract int getEmptyImageResID();

    /**
     * Defaults to getEmptyText(), so the offline and empty captions match unless this is
     * overridden.
     */
    protected String getOfflineText() {
        return getEmptyText();
    }

    /**
     * True by default, so every update rebuilds the adapter through getAdapter().
     */
    protected boolean clearAdapterOnUpdate() {
        return true;
    }

    protected boolean shouldAddDivider() {
        return true;
    }

    protected boolean useInsetDivider() {
        return false;
    }

    protected boolean includeListPadding() {
        return false;
    }

    /**
     * When true, each new adapter gets an ItemTouchHelper built on AdapterItemTouchHelperCallback.
     */
    protected boolean isSwipeToDismissEnabled() {
        return false;
    }
}
