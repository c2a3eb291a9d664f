/*
 * Shows the relationships of the client behind one ClientLink as a detail tab list, fetches photos
 * of the related clients, and lets the user create or delete relationships. onCreate loads the
 * ClientLink by internal ID inside a transaction and keeps its client. getAdapter and updateList
 * read that client's relationships. A delete tap opens a confirmation dialog whose answer comes
 * back as a local "broadcastAlertChoice" broadcast, heard only between onStart and onStop, which
 * then removes the row, refreshes the empty state and logs an analytics event. Image callbacks may
 * arrive off the main thread and are posted to it before touching the adapter.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.RelationshipTabAdapter;
import com.lanbedex.dm.framework.data.RelationshipLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.activities.CreateRelationshipOverlayActivity;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClientRelationshipTabFragment extends BaseDetailTabListFragment {

    /**
     * Argument key for the ClientLink's internal ID, not a client ID; newInstance writes it and
     * onCreate reads it.
     */
    private static final String CLIENT = "client";
    private static final String RELATIONSHIP_ID = "relationshipID";
    /**
     * Tags delete confirmation dialogs so deleteReceiver can ignore other alert choices sent with
     * the same broadcast action.
     */
    private static final String REQUEST_CODE = ClientRelationshipTabFragment.class.getSimpleName() + "_delete";
    //request code for Add Relationship dialog
    private static final String RELATIONSHIP_REQUEST_CODE = ClientRelationshipTabFragment.class.getSimpleName() + "_relationship";

    /**
     * The injected fields are filled by the inject call in onCreate and are null before it.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * clientLink and client are set in onCreate; every method that reads client or clientLink
     * assumes onCreate has already run.
     */
    private ClientLink clientLink;
    private Client client;
    /**
     * Created in getAdapter; updateList, the image callback and the delete receiver all
     * dereference it, so getAdapter must run before them.
     */
    private RelationshipTabAdapter relationshipTabAdapter;

    private static final String Client_Relationship_Deleted = "ClientRelationshipDeleted";

    /**
     * Only the internal ID goes into the arguments, so a recreated fragment reloads the link from
     * the database rather than keeping a stale object.
     */
    public static ClientRelationshipTabFragment newInstance(final ClientLink clientLink, final JSONMenu menu) {
        ClientRelationshipTabFragment fragment = new ClientRelationshipTabFragment();
        Bundle args = new Bundle();
        args.putLong(CLIENT, clientLink.getInternalID());
        addMenuArguments(menu, args);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //dependency injection
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                clientLink = ClientLinkDao.getInstance().read(getArguments().getLong(CLIENT));
                client = clientLink.getClient();
            }
        });
    }

    @Override
    protected BaseDetailAdapter getAdapter() {
        return Transaction.get(new Transaction.Getter<BaseDetailAdapter>() {
            @Override
            public BaseDetailAdapter get() throws Exception {
                List<Relationship> relationships = client.getRelationships();
                relationshipTabAdapter = new RelationshipTabAdapter(relationships, getContext(), deleteListener);
                // Called after relationshipTabAdapter is assigned because the image callback
                // dereferences that field.
                loadImages(relationships);
                return relationshipTabAdapter;
            }
        });
    }

    /*
     * load relationship client images
     */
    private void loadImages(List<Relationship> relationships) throws SQLException {
        // Bound to the main looper because image results may arrive on another thread and the
        // adapter must only be changed on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        List<Client> loadImagesClients = new ArrayList<>();
        for (Relationship relationship : relationships) {
            Client relatedClient = relationship.getRelatedClient();
            // Each related client is queued once: two relationships to the same client give one
            // image request. Relationships with no related client are skipped.
            if (relatedClient != null && !loadImagesClients.contains(relatedClient)) {
                loadImagesClients.add(relatedClient);
            }
        }
        ClientUtil.loadClientImages(getActivity(), serverRequestUtil, loadImagesClients, (imageRelatable) -> {
            if (imageRelatable instanceof Client) {
                mainHandler.post(() -> {
                    Client updatedClient = (Client) imageRelatable;
                    relationshipTabAdapter.updateRelatedPhoto(updatedClient);
                });
            }
        });
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.relationship_empty_state;
    }

    @Override
    protected boolean clearAdapterOnUpdate() {
        return false;
    }

    @Override
    protected boolean isDetailsLoaded() {
        return client.isDetailsLoaded();
    }

    protected String getEmptyText() {
        return getString(R.string.client_relationships_empty);
    }

    @Override
    protected String getOfflineText() {
        return getString(R.string.client_relationships_empty_offline);
    }

    @Override
    protected void updateList() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                List<Relationship> relationships = client.getRelationships();
                relationshipTabAdapter.updateAll(relationships);
            }
        });
    }

    @Override
    protected int getFABIcon() {
        return sharedPreferences.showAddClientRelationship() ? R.drawable.ic_add : 0;
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.create_relationship_title_type);
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        // With at least one client available for a new relationship, the create overlay opens.
        // Otherwise the message depends on how many clients the relatable has: exactly one gives a
        // dialog, and zero or two or more give a toast.
        return v -> {
            if (Transaction.get(new Transaction.Getter<Boolean>() {
                @Override
                public Boolean get() throws Exception {
                    return RelationshipLoader.listAvailableClients(clientLink).size() > 0;
                }
            })) {
                CreateRelationshipOverlayActivity.launchActivity(getContext(), clientLink);
            } else {
                List<Client> clients = Transaction.get(new Transaction.Getter<List<Client>>() {
                    @Override
                    public List<Client> get() throws Exception {
                        return clientLink.getClientRelatable().getClients();
                    }
                });
                //show pop up if there is only one client to select
                if (clients.size() == 1) {
                    // Uses RELATIONSHIP_REQUEST_CODE rather than REQUEST_CODE, so deleteReceiver
                    // ignores the broadcast from this dialog.
                    AlertDialogFragment.newInstance(
                            RELATIONSHIP_REQUEST_CODE, null,
                            getString(R.string.create_relationship_error_one_client),
                            getString(R.string.dialog_confirm), null, true, null)
                            .show(getFragmentManager(), AlertDialogFragment.TAG);
                } else {
                    Toast.makeText(getContext(), R.string.create_relationship_error_no_clients,
                            Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    @Override
    protected boolean useInsetDivider() {
        return true;
    }

    private final RelationshipTabAdapter.RelationshipDeleteListener deleteListener = relationship -> {
        // The dialog opens only when the base class allows it.
        if (shouldDialogOpen()) {
            Bundle extras = new Bundle();
            // The relationship ID rides in the dialog extras and comes back in the broadcast's
            // "alertExtras" bundle, which is how the receiver knows which row to remove.
            extras.putLong(RELATIONSHIP_ID, relationship.getInternalID());
            AlertDialogFragment.newInstance(getContext(), REQUEST_CODE, R.string.client_relationship_delete_message, R.string.client_relationship_delete_positive, R.string.client_relationship_delete_negative, extras)
                    .show(getChildFragmentManager(), "");
        }
    };

    @Override
    protected boolean includeListPadding() {
        return true;
    }

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getStringExtra("alertRequestCode").equals(REQUEST_CODE)) {
                // A missing flag reads as false, so the delete is treated as cancelled.
                boolean confirmed = intent.getBooleanExtra("positiveButton", false);
                if (confirmed) {
                    long id = (intent.getBundleExtra("alertExtras")).getLong(RELATIONSHIP_ID);
                    relationshipTabAdapter.deleteByRelationshipID(id);
                    // Refreshed after the removal so that deleting the last relationship shows the
                    // empty view.
                    updateEmptyState();
                    analyticsTracker.trackEvent(Client_Relationship_Deleted, new Bundle());
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so a choice broadcast while the
        // fragment is stopped is not received.
        IntentFilter intentFilter = new IntentFilter("broadcastAlertChoice");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(deleteReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(deleteReceiver);
        super.onStop();
    }
}
