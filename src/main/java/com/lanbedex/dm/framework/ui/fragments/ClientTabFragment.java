/*
 * Lists the client links of one ClientRelatable as a detail tab and offers a floating button to
 * search for or add clients. The arguments hold the relatable's internal ID and type name.
 * getAdapter resolves the relatable, refreshes each link's client, builds the adapter and starts
 * image loading, with results posted to the main thread. updateList re-reads and refreshes the
 * links on an IO thread and posts one full-list update back to the main thread. The floating
 * button shows search, add or a speed-dial menu with both, depending on preferences and on what
 * the relatable allows.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.ClientTabAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.AddClientOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.AddNewPersonActivity;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.internal.NavigationMenu;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClientTabFragment extends BaseDetailTabListFragment {

    /**
     * Stored as the enum constant's name; getAdapter passes it to RELATABLE_TYPE.valueOf, so it
     * must match a constant exactly.
     */
    private static final String KEY_CLIENT_RELATABLE_TYPE = "clientRelatableType";
    private static final String KEY_CLIENT_RELATABLE_ID = "clientRelatableID";

    @Inject
    protected LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Assigned only in getAdapter; updateList, getRelatable and the floating-button checks all
     * dereference it, so they depend on getAdapter having run.
     */
    private ClientRelatable relatable;
    private ClientTabAdapter clientTabAdapter;

    public static ClientTabFragment newInstance(final ClientRelatable relatable, final JSONMenu menu) {
        final Bundle args = createArguments(relatable, menu);

        ClientTabFragment fragment = new ClientTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared argument builder: ID and type name first, then addMenuArguments adds the menu entries
     * to the same bundle.
     */
    protected static Bundle createArguments(final ClientRelatable relatable,
                                            final JSONMenu menu) {
        final Bundle args = new Bundle();
        args.putLong(KEY_CLIENT_RELATABLE_ID, relatable.getInternalID());
        args.putString(KEY_CLIENT_RELATABLE_TYPE, relatable.getClientRelatableType().toString());
        addMenuArguments(menu, args);
        return args;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //dependency injection
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected BaseDetailAdapter<ClientLink> getAdapter() {
        // Setting add, remove and change durations to zero makes list changes, including each
        // per-image updateItem call, appear without animation.
        RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            itemAnimator.setRemoveDuration(0);
            itemAnimator.setAddDuration(0);
        }
        final Bundle args = requireArguments();
        final long id = args.getLong(KEY_CLIENT_RELATABLE_ID);
        final ClientRelatable.RELATABLE_TYPE type = ClientRelatable.RELATABLE_TYPE.valueOf(args.getString(KEY_CLIENT_RELATABLE_TYPE));
        // Declared raw so it can collect refreshClient results and still be passed to loadImages
        // as a client list.
        final List clients = new ArrayList<Client>();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                relatable = ClientRelatableDao.getInstance().getClientRelatable(id, type);
                List<ClientLink> clientLinks = relatable.listClientLinks();
                for (ClientLink link : clientLinks) {
                    // One entry per link with no deduplication, so a client linked twice is queued
                    // for images twice.
                    clients.add(link.refreshClient());
                }
                clientTabAdapter = new ClientTabAdapter(requireContext(), clientLinks, sharedPreferences, true);
            }
        });
        // Runs after the transaction has assigned clientTabAdapter, which the image callback
        // needs.
        loadImages(clients);

        return clientTabAdapter;
    }

    private void loadImages(final List<Client> clients) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ClientUtil.loadClientImages(getActivity(), serverRequestUtil, clients, (imageRelatable) -> {
            if (imageRelatable instanceof Client) {
                mainHandler.post(() -> {
                    Client updatedClient = (Client) imageRelatable;
                    clientTabAdapter.updateItem(updatedClient);
                });
            }
        });
    }

    @Override
    protected boolean clearAdapterOnUpdate() {
        return false;
    }

    @Override
    protected boolean isDetailsLoaded() {
        // Always true, so this tab never waits on a details-loaded flag.
        return true;
    }

    @Override
    protected boolean useInsetDivider() {
        return true;
    }

    @Override
    protected void updateList() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Database refreshes run on the IO executor; only the adapter and empty-state changes are
        // posted to the main thread.
        DMExecutors.ioThread(() -> Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                List<ClientLink> clientLinks = relatable.listClientLinks();
                final ClientLinkDao clientLinkDao = ClientLinkDao.getInstance();
                //refresh each client link as it is updated
                for (int i = 0, len = clientLinks.size(); i < len; i++) {
                    ClientLink clientLink = clientLinks.get(i);
                    clientLinkDao.refresh(clientLink);
                    clientLink.refreshClient();
                }
                // One full-list update is posted once every link is refreshed, also when there
                // are no links, so the empty state is shown. It is dropped once the view is gone,
                // since the empty text needs the fragment attached.
                mainHandler.post(()-> {
                    if (getView() == null) {
                        return;
                    }
                    clientTabAdapter.updateAll(clientLinks);
                    updateEmptyState();
                });
            }
        }));
    }

    protected ClientRelatable getRelatable() {
        return relatable;
    }

    protected String getEmptyText() {
        return getString(R.string.no_clients);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.client_empty;
    }

    @Override
    protected int getFABIcon() {
        // Example: with search and add both allowed, the speed dial shows and this returns 0; with
        // search only, the search icon; with add only, the add icon; with neither, 0.
        if (speedFabVisible()) {
            return 0;
        }
        else if (showSearchButton()) {
            return R.drawable.ic_search;
        }
        else if (showAddButton()) {
            return R.drawable.ic_add;
        }
        else {
            return 0;
        }
    }

    private boolean showAddButton() {
        // Add is offered when the preference allows adding without search or when the relatable
        // forces client registration.
        return sharedPreferences.isAddClientWithoutSearchEnabled() || relatable.forceRegisterClientEnabled();
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        // Checks search before add, the same precedence as getFABIcon.
        if (showSearchButton()) {
            return v -> {
                // Online opens the person search with an empty query; offline falls back to the
                // add-person overlay in COMPLETE_LATER mode.
                if (ConnectionUtil.getInstance().isOnline()) {
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showPersonSearchOverlay(getRelatable().getPersonRelatable(), "", null, getContext());
                }
                else {
                    AddNewPersonActivity.DisplayMode displayMode = AddNewPersonActivity.DisplayMode.COMPLETE_LATER;
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showAddPersonOverlay(getRelatable().getPersonRelatable(), displayMode, "", getContext());
                }
            };
        }
        else if (showAddButton()) {
            return v -> ViewUtil.startOverlayActivity(getContext(), AddClientOverlayActivity.newInstance(getContext(), getRelatable()), true);
        }
        else {
            return null;
        }
    }

    private boolean showSearchButton() {
        return sharedPreferences.isSearchPersonEnabled() && relatable.allowClientSearch();
    }

    private boolean speedFabVisible() {
        return showSearchButton() && showAddButton();
    }

    @Override
    protected int getFABSpeeddialMenu() {
        // The speed-dial menu resource is supplied only when both search and add are allowed.
        return speedFabVisible() ? R.menu.client_list_fab : 0;
    }

    @Override
    protected String getFABContentDescription() {
        if (speedFabVisible()) {
            return getString(R.string.add_client_button);
        }
        else {
            return super.getFABContentDescription();
        }
    }

    @Override
    protected FabSpeedDial.MenuListener getFABSpeedDialListener() {
        return new FABSpeedDialListener();
    }

    /**
     * Handles the speed-dial menu: add opens the add-client overlay, and search repeats the online
     * and offline branches of the single-button listener.
     */
    private class FABSpeedDialListener implements FabSpeedDial.MenuListener {

        @Override
        public boolean onPrepareMenu(final NavigationMenu navigationMenu) {
            return true;
        }

        @Override
        public void onMenuClosed() {}

        @Override
        public boolean onMenuItemSelected(final MenuItem menuItem) {
            final int id = menuItem.getItemId();
            final Context context = requireContext();
            if (id == R.id.action_add_client) {
                ViewUtil.startOverlayActivity(context, AddClientOverlayActivity.newInstance(context, getRelatable()), true);
                return true;
            }
            else if (id == R.id.action_search) {
                if (ConnectionUtil.getInstance().isOnline()) {
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showPersonSearchOverlay(getRelatable().getPersonRelatable(), "", null, context);
                }
                else {
                    AddNewPersonActivity.DisplayMode displayMode = AddNewPersonActivity.DisplayMode.COMPLETE_LATER;
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showAddPersonOverlay(getRelatable().getPersonRelatable(), displayMode, "", context);
                }
                return true;
            }
            else {
                // Unknown item IDs are reported as not handled.
                return false;
            }
        }
    }
}
