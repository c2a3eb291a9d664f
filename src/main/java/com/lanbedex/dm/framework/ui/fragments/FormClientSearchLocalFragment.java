/*
 * Shows the locally cached placement clients in the shared search list, loaded through an injected
 * loader. loadClients only asks the loader to start loading. The results arrive as a
 * "placementClientsLoaded" local broadcast, which the receiver handles by reading the cached list
 * on an I/O thread and passing it to onClientsLoaded on the main thread. The receiver is
 * registered only between onStart and onStop, so a broadcast sent while the fragment is stopped is
 * missed.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;

import java.util.List;

import javax.inject.Inject;

/**
 * Content fragment for showing the local client data.
 *
 */
public class FormClientSearchLocalFragment extends FormClientSearchListFragment {
    /**
     * Placement Record Loader.
     */
    @Inject
    PlacementRecordLoader placementRecordLoader;

    /**
     * Create a new FormClientSearchLocalFragment.
     * @param multiSelect True if multiple clients can be selected.
     * @return A FormClientSearchLocalFragment.
     */
    public static FormClientSearchLocalFragment newInstance(final boolean multiSelect) {
        FormClientSearchLocalFragment fragment = new FormClientSearchLocalFragment();
        fragment.setArguments(createArguments(multiSelect));
        return fragment;
    }

    @Override
    protected String getEmptyStateText() {
        // The offline message is chosen only when there is no cached list (null) and no
        // connection. An empty but non-null cached list gives the plain empty text.
        boolean cached = placementRecordLoader.listCachedPlacementClients() != null;
        boolean connected = ConnectionUtil.getInstance().isOnline();
        if (!cached && !connected) {
            return getString(R.string.form_client_search_local_offline);
        }
        return getString(R.string.form_client_search_local_empty);
    }

    @Override
    protected void loadClients(final ProgressBar progressBar) {
        // progressBar is not used here; the base class hides it in onClientsLoaded once the
        // broadcast has been handled.
        placementRecordLoader.loadPlacementClients();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter placementClientsLoadedFilter = new IntentFilter("placementClientsLoaded");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(listPlacementClientsReceiver, placementClientsLoadedFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(listPlacementClientsReceiver);
        super.onStop();
    }

    /**
     * Broadcast receiver for when the local placement clients have finished loading.
     */
    private BroadcastReceiver listPlacementClientsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            DMExecutors.ioThread(() -> {
                // Get clients from the database
                List<Client> clients = placementRecordLoader.listCachedPlacementClients();
                // The database read runs off the main thread, but onClientsLoaded touches views,
                // so the call is posted back to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Notify the list that the clients are loaded
                    onClientsLoaded(clients);
                });
            });
        }
    };
}
