/*
 * Shows the links a client has to other records, limited to a set of allowed relatable types, and
 * lets the user pick one. newInstance stores the client and the type names in the arguments, and
 * onCreate injects the loader. onViewCreated reads the arguments back, queries the links inside
 * transactions, attaches the adapter and asks the loader for thumbnails. Tapping a row asks the
 * loader for that relatable's details, with this fragment as the callback. onDetailsLoaded then
 * puts the resulting fragment in the detail panel and sends a local selection broadcast.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientLinkAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Displays a list of the links a client has to other entities
 */
public class ClientLinkListFragment extends BaseDetailFragment implements ClientRelatableLoader.Callback {
    // Bundle arguments
    private static final String CLIENT = "client";
    /**
     * Holds names of ClientRelatable.RELATABLE_TYPE constants, which onViewCreated turns back into
     * enum values with valueOf, so each name must match a constant exactly.
     */
    private static final String ALLOWED_TYPES = "allowedTypes";
    // Local broadcast actions
    public static final String BROADCAST_RELATABLE_SELECTED = "clientRelatableSelected";
    /**
     * Stays null until onCreate runs injection; onViewCreated and the row tap handler both depend
     * on it.
     */
    @Inject
    ClientRelatableLoader clientRelatableLoader;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public ClientLinkListFragment() {
    }

    /**
     * Instantiate a new instance of the fragment
     *
     * @param client       the client whose links to look up
     * @param allowedTypes the types of relatables to display
     * @return a new instance of {@link ClientLinkListFragment}
     */
    public static ClientLinkListFragment newInstance(final Client client, final String[] allowedTypes) {
        // The types travel as plain strings in the Bundle, not as enum values; onViewCreated
        // converts them back.
        ClientLinkListFragment fragment = new ClientLinkListFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(CLIENT, client);
        arguments.putStringArray(ALLOWED_TYPES, allowedTypes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which calls clientRelatableLoader for thumbnails and for
        // details.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_relatable_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        Toolbar activityToolbar = ((BaseActivity) getActivity()).getToolbar();
        // Keeps its own toolbar in multi-pane layouts or when the activity has none. Otherwise it
        // hides its own toolbar, makes the activity's toolbar the support action bar and sets its
        // elevation to 0.
        boolean setToolbar = DeviceUtil.getInstance().isMultiPane() || activityToolbar == null;
        if (!setToolbar) {
            toolbar.setVisibility(View.GONE);
            toolbar = activityToolbar;
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ViewCompat.setElevation(toolbar, 0);
        }
        // Removes menu items left on the toolbar by earlier screens, so only the title is shown.
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.select_client_relatable);

        RecyclerView recyclerView = view.findViewById(R.id.fragment_client_relatable_list_recyclerview);
        final Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final Bundle arguments = getArguments();
        final Client client = arguments.getParcelable(CLIENT);
        final String[] allowedTypes = arguments.getStringArray(ALLOWED_TYPES);
        // With no type list the RecyclerView gets no adapter, so the list stays blank and no
        // thumbnails are requested.
        if (allowedTypes == null) {
            return;
        }
        final int typeLength = allowedTypes.length;
        final ClientRelatable.RELATABLE_TYPE[] relatableTypes = new ClientRelatable.RELATABLE_TYPE[typeLength];
        for (int i = 0; i < typeLength; i++) {
            // valueOf throws IllegalArgumentException for any name that is not a constant, for
            // example a misspelled or lower-case name.
            relatableTypes[i] = ClientRelatable.RELATABLE_TYPE.valueOf(allowedTypes[i]);
        }
        final List<ClientLink> clientLinks = Transaction.get(new Transaction.Getter<List<ClientLink>>() {
            @Override
            public List<ClientLink> get() throws Exception {
                return ClientLinkDao.getInstance().listLinksFor(client, relatableTypes);
            }
        });
        // Collects the relatables in the same order as clientLinks so loadThumbnails can match
        // them to the adapter's rows.
        List<ClientRelatable> relatables = Transaction.get(new Transaction.Getter<List<ClientRelatable>>() {
            @Override
            public List<ClientRelatable> get() throws Exception {
                List<ClientRelatable> relatables = new ArrayList<>();
                for (ClientLink link : clientLinks) {
                    relatables.add(link.getClientRelatable());
                }
                return relatables;
            }
        });
        // check for image relatable
        boolean hasImageRelatable = Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                for (ClientLink link : clientLinks) {
                    if (link.getClientRelatable() instanceof ImageRelatable) {
                        return true;
                    }
                }
                return false;
            }
        });
        // A single ImageRelatable among the links makes every divider inset; for example, one
        // image link among three links still selects list_divider_inset.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, (hasImageRelatable ? R.drawable.list_divider_inset : R.drawable.list_divider_full)));
        // On a tap, the relatable is read inside a transaction and then handed to the loader,
        // which shows progress on this fragment's progress bar.
        final ClientLinkAdapter adapter = new ClientLinkAdapter(clientLinks, clientLink -> {
            ClientRelatable relatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
                @Override
                public ClientRelatable get() throws Exception {
                    return clientLink.getClientRelatable();
                }
            });
            ProgressBar progressBar = view.findViewById(R.id.fragment_client_relatable_list_progress);
            // The callback is set before loadDetails so that the loader's result comes back to
            // onDetailsLoaded on this fragment.
            clientRelatableLoader.setCallback(ClientLinkListFragment.this);
            clientRelatableLoader.loadDetails(context, relatable, progressBar);
        });
        recyclerView.setAdapter(adapter);

        // Thumbnails are requested after the adapter is attached, and the loader receives that
        // adapter so it can fill in the rows.
        clientRelatableLoader.loadThumbnails(context, relatables, adapter);
    }

    @Override
    public void onDetailsLoaded(@NonNull Fragment fragment) {
        FragmentActivity activity = getActivity();
        // Details can finish loading after the activity is gone; in that case the result is
        // dropped.
        if (!ViewUtil.isValidActivity(activity)) {
            return;
        }
        // Only a BaseMasterDetailActivity gets the panel update and the broadcast; under any other
        // activity the loaded fragment is ignored.
        if (activity instanceof BaseMasterDetailActivity) {
            ((BaseMasterDetailActivity)activity).updateDetailsPanel(fragment, R.anim.slide_in_right, R.anim.slide_out_left, 0, 0, false, false);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(BROADCAST_RELATABLE_SELECTED));
        }
    }
}
