package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.DMExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for showing the results of a remote client search.
 *
 */
public class FormClientSearchRemoteListFragment extends FormClientSearchListFragment {
    /**
     * Argument key for the search criteria.
     */
    private static final String SEARCH_CRITERIA = "searchCriteria";

    /**
     * Placement record loader.
     */
    @Inject
    PlacementRecordLoader placementRecordLoader;

    /**
     * Create a new FormClientSearchRemoteListFragment.
     * @param multiSelect True if multiple clients can be chosen from the list.
     * @param searchCriteria The criteria applied to the client search to get these results.
     * @return A FormClientSearchRemoteListFragment.
     */
    public static FormClientSearchRemoteListFragment newInstance(final boolean multiSelect, final HashMap<String, String> searchCriteria) {
        // The criteria are kept in the arguments so they survive recreation. loadClients reads
        // them back from there.
        FormClientSearchRemoteListFragment fragment = new FormClientSearchRemoteListFragment();
        Bundle args = createArguments(multiSelect);
        args.putSerializable(SEARCH_CRITERIA, searchCriteria);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getEmptyStateText() {
        return getString(R.string.form_client_search_remote_empty);
    }

    @Override
    protected void loadClients(final ProgressBar progressBar) {
        // The search runs on the IO thread. Results arrive as the "placementClientSearchLoaded"
        // local broadcast.
        DMExecutors.ioThread(() -> {
            // Search for remote clients using the provided search criteria
            HashMap<String, String> searchCriteria =
                    (HashMap<String, String>) getArguments().getSerializable(SEARCH_CRITERIA);
            placementRecordLoader.searchPlacementClients(searchCriteria);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter placementClientsFilter = new IntentFilter("placementClientSearchLoaded");

        // Registered only while started. A search that finishes while the fragment is stopped is
        // not delivered here.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(listPlacementClientsReceiver, placementClientsFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(listPlacementClientsReceiver);
        super.onStop();
    }

    /**
     * Broadcast receiver for when the remote clients found for this search have been loaded locally.
     */
    private BroadcastReceiver listPlacementClientsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Created on receipt and bound to the main looper, so results can be handed back to
            // the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Get clients from database by thread
            DMExecutors.ioThread(() -> {
                // Read the clients found by this search.
                final long[] ids = intent.getLongArrayExtra("placementClientIDs");
                final List<Client> clients = new ArrayList<>();
                // All reads run in one Transaction. The list is posted only after the transaction
                // returns.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        ClientDao dao = ClientDao.getInstance();
                        for (long id : ids) {
                            // These are local row IDs read with read(id), whereas state restore in
                            // the base class uses SOR IDs.
                            clients.add(dao.read(id));
                        }
                    }
                });
                handler.post(() -> {
                    // Runs on the main thread because onClientsLoaded updates views.
                    onClientsLoaded(clients);
                });
            });
        }
    };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
